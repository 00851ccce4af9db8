/*
 * Enum of three device types with no keys or other attached data.
 */
package io.bidmachine.util;

public enum DeviceType {
    CTV, TABLET, PHONE_DEVICE
}
