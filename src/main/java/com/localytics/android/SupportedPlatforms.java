package com.localytics.android;

/**
 * The app store whose upload endpoint the analytics session reports to.
 */
public enum SupportedPlatforms {
    GOOGLE,
    AMAZON
}
