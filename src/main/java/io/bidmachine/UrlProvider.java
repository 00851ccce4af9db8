package io.bidmachine;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * Where the SDK sends its requests: the init endpoints, tried in this order.
 */
public final class UrlProvider {

    private static final String[] INIT_URLS = {
            "https://api.bidmachine.example/init",
            "https://api-eu.bidmachine.example/init",
    };

    private UrlProvider() {
    }

    public static Queue<String> getInitUrlQueue() {
        return new ArrayDeque<>(Arrays.asList(INIT_URLS));
    }
}
