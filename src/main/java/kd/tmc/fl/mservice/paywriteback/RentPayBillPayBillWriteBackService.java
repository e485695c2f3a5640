/*
 * Links rent payment bills to the payment bills generated from them. Save, submit and pay
 * validation all run the same chain: forward checks on the bill itself, then the parent's checks,
 * then a check of each loan entry against linked interest bills. Save and submit copy the payment
 * bill's number, id and amount into paybillno, paybill and lockpayamt. Chargeback, renote and
 * delete reset those fields to an empty string, null and zero. Both paths end in DBTxBizUpdate,
 * and the payable amount reported to the parent comes from RepaymentbillHelper.getNeedPayAmt.
 */
package kd.tmc.fl.mservice.paywriteback;

import java.math.BigDecimal;
import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.helper.TmcBotpHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.service.paywriteback.AbstractPayBillWriteBackService;
import kd.tmc.fbp.service.paywriteback.PayBillWriteBackOperateEnum;
import kd.tmc.fbp.service.paywriteback.PayBillWriteBackParam;
import kd.tmc.fl.common.helper.RepaymentbillHelper;

public class RentPayBillPayBillWriteBackService  extends AbstractPayBillWriteBackService {

    @Override
    protected void doSaveValidateExecute(PayBillWriteBackParam param, DynamicObject rentPayBill) {
        //校验
        addForwardValid(rentPayBill);
        // The bill's own flags are checked before the parent's validation, and the interest-bill
        // check runs only if both earlier stages pass.
        super.doSaveValidateExecute(param,rentPayBill);
        addDefineOpValid(param, rentPayBill);
    }

    protected void doSubmitValidateExecute(PayBillWriteBackParam param, DynamicObject sourceBill) {
        doSaveValidateExecute(param, sourceBill);
    }

    /**
     * Paying applies exactly the same validation as save and submit.
     */
    protected void doPayValidateExecute(PayBillWriteBackParam param, DynamicObject sourceBill) {
        doSaveValidateExecute(param, sourceBill);
    }

    protected void doSaveExecute(PayBillWriteBackParam param, DynamicObject rentPayBill) {
        writeBackBizDeal(param, rentPayBill);
    }

    protected void doSubmitExecute(PayBillWriteBackParam param, DynamicObject sourceBill) {
        writeBackBizDeal(param, sourceBill);
    }

    /**
     * Chargeback, renote and delete all undo the write-back the same way.
     */
    protected void doChargebackExecute(PayBillWriteBackParam param, DynamicObject rentPayBill) {
        reverseWriteBackBizDeal(rentPayBill);
    }

    protected void doRenoteExecute(PayBillWriteBackParam param, DynamicObject rentPayBill) {
        reverseWriteBackBizDeal(rentPayBill);
    }

    protected void doDeleteExecute(PayBillWriteBackParam param, DynamicObject rentPayBill) {
        reverseWriteBackBizDeal(rentPayBill);
    }

    private void writeBackBizDeal(PayBillWriteBackParam param, DynamicObject rentPayBill) {
        PayBillWriteBackParam.PayBillInfo payBillInfo = param.getPayBill();
        rentPayBill.set("paybillno", payBillInfo.getPayBillNo());
        rentPayBill.set("paybill", payBillInfo.getPayBillId());
        // The locked amount is the payment bill's amount, so a payment of 1000 sets lockpayamt to
        // 1000 until a reversal sets it back to zero.
        rentPayBill.set("lockpayamt", payBillInfo.getAmount());
        DBTxBizUpdate(rentPayBill);
    }

    /**
     * @Description  回退、重审、删除后处理业务逻辑
     * @param rentPayBill 租金还款单
     */
    private void reverseWriteBackBizDeal(DynamicObject rentPayBill) {

        rentPayBill.set("paybillno", "");
        rentPayBill.set("paybill", null);
        // The amount is reset to zero rather than null.
        rentPayBill.set("lockpayamt", BigDecimal.ZERO);
        DBTxBizUpdate(rentPayBill);
    }

    /**
     * @Description 前向单据控制
     * @param rentPayBill 租金还款单
     */
    private void addForwardValid(DynamicObject rentPayBill) {
        // Only the first failing flag is reported, in the order isrelcash, isinit, eassrcid.
        if (!rentPayBill.getBoolean("isrelcash")) {
            throw new KDBizException(ResManager.loadKDString("单据不产生现金流，不允许生成付款单。", 
                "RentPayBillPayBillWriteBackService_0", "tmc-fl-mservice", new Object[0]));
        } else if (rentPayBill.getBoolean("isinit")) {
            throw new KDBizException(ResManager.loadKDString("初始化单据不允许生成付款单。", 
                "RentPayBillPayBillWriteBackService_1",  "tmc-fl-mservice", new Object[0]));
        } else if (EmptyUtil.isNoEmpty(rentPayBill.getString("eassrcid"))) {
            throw new KDBizException(ResManager.loadKDString("EAS升级过来的数据不能生成付款单。", 
                "RentPayBillPayBillWriteBackService_2",  "tmc-fl-mservice", new Object[0]));
        }
    }

    /**
     * @Description 提款信息合并利息校验
     * @param param 反写参数
     * @param rentPayBill 还款单
     */
    private void addDefineOpValid(PayBillWriteBackParam param, DynamicObject rentPayBill) {
        DynamicObjectCollection loans = rentPayBill.getDynamicObjectCollection("loans");
        // The index i starts at zero, and the error message shows i + 1, so the third entry is
        // reported as row 3.
        for (int i = 0; i < loans.size(); i++) {
            DynamicObject entry = loans.get(i);
            if (entry.getBoolean("e_ispayinst")) {
                // 是否关联利息单，关联则判断付息单是否已经勾选付息，且合并利息，若是则不允许再反写
                QFilter instFilter = new QFilter("sourcebillid", "=", entry.getDynamicObject("e_loanbill").getPkValue())
                    .and(new QFilter("repaymentid", "=", rentPayBill.getPkValue()));
                DynamicObjectCollection instBills = QueryServiceHelper.query("cfm_interestbill", "id,billno", instFilter.toArray());
                if (!EmptyUtil.isEmpty(instBills)) {
                    // When several interest bills match, only the first one returned is checked.
                    DynamicObject instBill = instBills.get(0);
                    BigDecimal downPayAmt = getPayTotalLockAmt(instBill.getLong("id"));
                    // The check throws only when the interest bill already has downstream payment
                    // amounts and the entry asks to combine interest. For example, linked payments
                    // totalling 500 together with e_combineinst set block the operation.
                    if (EmptyUtil.isNoEmpty(downPayAmt) && entry.getBoolean("e_combineinst")) {
                        PayBillWriteBackOperateEnum operateEnum = PayBillWriteBackOperateEnum.getByValue(param.getOperate());
                        // If the operate code matches no enum value, the message shows the raw
                        // code.
                        String operateName = operateEnum != null ? operateEnum.getBridge().loadKDString() : param.getOperate();
                        String billNo = rentPayBill.getString("billno");
                        String error = String.format(ResManager.loadKDString("%1$s失败: 该上游对应的还款单:[%2$s]的提款信息分录中的第[%3$s]行已经勾选付息,并对应的付息单[%4$s]已经生成付款单,不能再勾选合并利息。"
                            , "RentPayBillPayBillWriteBackService_3",  "tmc-fl-mservice", new Object[0])
                            , operateName, billNo, i + 1, instBill.getString("billno"));
                        throw new KDBizException(error);
                    }
                }
            }
        }
    }

    /**
     * @Description 汇总利息单下游未退单、未重审的付款单实付金额
     * @param id 利息单ID
     * @return 支付锁定金额
     */
    private BigDecimal getPayTotalLockAmt(Long id) {
        // Payment bills are found through the downstream links of the interest bill, and when
        // there are none the total is zero without querying.
        Long[] targetBillIds = TmcBotpHelper.getTargetBillIds("cfm_interestbill", id, "cas_paybill");
        if (EmptyUtil.isEmpty(targetBillIds)) {
            return BigDecimal.ZERO;
        }
        QFilter filter = new QFilter("id", "in", targetBillIds)
            .and("billstatus", "not in", Arrays.asList("G", "F"));
        DynamicObjectCollection payBills = QueryServiceHelper.query("cas_paybill", "actpayamt", filter.toArray());
        // The sum starts from zero, so an empty query result gives 0, and two bills of 300 and 200
        // give 500.
        return payBills.stream().map(p -> p.getBigDecimal("actpayamt")).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    protected DynamicObject getSourceBill(PayBillWriteBackParam.PayBillInfo payBillInfo) {
        // Besides the header fields, the list loads the loan entry fields that addDefineOpValid
        // reads, along with the surety entry fields.
        return TmcDataServiceHelper.loadSingle(payBillInfo.getSourceBillId(), "fl_rentpaybill"
            , "id,isrelcash,isinit,eassrcid,billno,amount,needpayamt,currency,bizdate,paybillno,paybill,lockpayamt,loans,loans.e_ispayinst,loans.e_actintamt,loans.e_combineinst,loans.e_loanbill,issuretyrepay,entry_surety,entry_surety.suretyrepayamt");

    }

    protected Long getSourceBillCurrencyId(DynamicObject sourceBill) {
        return sourceBill.getDynamicObject("currency").getLong("id");
    }

    protected BigDecimal getSourceBillPayAmount(DynamicObject sourceBill) {
        // The payable amount is computed by RepaymentbillHelper rather than read from a single
        // field.
        return RepaymentbillHelper.getNeedPayAmt(sourceBill);
    }
}
