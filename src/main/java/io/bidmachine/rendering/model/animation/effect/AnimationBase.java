/*
 * Enum of two animation bases, self and screen, each exposing its string key through
 * KeyHolder.getKey.
 */
package io.bidmachine.rendering.model.animation.effect;

import io.bidmachine.util.KeyHolder;

public enum AnimationBase implements KeyHolder {

    Self("self"),
    Screen("screen");

    public final String key;

    AnimationBase(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
