/*
 * Enum of four creative profiles with snake_case keys, exposed only as a public field, not through
 * KeyHolder.
 */
package io.bidmachine.rendering.model.engagedclick;

public enum CreativeProfile {

    PLAYABLE("playable"),
    LIKELY_PLAYABLE("likely_playable"),
    INTERACTIVE_HTML("interactive_html"),
    REGULAR("regular");

    public final String key;

    CreativeProfile(String key) {
        this.key = key;
    }
}
