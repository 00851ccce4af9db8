/*
 * Enum of two execution modes, each exposing its lowercase string key through KeyHolder.getKey.
 */
package io.bidmachine.rendering.model;

import io.bidmachine.util.KeyHolder;

public enum ExecutionMode implements KeyHolder {

    Parallel("parallel"),
    Sequence("sequence");

    public final String key;

    ExecutionMode(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
