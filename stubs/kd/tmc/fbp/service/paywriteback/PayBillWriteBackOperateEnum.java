// Stand-in: the pay bill operations written back.
package kd.tmc.fbp.service.paywriteback;

import java.util.Arrays;

import kd.tmc.fbp.common.enums.MultiLangEnumBridge;

public enum PayBillWriteBackOperateEnum {
    SAVE("保存"),
    SUBMIT("提交"),
    PAY("付款"),
    CHARGEBACK("退单"),
    RENOTE("重审"),
    DELETE("删除");

    private final MultiLangEnumBridge bridge;

    PayBillWriteBackOperateEnum(String name) {
        this.bridge = new MultiLangEnumBridge(name, name(), "tmc-fbp-service");
    }

    public MultiLangEnumBridge getBridge() {
        return bridge;
    }

    public static PayBillWriteBackOperateEnum getByValue(String value) {
        return Arrays.stream(values()).filter(operate -> operate.name().toLowerCase().equals(value)).findFirst().orElse(null);
    }
}
