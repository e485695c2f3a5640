// Stand-in: runs a receipt bill operation's hooks on its source bill.
package kd.tmc.fbp.service.recwriteback;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.QueryServiceHelper;

public abstract class AbstractRecBillWriteBackService {

    public void writeBack(RecBillWriteBackParam param) {
        DynamicObject bill = getSourceBill(param);
        switch (param.getOperate()) {
            case "save" -> {
                doSaveValidateExecute(param, bill);
                doSaveExecute(param, bill);
            }
            case "submit" -> {
                doSubmitValidateExecute(param, bill);
                doSubmitExecute(param, bill);
            }
            case "delete" -> doDeleteExecute(param, bill);
        }
    }

    protected void doSaveValidateExecute(RecBillWriteBackParam param, DynamicObject bill) {
        if (!getSourceBillCurrencyId(param, bill).equals(param.getRecBill().getCurrencyId())) {
            throw new KDBizException("币别与源单不一致。");
        } else if (param.getRecBill().getAmount().compareTo(getSourceBillRecAmount(param, bill)) > 0) {
            throw new KDBizException("收款金额不能大于源单可收金额。");
        }
    }

    protected abstract void doSubmitValidateExecute(RecBillWriteBackParam param, DynamicObject bill);

    protected void doSaveExecute(RecBillWriteBackParam param, DynamicObject bill) {
    }

    protected abstract void doSubmitExecute(RecBillWriteBackParam param, DynamicObject bill);

    protected void doDeleteExecute(RecBillWriteBackParam param, DynamicObject bill) {
    }

    protected abstract DynamicObject getSourceBill(RecBillWriteBackParam param);

    protected abstract Long getSourceBillCurrencyId(RecBillWriteBackParam param, DynamicObject bill);

    protected abstract BigDecimal getSourceBillRecAmount(RecBillWriteBackParam param, DynamicObject bill);

    protected void DBTxBizUpdate(DynamicObject bill) {
        QueryServiceHelper.save(bill);
    }
}
