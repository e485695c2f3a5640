// Stand-in: bill status, C audited.
package kd.tmc.fbp.common.enums;

public enum BillStatusEnum {
    AUDIT("C");

    private final String value;

    BillStatusEnum(String value) {
        this.value = value;
    }

    public static boolean isAudit(String value) {
        return AUDIT.value.equals(value);
    }
}
