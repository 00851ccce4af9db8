/*
 * Compares a left operand of numeric or numeric-string type with a Number and returns the boxed
 * Boolean of left < right. The public entry narrows the left value to int, long, float or double
 * and calls a private overload. That overload branches on the right value's runtime type, leaving
 * the comparison width to Java's numeric promotion. Any other type on either side raises
 * UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

/**
 * 判断左值是否小于右值
 */
public class LessThanOperator {
    /**
     * Double left side: 1.5 against Long 2 promotes 2 to 2.0 and returns true.
     */
    private static Object lessThan(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            // A null right value or any Number subclass other than the four families checked above
            // lands here.
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Float left side: int and long right values become float; a Double right value widens the
     * comparison to double.
     */
    private static Object lessThan(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Int left side: 3 against Float 3.5 promotes 3 to float and returns true; against a Long, the
     * int widens to long.
     */
    private static Object lessThan(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    private static Object lessThan(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Short and Byte are widened to int, so they reuse the int overload.
     */
    public static Object lessThan(Object a, Number b) {
        if (a instanceof Integer) {
            return lessThan(((Integer) a).intValue(), b);
        } else if (a instanceof Short) {
            return lessThan(((Short) a).intValue(), b);
        } else if (a instanceof Byte) {
            return lessThan(((Byte) a).intValue(), b);
        } else if (a instanceof Long) {
            return lessThan(((Long) a).longValue(), b);
        } else if (a instanceof Float) {
            return lessThan(((Float) a).floatValue(), b);
        } else if (a instanceof Double) {
            return lessThan(((Double) a).doubleValue(), b);

        } else if (a instanceof String) {
            try {
                // Text is parsed as float, so "2.5" against Integer 3 returns true, while "NaN"
                // makes every comparison false.
                return lessThan(Float.parseFloat((String) a), b);
            } catch (NumberFormatException e) {
                // Unparseable text is reported with the class name java.lang.String, not with the
                // text itself.
                throw new UnsupportedOperationException(a.getClass().getName() + "This type of addition operation is not supported");
            }
        } else {
            // A null left value reaches this branch and a.getClass() throws NullPointerException.
            throw new UnsupportedOperationException(a.getClass().getName() + "This type of addition operation is not supported");
        }
    }
}
