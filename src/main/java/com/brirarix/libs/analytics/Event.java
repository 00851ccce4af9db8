package com.brirarix.libs.analytics;

import java.util.Map;

/**
 * An event kept until a session is open: its name, parameters and whether it is sent only once.
 * Stored as JSON, so the fields keep their names.
 */
class Event {
    final String name;
    final Map<String, String> params;
    final boolean unique;

    Event(String name, Map<String, String> params, boolean unique) {
        this.name = name;
        this.params = params;
        this.unique = unique;
    }
}
