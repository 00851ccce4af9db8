/*
 * Compares a left operand of numeric or numeric-string type with a Number and returns the boxed
 * Boolean of left > right. The public entry narrows the left value to int, long, float or double
 * and passes it to a private overload. That overload then branches on the right value's type, so
 * Java's binary numeric promotion sets the width of each comparison. Unsupported types on either
 * side raise UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

/**
 * 判断左值是否大于右值
 */
public class GreaterThanOperator {
    /**
     * Double left side: every right type is promoted to double, so 2.5 against Integer 2 compares
     * 2.5 > 2.0 and returns true.
     */
    private static Object greaterThan(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            // Right values outside the four boxed families handled here, such as a BigDecimal, end
            // up here; a null right value does too, because instanceof is false for null.
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Float left side: an Integer or Long right value is converted to float, while a Double right
     * value widens the left side to double.
     */
    private static Object greaterThan(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    private static Object greaterThan(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Long left side: Integer, Short and Byte widen to long, while a Float or Double right value
     * makes the comparison floating point.
     */
    private static Object greaterThan(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Short and Byte are widened to int, so their comparisons share the int overload.
     */
    public static Object greaterThan(Object a, Number b) {
        if (a instanceof Integer) {
            return greaterThan(((Integer) a).intValue(), b);
        } else if (a instanceof Short) {
            return greaterThan(((Short) a).intValue(), b);
        } else if (a instanceof Byte) {
            return greaterThan(((Byte) a).intValue(), b);
        } else if (a instanceof Long) {
            return greaterThan(((Long) a).longValue(), b);
        } else if (a instanceof Float) {
            return greaterThan(((Float) a).floatValue(), b);
        } else if (a instanceof Double) {
            return greaterThan(((Double) a).doubleValue(), b);

        } else if (a instanceof String) {
            try {
                // Numeric strings are parsed as float, so precision is float's: "16777217" becomes
                // 16777216.0 and is not greater than Integer 16777216; "NaN" parses, and any
                // comparison with NaN is false.
                return greaterThan(Float.parseFloat((String) a), b);
            } catch (NumberFormatException e) {
                // Unparseable text such as "abc" is rethrown as UnsupportedOperationException
                // naming java.lang.String, the same exception type as other unsupported left
                // types.
                throw new UnsupportedOperationException(a.getClass().getName() + "This type of addition operation is not supported");
            }
        } else {
            // A null left value also arrives here, and a.getClass() then throws
            // NullPointerException before the UnsupportedOperationException is created.
            throw new UnsupportedOperationException(a.getClass().getName() + "This type of addition operation is not supported");
        }
    }
}
