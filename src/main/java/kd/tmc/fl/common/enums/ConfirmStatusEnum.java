/*
 * Holds the yetconfirm status and tests a string against it; null gives false.
 */
package kd.tmc.fl.common.enums;

public enum ConfirmStatusEnum {
    YETCONFIRM("yetconfirm");

    private String value;

    ConfirmStatusEnum(String value){
        this.value = value;
    }

    public static boolean isYetconfirm(String value){
        return YETCONFIRM.value.equals(value);
    }

}
