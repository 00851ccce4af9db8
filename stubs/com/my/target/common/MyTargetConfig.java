/* Stand-in for the myTarget SDK (com.my.target, an outside ad SDK, not rebuilt): only the members the brirarix mytarget adapter calls. */
package com.my.target.common;

import java.util.Arrays;
import java.util.List;

/** The SDK's settings: the devices that get test ads. */
public final class MyTargetConfig {
    private final List<String> testDevices;

    private MyTargetConfig(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public List<String> getTestDevices() {
        return testDevices;
    }

    public static final class Builder {
        private List<String> testDevices = Arrays.asList();

        public Builder withTestDevices(String... devices) {
            testDevices = Arrays.asList(devices);
            return this;
        }

        public MyTargetConfig build() {
            return new MyTargetConfig(testDevices);
        }
    }
}
