/*
 * Checks a lease receipt bill and writes the receiving bill's number and id back onto it, or
 * clears them. Save validation runs the parent's checks, then rejects the bill unless it is
 * audited, has no eassrcid, has isrelcash set, has a confirmed confirmstatus and is not an initial
 * bill. Submit repeats the save checks and the save write-back. Save sets payeebillno and recvbill
 * and delete clears them, each time after the parent step and before DBTxBizUpdate. getSourceBill
 * loads every field these steps read, and currency and drawamount supply the currency id and
 * amount.
 */
package kd.tmc.fl.mservice.paywriteback;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.service.recwriteback.AbstractRecBillWriteBackService;
import kd.tmc.fbp.service.recwriteback.RecBillWriteBackParam;
import kd.tmc.fl.common.enums.ConfirmStatusEnum;
import kd.tmc.fl.mservice.resource.FlMseResourceEnum;

/**
 * @desc 收款单反写收款单回应
 */
public class ReceiptBillWritebackService  extends AbstractRecBillWriteBackService {

    @Override
    protected void doSaveValidateExecute(RecBillWriteBackParam param, DynamicObject sourceBill) {
        super.doSaveValidateExecute(param, sourceBill);
        // Checks run in a fixed order and the first failing one throws, so a bill breaking several
        // rules reports only the first; every message carries the bill number.
        if(!BillStatusEnum.isAudit(sourceBill.getString("billstatus"))){
            throw new KDBizException(FlMseResourceEnum.ReceiptBillWritebackService_0.loadKDString(sourceBill.getString("billno")));
        } else if(EmptyUtil.isNoEmpty(sourceBill.get("eassrcid"))){
            throw new KDBizException(FlMseResourceEnum.ReceiptBillWritebackService_1.loadKDString(sourceBill.getString("billno")));

        }else if(!sourceBill.getBoolean("isrelcash")){
            throw new KDBizException(FlMseResourceEnum.ReceiptBillWritebackService_2.loadKDString(sourceBill.getString("billno")));

        }else if(!ConfirmStatusEnum.isYetconfirm(sourceBill.getString("confirmstatus"))){
            throw new KDBizException(FlMseResourceEnum.ReceiptBillWritebackService_3.loadKDString(sourceBill.getString("billno")));

        }else if(sourceBill.getBoolean("isinit")){
            throw new KDBizException(FlMseResourceEnum.ReceiptBillWritebackService_4.loadKDString(sourceBill.getString("billno")));

        }  
    }

    protected void doSubmitValidateExecute(RecBillWriteBackParam param, DynamicObject sourceBill) {
        doSaveValidateExecute(param, sourceBill);
    }


    @Override
    protected void doSaveExecute(RecBillWriteBackParam param, DynamicObject sourceBill) {
        super.doSaveExecute(param, sourceBill);

        // Both fields come from the receiving bill in param and are in the field list that
        // getSourceBill loads.
        sourceBill.set("payeebillno", param.getRecBill().getRecBillNo());
        sourceBill.set("recvbill", param.getRecBill().getRecBillId());

        DBTxBizUpdate(sourceBill);
    }



    protected void doSubmitExecute(RecBillWriteBackParam param, DynamicObject sourceBill) {
        doSaveExecute(param, sourceBill);
    }

    @Override
    protected void doDeleteExecute(RecBillWriteBackParam param, DynamicObject sourceBill) {
        super.doDeleteExecute(param, sourceBill);

        // Reverses doSaveExecute: the number becomes an empty string and the reference becomes
        // null.
        sourceBill.set("payeebillno", "");
        sourceBill.set("recvbill", null);

        DBTxBizUpdate(sourceBill);
    }

    protected DynamicObject getSourceBill(RecBillWriteBackParam param) {

        // The bill is looked up by the source bill id carried in param, and the field list has to
        // cover every field read by the validation and write-back methods.
        return TmcDataServiceHelper.loadSingle("fl_receiptbill", "billno,billstatus,eassrcid,currency,drawamount,isrelcash,confirmstatus,isinit,recvbill,payeebillno",new QFilter[]{new QFilter("id","=",param.getRecBill().getSourceBillId())});
    }

    protected Long getSourceBillCurrencyId(RecBillWriteBackParam param, DynamicObject sourceBill) {
        // Currency must be filled in, because the loaded reference is read directly for its id.
        return sourceBill.getDynamicObject("currency").getLong("id");
    }

    protected BigDecimal getSourceBillRecAmount(RecBillWriteBackParam param, DynamicObject sourceBill) {
        return sourceBill.getBigDecimal("drawamount");
    }

}
