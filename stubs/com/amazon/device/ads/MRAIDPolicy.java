/* Stand-in for Amazon APS (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.amazon.device.ads;

public enum MRAIDPolicy { CUSTOM, AUTO_DETECT }
