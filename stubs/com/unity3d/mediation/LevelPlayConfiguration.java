/* Stand-in for Unity LevelPlay (an outside ad SDK, not rebuilt): only the members the ads manager calls. */
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
    LevelPlayConfiguration() {
    }
}
