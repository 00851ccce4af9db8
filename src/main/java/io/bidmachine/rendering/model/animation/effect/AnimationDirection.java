/*
 * Enum of four animation directions, left, right, up and down, each returning its lowercase string
 * key from getKey.
 */
package io.bidmachine.rendering.model.animation.effect;

import io.bidmachine.util.KeyHolder;

public enum AnimationDirection implements KeyHolder {

    Left("left"),
    Right("right"),
    Up("up"),
    Down("down");

    public final String key;

    AnimationDirection(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
