/*
 * Declares an empty final class with no members or behavior.
 */
package com.moloco.sdk.internal.services.proto;

public final class ProtoPlaceholder {}
