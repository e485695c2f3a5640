// Stand-in: runs a pay bill operation's hooks on its source bill.
package kd.tmc.fbp.service.paywriteback;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.QueryServiceHelper;

public abstract class AbstractPayBillWriteBackService {

    public void writeBack(PayBillWriteBackParam param) {
        DynamicObject bill = getSourceBill(param.getPayBill());
        switch (PayBillWriteBackOperateEnum.getByValue(param.getOperate())) {
            case SAVE -> {
                doSaveValidateExecute(param, bill);
                doSaveExecute(param, bill);
            }
            case SUBMIT -> {
                doSubmitValidateExecute(param, bill);
                doSubmitExecute(param, bill);
            }
            case PAY -> doPayValidateExecute(param, bill);
            case CHARGEBACK -> doChargebackExecute(param, bill);
            case RENOTE -> doRenoteExecute(param, bill);
            case DELETE -> doDeleteExecute(param, bill);
        }
    }

    protected void doSaveValidateExecute(PayBillWriteBackParam param, DynamicObject bill) {
        if (!getSourceBillCurrencyId(bill).equals(param.getPayBill().getCurrencyId())) {
            throw new KDBizException("币别与源单不一致。");
        } else if (param.getPayBill().getAmount().compareTo(getSourceBillPayAmount(bill)) > 0) {
            throw new KDBizException("付款金额不能大于源单可付金额。");
        }
    }

    protected abstract void doSubmitValidateExecute(PayBillWriteBackParam param, DynamicObject bill);

    protected abstract void doPayValidateExecute(PayBillWriteBackParam param, DynamicObject bill);

    protected abstract void doSaveExecute(PayBillWriteBackParam param, DynamicObject bill);

    protected abstract void doSubmitExecute(PayBillWriteBackParam param, DynamicObject bill);

    protected abstract void doChargebackExecute(PayBillWriteBackParam param, DynamicObject bill);

    protected abstract void doRenoteExecute(PayBillWriteBackParam param, DynamicObject bill);

    protected abstract void doDeleteExecute(PayBillWriteBackParam param, DynamicObject bill);

    protected abstract DynamicObject getSourceBill(PayBillWriteBackParam.PayBillInfo payBillInfo);

    protected abstract Long getSourceBillCurrencyId(DynamicObject bill);

    protected abstract BigDecimal getSourceBillPayAmount(DynamicObject bill);

    protected void DBTxBizUpdate(DynamicObject bill) {
        QueryServiceHelper.save(bill);
    }
}
