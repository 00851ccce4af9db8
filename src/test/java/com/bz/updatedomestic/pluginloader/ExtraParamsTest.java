package com.bz.updatedomestic.pluginloader;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class ExtraParamsTest {

    /** Unity reaches gameId by name with GetStatic / SetStatic; the plugin loader reads the one shared value. */
    @Test
    public void unitySetsTheGameIdThePluginLoaderReads() throws Exception {
        Field gameId = ExtraParams.class.getField("gameId");
        assertEquals("YOUR_GAME_ID", gameId.get(null));
        gameId.set(null, "game-42");
        try {
            assertEquals("game-42", ExtraParams.gameId);
        } finally {
            gameId.set(null, "YOUR_GAME_ID");
        }
    }
}
