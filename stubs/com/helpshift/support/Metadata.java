package com.helpshift.support;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Helpshift's custom metadata of a ticket (see com.helpshift.Core). */
public class Metadata {
    final Map<String, Object> values;

    public Metadata(Map<String, Object> values) {
        this.values = new TreeMap<>(values);
    }
}
