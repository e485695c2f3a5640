/*
 * JUnit tests that run the rent-payment and receipt write-back services on QueryServiceHelper's
 * in-memory tables. Each call helper saves a source bill under id 1, replacing what an earlier
 * call stored, runs one write-back, then reloads the bill and joins the written fields with
 * commas. Tests that change one bill step by step also fix the order in which the services'
 * refusal messages must come.
 */
package kd.tmc.fl.mservice.paywriteback;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.service.paywriteback.PayBillWriteBackParam;
import kd.tmc.fbp.service.recwriteback.RecBillWriteBackParam;
import kd.tmc.fl.mservice.resource.FlMseResourceEnum;

public class WriteBackServiceTest {

    /**
     * Id 1 equals the currency id every write-back call below passes, so the currency comparison
     * with the source bill matches.
     */
    private static final DynamicObject CURRENCY = new DynamicObject("bd_currency", "id", 1L);

    private static DynamicObject rentPayBill() {
        return new DynamicObject("fl_rentpaybill", "id", 1L, "billno", "ZJHK-001", "isrelcash", true,
            "needpayamt", BigDecimal.TEN, "currency", CURRENCY);
    }

    private static DynamicObject receipt() {
        return new DynamicObject("fl_receiptbill", "id", 1L, "billno", "SHHK-001", "billstatus", "C", "isrelcash", true,
            "confirmstatus", "yetconfirm", "drawamount", BigDecimal.TEN, "currency", CURRENCY);
    }

    private static String payWriteBack(DynamicObject rentPayBill, String operate, String amount) {
        // A copy is stored, so later set calls on the test's bill reach the table only through the
        // next save.
        QueryServiceHelper.save(rentPayBill);
        new RentPayBillPayBillWriteBackService().writeBack(new PayBillWriteBackParam(operate,
            new PayBillWriteBackParam.PayBillInfo(2L, "FK-001", 1L, new BigDecimal(amount), 1L)));
        DynamicObject stored = TmcDataServiceHelper.loadSingle(1L, "fl_rentpaybill", "paybillno,paybill,lockpayamt");
        return stored.get("paybillno") + "," + stored.get("paybill") + "," + stored.get("lockpayamt");
    }

    private static String recWriteBack(DynamicObject receipt, String operate) {
        QueryServiceHelper.save(receipt);
        new ReceiptBillWritebackService().writeBack(new RecBillWriteBackParam(operate,
            new RecBillWriteBackParam.RecBillInfo(3L, "SK-001", 1L, BigDecimal.TEN, 1L)));
        DynamicObject stored = TmcDataServiceHelper.loadSingle(1L, "fl_receiptbill", "payeebillno,recvbill");
        return stored.get("payeebillno") + "," + stored.get("recvbill");
    }

    private static void assertRefused(String message, Runnable writeBack) {
        // A prefix match lets details follow the fixed text; no exception, or one of another type,
        // fails the test.
        assertTrue(assertThrows(KDBizException.class, writeBack::run).getMessage().startsWith(message));
    }

    @Test
    public void payBillSubmitWritesBackUpToNeedPayAmount() {
        DynamicObject rentPayBill = rentPayBill();
        rentPayBill.getDynamicObjectCollection("loans").add(new DynamicObject("loans", "e_combineinst", true, "e_actintamt", BigDecimal.ONE));
        // No flags here: getBoolean gives false, so this row adds no interest.
        rentPayBill.getDynamicObjectCollection("loans").add(new DynamicObject("loans"));
        rentPayBill.getDynamicObjectCollection("entry_surety").add(new DynamicObject("entry_surety", "suretyrepayamt", new BigDecimal("3")));
        rentPayBill.set("issuretyrepay", true);
        // Payable is 10 + 1 - 3 = 8, as getNeedPayAmt works it out, so 8.01 must be refused and 8
        // accepted.
        assertRefused("付款金额不能大于", () -> payWriteBack(rentPayBill, "submit", "8.01"));
        assertEquals("FK-001,2,8", payWriteBack(rentPayBill, "submit", "8"));
        // Without issuretyrepay the surety row stops counting, so the limit becomes 10 + 1 = 11.
        rentPayBill.set("issuretyrepay", false);
        assertEquals("FK-001,2,11", payWriteBack(rentPayBill, "submit", "11"));
    }

    @Test
    public void payBillChargebackRenoteAndDeleteClear() {
        for (String operate : new String[]{"chargeback", "renote", "delete"}) {
            // Each operation, from a fresh bill, must leave an empty number, no pay bill link and
            // 0 locked; the operation name labels any failure.
            assertEquals(operate, ",null,0", payWriteBack(rentPayBill(), operate, "10"));
        }
    }

    @Test
    public void rentPayBillRefusals() {
        DynamicObject rentPayBill = rentPayBill();
        rentPayBill.getDynamicObjectCollection("loans").add(new DynamicObject("loans", "e_ispayinst", true, "e_combineinst", true,
            "e_actintamt", BigDecimal.ZERO, "e_loanbill", new DynamicObject("cfm_loanbill", "id", 4L)));
        // An interest bill tied to loan bill 4 and this repayment, then a pay bill made from it;
        // while that pay bill is at status C, paying must be refused.
        QueryServiceHelper.save(new DynamicObject("cfm_interestbill", "id", 5L, "sourcebillid", 4L, "repaymentid", 1L));
        DynamicObject payBill = new DynamicObject("cas_paybill", "id", 6L, "sourcebilltype", "cfm_interestbill", "sourcebillid", 5L,
            "billstatus", "C", "actpayamt", BigDecimal.ONE);
        QueryServiceHelper.save(payBill);
        assertRefused("付款失败: 该上游对应的还款单:[ZJHK-001]的提款信息分录中的第[1]行", () -> payWriteBack(rentPayBill, "pay", "10"));
        payBill.set("billstatus", "G");
        QueryServiceHelper.save(payBill);
        // At status G the row no longer blocks, and 10 fits the payable 10 + 0.
        assertEquals("FK-001,2,10", payWriteBack(rentPayBill, "save", "10"));
        // Flags pile up on one bill, so each later row's message must come first: isrelcash before
        // isinit before eassrcid.
        Object[][] refusals = {{"eassrcid", "EAS-1", "EAS升级"}, {"isinit", true, "初始化"}, {"isrelcash", false, "单据不产生现金流"}};
        for (Object[] refusal : refusals) {
            rentPayBill.set((String) refusal[0], refusal[1]);
            assertRefused((String) refusal[2], () -> payWriteBack(rentPayBill, "save", "10"));
        }
    }

    @Test
    public void recBillSaveWritesBackDeleteClears() {
        assertEquals("SK-001,3", recWriteBack(receipt(), "save"));
        assertEquals(",null", recWriteBack(receipt(), "delete"));
    }

    @Test
    public void receiptRefusals() {
        DynamicObject receipt = receipt();
        Object[][] refusals = {{"isinit", true}, {"confirmstatus", "noconfirm"}, {"isrelcash", false}, {"eassrcid", "EAS-1"}, {"billstatus", "B"}};
        for (int i = 0; i < refusals.length; i++) {
            receipt.set((String) refusals[i][0], refusals[i][1]);
            // Row i expects the text of constant 4 - i of FlMseResourceEnum; with flags piling up,
            // the newest flag's message must come first, so billstatus leads and isinit comes
            // last.
            assertRefused(FlMseResourceEnum.values()[4 - i].loadKDString("SHHK-001"), () -> recWriteBack(receipt, "submit"));
        }
    }
}
