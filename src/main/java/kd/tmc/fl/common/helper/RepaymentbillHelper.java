/*
 * Computes the amount still payable on a repayment bill from its header amount and its loan and
 * surety rows.
 */
package kd.tmc.fl.common.helper;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;

public class RepaymentbillHelper {

    public static BigDecimal getNeedPayAmt(DynamicObject rentPayBill) {
        BigDecimal needPayAmt = rentPayBill.getBigDecimal("needpayamt");
        for (DynamicObject loan : rentPayBill.getDynamicObjectCollection("loans")) {
            if (loan.getBoolean("e_combineinst")) {
                needPayAmt = needPayAmt.add(loan.getBigDecimal("e_actintamt"));
            }
        }
        // Surety repayments are subtracted only when issuretyrepay is set; e.g. needpayamt 10, a
        // combined loan row with interest 1 and a surety row of 3 give 10 + 1 - 3 = 8.
        if (rentPayBill.getBoolean("issuretyrepay")) {
            for (DynamicObject surety : rentPayBill.getDynamicObjectCollection("entry_surety")) {
                needPayAmt = needPayAmt.subtract(surety.getBigDecimal("suretyrepayamt"));
            }
        }
        return needPayAmt;
    }
}
