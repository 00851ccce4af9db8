/*
 * Holds a single static game identifier string that any code may read.
 */
package com.bz.updatedomestic.pluginloader;

public class ExtraParams {

    /**
     * Not final, so any caller may reassign it at runtime.
     */
    public static String gameId = "YOUR_GAME_ID";
}
