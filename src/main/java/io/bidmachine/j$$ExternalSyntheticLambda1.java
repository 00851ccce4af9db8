package io.bidmachine;

import java.util.function.Supplier;

/**
 * Own code of the SDK that its shrinker merged under this name: NetworkFactory's debug message about a
 * network config it made. Written from its callers.
 */
public final class j$$ExternalSyntheticLambda1 implements Supplier<String> {

    private final Object subject;
    private final int classId;

    public j$$ExternalSyntheticLambda1(Object subject, int classId) {
        this.subject = subject;
        this.classId = classId;
    }

    @Override
    public String get() {
        return "network config " + subject.getClass().getName() + " created";
    }
}
