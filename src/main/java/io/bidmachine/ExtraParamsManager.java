package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.protobuf.Extras;

/**
 * The extra parameters the SDK's server sent with its last init answer.
 */
public final class ExtraParamsManager {

    private static final ExtraParamsManager INSTANCE = new ExtraParamsManager();

    @Nullable
    private volatile Extras extras;

    public static ExtraParamsManager get() {
        return INSTANCE;
    }

    public void setExtras(@NonNull Context context, @Nullable Extras extras) {
        this.extras = extras;
    }
}
