/*
 * Holds the ANR supervisor's settings: enablement, full-stack logging, response timeout, test
 * interval and event key, with any null constructor argument replaced by the matching default
 * constant (on, no full stack, 5000 ms, 1000 ms, "anr").
 */
package com.eldatec.libs.anr;

public class AnrSupervisorConfig {

    private static final Boolean ENABLE = true;
    private static final Boolean LOG_FULL_STACK = false;
    private static final String ANR_EVENT_KEY = "anr";
    private static final Integer RESPONSE_TIMEOUT_MILLISECONDS = 5000;
    private static final Integer TEST_INTERVAL_MILLISECONDS = 1000;

    private Boolean enable;
    private String eventKey;
    private Integer responseTimeoutInMilliseconds;
    private Integer testIntervalInMilliseconds;
    private Boolean logFullStack;

    public AnrSupervisorConfig(
            Boolean enable,
            Boolean logFullStack,
            Integer responseTimeoutInMilliseconds,
            Integer testIntervalInMilliseconds,
            String eventKey) {

        // These null checks leave every field non-null after construction, so isEnabled and
        // shouldLogFullStack can unbox without failing.
        this.enable = enable == null ? ENABLE  : enable;
        this.logFullStack = logFullStack == null ? LOG_FULL_STACK  : logFullStack;
        this.responseTimeoutInMilliseconds = responseTimeoutInMilliseconds == null ? RESPONSE_TIMEOUT_MILLISECONDS : responseTimeoutInMilliseconds;
        this.testIntervalInMilliseconds = testIntervalInMilliseconds == null ? TEST_INTERVAL_MILLISECONDS  : testIntervalInMilliseconds;
        this.eventKey = eventKey == null ? ANR_EVENT_KEY  : eventKey;
    }

    public AnrSupervisorConfig() {
        this(ENABLE,LOG_FULL_STACK, RESPONSE_TIMEOUT_MILLISECONDS, TEST_INTERVAL_MILLISECONDS,ANR_EVENT_KEY);
    }

    public boolean isEnabled() {
        return enable;
    }

    public Integer getTestInterval() {
        return testIntervalInMilliseconds;
    }

    public Integer getResponseTimeout() {
        return responseTimeoutInMilliseconds;
    }

    /**
     * Unlike the constructor, no default is applied here, so a null is stored and then returned by
     * both timeout getters.
     */
    public void setResponseTimeout(Integer responseTimeoutInMilliseconds) {
        this.responseTimeoutInMilliseconds = responseTimeoutInMilliseconds;
    }

    public String getAnrEventKey() {
        return eventKey;
    }

    /**
     * Reads the same field as getResponseTimeout.
     */
    public Integer getResponseTimeoutInMilliseconds(){
        return responseTimeoutInMilliseconds;
    }

    public boolean shouldLogFullStack(){
        return  logFullStack;
    }
}
