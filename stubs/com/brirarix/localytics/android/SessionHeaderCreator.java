package com.brirarix.localytics.android;

import java.util.Map;

/**
 * Stand-in for the bundled Topaz client's session header callback (see TopazClient).
 */
public interface SessionHeaderCreator {
    Map<String, String> createHeader();
}
