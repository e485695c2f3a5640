// Stand-in: the cash-management bills calling both services.
package kd.tmc.cas;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.service.paywriteback.PayBillWriteBackParam;
import kd.tmc.fbp.service.recwriteback.RecBillWriteBackParam;
import kd.tmc.fl.mservice.paywriteback.ReceiptBillWritebackService;
import kd.tmc.fl.mservice.paywriteback.RentPayBillPayBillWriteBackService;

public class WriteBackExample {

    public static void main(String[] args) {
        DynamicObject currency = new DynamicObject("bd_currency", "id", 1L);
        QueryServiceHelper.save(new DynamicObject("fl_rentpaybill", "id", 1L, "isrelcash", true, "currency", currency,
            "needpayamt", BigDecimal.TEN));
        QueryServiceHelper.save(new DynamicObject("fl_receiptbill", "id", 1L, "isrelcash", true, "currency", currency,
            "drawamount", BigDecimal.TEN, "billstatus", "C", "confirmstatus", "yetconfirm"));
        for (String call : new String[]{"save 11", "save 10", "delete 10"}) {
            String[] words = call.split(" ");
            run(call, () -> new RentPayBillPayBillWriteBackService().writeBack(new PayBillWriteBackParam(words[0],
                new PayBillWriteBackParam.PayBillInfo(2L, "FK-001", 1L, new BigDecimal(words[1]), 1L))), "fl_rentpaybill", "paybillno", "paybill", "lockpayamt");
        }
        for (String call : new String[]{"save", "delete"}) {
            run(call, () -> new ReceiptBillWritebackService().writeBack(new RecBillWriteBackParam(call,
                new RecBillWriteBackParam.RecBillInfo(3L, "SK-001", 1L, BigDecimal.TEN, 1L))), "fl_receiptbill", "payeebillno", "recvbill");
        }
    }

    private static void run(String call, Runnable writeBack, String entityName, String... fields) {
        String line = entityName + " " + call + ":";
        try {
            writeBack.run();
        } catch (KDBizException e) {
            line += " " + e.getMessage();
        }
        DynamicObject stored = TmcDataServiceHelper.loadSingle(1L, entityName, String.join(",", fields));
        for (String field : fields) {
            line += " " + field + "=" + stored.get(field);
        }
        System.out.println(line);
    }
}
