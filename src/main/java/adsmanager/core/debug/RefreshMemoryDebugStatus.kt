/*
 * Shows device free and used memory and the used percentage in the memory status view, colored by
 * how much is free.
 */
package adsmanager.core.debug

internal fun refreshMemoryDebugStatus(activity: DebugActivity) {
    try {
        val freeMemory = activity.memoryMonitor.getDeviceFreeMemoryMB()
        val usedMemory = activity.memoryMonitor.getDeviceUsedMemoryMB()
        val usedPercentage = activity.memoryMonitor.getUsedMemoryPercentage()
        
        // The percentage is rounded to one decimal in the default locale, so 73.46 shows as 73.5.
        val statusText = "Free: ${freeMemory}MB | Used: ${usedMemory}MB (${String.format("%.1f", usedPercentage)}%)"
        activity.memoryDebugStatus.text = statusText
        
        // Color coding based on memory status
        when {
            freeMemory < 100 -> activity.memoryDebugStatus.setTextColor(android.graphics.Color.parseColor("#D32F2F")) // Critical - Red
            freeMemory < 200 -> activity.memoryDebugStatus.setTextColor(android.graphics.Color.parseColor("#F57C00")) // Low - Orange
            else -> activity.memoryDebugStatus.setTextColor(android.graphics.Color.parseColor("#388E3C")) // Good - Green
        }
    } catch (e: Exception) {
        // On failure the view shows the error message in red.
        activity.log("Failed to refresh memory debug status: ${e.message}")
        activity.memoryDebugStatus.text = "Error: ${e.message}"
        activity.memoryDebugStatus.setTextColor(android.graphics.Color.parseColor("#D32F2F")) // Error - Red
    }
}
