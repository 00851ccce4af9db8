/*
 * Audio focus listener whose callback ignores every focus change value and does nothing.
 */
package io.bidmachine.util;

import android.media.AudioManager;

public final class AudioFocusManager$$ExternalSyntheticLambda1 implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
