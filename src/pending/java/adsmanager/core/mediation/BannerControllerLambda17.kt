/*
 * Runs one of two controller tasks on a captured ad info; constructor argument order picks it,
 * controller first giving runAdInfoTask0, info first runAdInfoTask1.
 */
package adsmanager.core.mediation

internal class BannerControllerLambda17 private constructor(
    private val classId: Int,
    private val controller: BannerController,
    private val info: WildAdInfo,
) : Runnable {
    constructor(controller: BannerController, info: WildAdInfo) : this(0, controller, info)
    constructor(info: WildAdInfo, controller: BannerController) : this(1, controller, info)

    override fun run() {
        when (classId) {
            0 -> controller.runAdInfoTask0(info)
            else -> controller.runAdInfoTask1(info)
        }
    }
}
