/*
 * Configures and controls main-thread hang supervision through one static controller. Builder
 * gathers optional settings, and build wraps them in an AnrSupervisorConfig, creates the
 * AnrSupervisor with the listener, and stores the result as the instance that getInstance returns.
 * start and setResponseTimeout act only while the config is enabled, while stop always reaches the
 * supervisor.
 */
package com.eldatec.libs.anr;

import android.content.Context;

import java.security.InvalidParameterException;

public class AnrSupervisorController {

    /**
     * Set only by Builder.build; each build replaces it without stopping the previous controller's
     * supervisor.
     */
    private static AnrSupervisorController instance;

    private AnrSupervisor mSupervisor;
    /**
     * The supervisor's runnable holds this same object, so setter changes reach the running loop
     * directly.
     */
    private AnrSupervisorConfig supervisorConfig;

    private AnrSupervisorController(AnrSupervisorListener anrListener, Boolean enable,
                                    Boolean fullStacktrace, Integer responseTimeout,
                                    Integer testInterval, String eventKey) {

        this.supervisorConfig = new AnrSupervisorConfig(enable, fullStacktrace,
                responseTimeout, testInterval, eventKey);

        this.mSupervisor = new AnrSupervisor(supervisorConfig, anrListener);
    }

    public static AnrSupervisorController getInstance() {
        if(instance == null) {
            throw new InvalidParameterException("Must call Builder.build first");
        }

        return instance;
    }

    public void start() {
        // A disabled config makes start a no-op; when enabled, the supervisor resubmits its loop
        // only if the previous loop has finished.
        if (supervisorConfig.isEnabled()) {
            this.mSupervisor.start();
        }
    }

    public void stop() {
        // Only sets the stop flag; the loop ends after its next check waits one response timeout
        // with the flag still set.
        this.mSupervisor.stop();
    }

    public void setResponseTimeout(Integer responseTimeoutInMillis) {
        this.supervisorConfig.setResponseTimeout(responseTimeoutInMillis);
        // Because this calls start when enabled, changing the timeout restarts supervision even
        // after an earlier stop, since start clears a pending stop or resubmits a finished loop.
        updateConfigs();
    }

    private void updateConfigs() {
        if (this.supervisorConfig.isEnabled()) {
            this.mSupervisor.updateConfig(this.supervisorConfig);
            start();
        } else {
            stop();
        }
    }

    public static class Builder {
        private AnrSupervisorListener listener;
        private Boolean enable;
        private Boolean logFullStack;
        private String eventKey;
        private Integer responseTimeoutInMillis;
        private Integer testIntervalInMillis;

        /**
         * The context is not kept.
         */
        public Builder(Context context) {
        }

        public Builder withListener(AnrSupervisorListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setEnable(Boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder setLogFullStack(Boolean logFullStack) {
            this.logFullStack = logFullStack;
            return this;
        }

        public Builder setEventKey(String eventKey) {
            this.eventKey = eventKey;
            return this;
        }

        public Builder setResponseTimeoutInMillis(Integer responseTimeoutInMillis) {
            this.responseTimeoutInMillis = responseTimeoutInMillis;
            return this;
        }

        public Builder setTestIntervalInMillis(Integer testIntervalInMillis) {
            this.testIntervalInMillis = testIntervalInMillis;
            return this;
        }

        public AnrSupervisorController build() {
            // A no-op listener replaces a missing one, so the supervisor always gets a listener
            // from this path.
            if (listener == null) {
                listener = new AnrSupervisorListener() {
                    @Override
                    public void onAnrDetected(AnrException exception) {
                        //Do nothing
                    }
                };
            }
            instance = new AnrSupervisorController(listener, enable,
                    logFullStack, responseTimeoutInMillis, testIntervalInMillis, eventKey);
            return instance;
        }
    }
}
