// Stand-in: a receipt bill write-back call.
package kd.tmc.fbp.service.recwriteback;

import java.math.BigDecimal;

public record RecBillWriteBackParam(String getOperate, RecBillInfo getRecBill) {

    public record RecBillInfo(Long getRecBillId, String getRecBillNo, Long getSourceBillId, BigDecimal getAmount, Long getCurrencyId) {
    }
}
