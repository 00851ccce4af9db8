/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.moloco.sdk.internal.error.crash.filters;

public final class CrashFilter {}
