package com.pubmatic.sdk.common.ctaoverlay;

/**
 * Stand-in for the PubMatic OpenWrap SDK's call-to-action overlay data; the project only holds it.
 */
public class POBCTAOverlayData {
}
