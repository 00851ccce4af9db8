package com.beltatia.platform.services.deviceinfo

import android.app.Activity
import com.beltatia.platform.api.deviceinfo.WildlifeApp

/**
 * The swappable source set behind the ``DeviceInfo`` facade — where the data
 * comes from, factored out so every source can be substituted.
 *
 * @param system Live build and device facts.
 * @param memory Live RAM readings.
 * @param installedApps Live installation checks.
 * @param lifecycle Foreground hooks and ``ApplicationEvents`` wiring.
 * @param catalog Tracked apps; defaults to ``WildlifeAppsCatalog``.
 * @param gpu Renderer identity; defaults to ``UnavailableDeviceInfoGpuSource``.
 * @param engineFields The engine-reported fields; empty by default.
 */
public class DeviceInfoDependencies(
    public val system: DeviceInfoSystemSource,
    public val memory: DeviceInfoMemorySource,
    public val installedApps: DeviceInfoInstalledAppsSource,
    public val lifecycle: DeviceInfoLifecycleSource,
    public val catalog: List<WildlifeApp> = WildlifeAppsCatalog.apps,
    public val gpu: DeviceInfoGpuSource = UnavailableDeviceInfoGpuSource,
    public val engineFields: () -> Map<String, String> = { emptyMap() },
) {

    /**
     * The real-world source set: every source pointed at live Android state,
     * with the engine fields composed by ``DeviceParametersEngineFields``.
     * The catalog keeps its default, ``WildlifeAppsCatalog``.
     *
     * @param activity The activity driving foreground and catalog checks.
     * @param gpu GPU identity source; defaults to ``EglDeviceInfoGpuSource``.
     */
    public constructor(activity: Activity, gpu: DeviceInfoGpuSource = EglDeviceInfoGpuSource()) : this(
        system = SystemDeviceInfoSource(activity.applicationContext),
        memory = ActivityManagerMemorySource(activity.applicationContext),
        installedApps = PackageManagerInstalledAppsSource(activity.applicationContext),
        lifecycle = ApplicationEventsLifecycleSource(activity),
        gpu = gpu,
        engineFields = DeviceParametersEngineFields(
            activity.applicationContext,
            gpu,
            ActivityManagerMemorySource(activity.applicationContext),
        )::compose,
    )
}
