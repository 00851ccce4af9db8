/*
 * Multiplies two Numbers and returns the boxed product, whose type follows Java's numeric
 * promotion of their runtime types. The public method narrows the left value to int, long, float
 * or double, and the private overload then branches on the right value's type. Short and Byte on
 * either side count as int, and any other Number subclass raises UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.operator;

/**
 * 计算两个数的乘积
 */
public class MultiplyOperator {

    /**
     * Double left side: the product is always a Double, e.g. 1.5 times Integer 4 gives 6.0.
     */
    private static Object multiply(double a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Float left side: an int or long right value yields a Float, while a Double right value
     * yields a Double.
     */
    private static Object multiply(float a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Int left side: an int-family right value gives an int product that wraps on overflow, so
     * 65536 times 65536 returns 0; a Long right value gives a Long, 4294967296.
     */
    private static Object multiply(int a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Long left side: the product stays a Long for any integer right value and wraps past
     * Long.MAX_VALUE.
     */
    private static Object multiply(long a, Number b) {
        if (b instanceof Integer || b instanceof Short || b instanceof Byte) {
            return a * b.intValue();
        } else if (b instanceof Long) {
            return a * b.longValue();
        } else if (b instanceof Float) {
            return a * b.floatValue();
        } else if (b instanceof Double) {
            return a * b.doubleValue();
        } else {
            throw new UnsupportedOperationException(b + "This type of addition operation is not supported");
        }
    }

    /**
     * Unlike the comparison operators, no String is accepted; Byte 100 times Byte 100 returns
     * Integer 10000 because both sides widen to int.
     */
    public static Object multiply(Number num1, Number num2) {
        if (num1 instanceof Integer || num1 instanceof Short || num1 instanceof Byte) {
            return multiply(num1.intValue(), num2);
        } else if (num1 instanceof Long) {
            return multiply(num1.longValue(), num2);
        } else if (num1 instanceof Float) {
            return multiply(num1.floatValue(), num2);
        } else if (num1 instanceof Double) {
            return multiply(num1.doubleValue(), num2);

        } else {
            // A null left value also lands here; string concatenation renders it as "null" before
            // the exception is thrown.
            throw new UnsupportedOperationException(num1 + "This type of addition operation is not supported");
        }
    }
}
