// Stand-in for the Flexion FDK (com.flexionmobile:sdk, not on Maven Central): only the members the
// platform's Flexion stores call. On a Flexion device (FLX.channel has a name) the flows succeed and the store is
// never paid; elsewhere every flow ends in its error callback.
package com.flexionmobile.fdk;

public enum ItemType { IN_APP }
