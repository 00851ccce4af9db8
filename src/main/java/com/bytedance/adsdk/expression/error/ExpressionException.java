/*
 * Unchecked exception whose message appends the offending text after ",problem area:".
 */
package com.bytedance.adsdk.expression.error;

/**
 * 表达式异常信息
 */
public class ExpressionException extends RuntimeException {

    public ExpressionException(String message, String value) {
        super(message + ",problem area:" + value);
    }
}
