/*
 * Builds an int table once, at class initialization, indexed by ButtonType position. A switch over
 * button types reads it to pick a branch number, and unfilled slots stay 0, which selects no case.
 */
package com.moloco.sdk.internal.services.events;

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventService.UserInteraction.Button.ButtonType;

/**
 * Switch table mapping button types to branch numbers.
 */
public abstract class EventTypeMapping {
    public static final int[] $SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$core$services$UserEventService$UserInteraction$Button$ButtonType;

    static {
        // The table is sized to the number of ButtonType constants. Each following block writes
        // index i with i+1, so slot 2 holds 3 and sends that position to branch 3.
        int[] table = new int[ButtonType.values().length];
        // Catching NoSuchFieldError leaves a slot at 0 instead of failing class initialization
        // when an enum constant cannot be resolved.
        try {
            ButtonType type = ButtonType.CLOSE;
            table[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonType type = ButtonType.CLOSE;
            table[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonType type = ButtonType.CLOSE;
            table[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonType type = ButtonType.CLOSE;
            table[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonType type = ButtonType.CLOSE;
            table[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonType type = ButtonType.CLOSE;
            table[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonType type = ButtonType.CLOSE;
            table[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonType type = ButtonType.CLOSE;
            table[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ButtonType type = ButtonType.CLOSE;
            table[8] = 9;
        } catch (NoSuchFieldError e) {}
        // The table is published to the static field only after every slot has been filled.
        $SwitchMap$com$moloco$sdk$xenoss$sdkdevkit$android$core$services$UserEventService$UserInteraction$Button$ButtonType = table;
    }
}
