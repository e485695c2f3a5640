// Stand-in: a pay bill write-back call.
package kd.tmc.fbp.service.paywriteback;

import java.math.BigDecimal;

public record PayBillWriteBackParam(String getOperate, PayBillInfo getPayBill) {

    public record PayBillInfo(Long getPayBillId, String getPayBillNo, Long getSourceBillId, BigDecimal getAmount, Long getCurrencyId) {
    }
}
