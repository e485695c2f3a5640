/*
 * Holds localized message templates for a receipt write-back check that refuses to create
 * receipts, each bound through a bridge to the "tmc-fl-mservice" resource project; callers read
 * the raw text or have a bill identifier inserted at its %s placeholder.
 */
package kd.tmc.fl.mservice.resource;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum FlMseResourceEnum {
    ReceiptBillWritebackService_0(new LangBridge("售后租回回款[%s]状态非已审核，不能生成收款单。", "ReceiptBillWritebackService_0")),
    ReceiptBillWritebackService_1(new LangBridge("售后租回回款[%s]为集成数据，不能生成收款单。", "ReceiptBillWritebackService_1")),
    ReceiptBillWritebackService_2(new LangBridge("售后租回回款[%s]有实际现金流为否，不能生成收款单。", "ReceiptBillWritebackService_2")),
    ReceiptBillWritebackService_3(new LangBridge("售后租回回款[%s]未确认，不能生成收款单。", "ReceiptBillWritebackService_3")),
    ReceiptBillWritebackService_4(new LangBridge("售后租回回款[%s]为初始化数据，不能生成收款单。", "ReceiptBillWritebackService_4"));

    private LangBridge bridge;

    FlMseResourceEnum(LangBridge bridge){
        this.bridge = bridge;
    }

    public String loadKDString(){
        // Returns the template unformatted, so the %s placeholder stays literal.
        return this.bridge.loadKDString();
    }

    public String loadKDString(Object... args){
        // For example, passing "B001" yields the message with [B001]; with no argument,
        // String.format throws MissingFormatArgumentException.
        return String.format(this.bridge.loadKDString(), args);
    }

    private static class LangBridge extends MultiLangEnumBridge {
        private static final String TMC_FL_MSERVICE = "tmc-fl-mservice";

        public LangBridge(String description, String resourceID){
            super(description, resourceID, TMC_FL_MSERVICE);
        }
    }

}
