// Stand-in: null, blank, no elements or zero is empty.
package kd.tmc.fbp.common.util;

import java.math.BigDecimal;
import java.util.Collection;

public class EmptyUtil {

    public static boolean isEmpty(Object value) {
        return value == null || value instanceof String && ((String) value).isBlank()
            || value instanceof Collection && ((Collection<?>) value).isEmpty()
            || value instanceof Object[] && ((Object[]) value).length == 0
            || value instanceof BigDecimal && ((BigDecimal) value).signum() == 0;
    }

    public static boolean isNoEmpty(Object value) {
        return !isEmpty(value);
    }
}
