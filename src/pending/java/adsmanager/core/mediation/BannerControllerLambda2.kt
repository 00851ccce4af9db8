/*
 * Runs a controller flag task with a captured boolean; classId 0 or 1 picks that task, any other
 * value runFlagTask2.
 */
package adsmanager.core.mediation

internal class BannerControllerLambda2(
    private val flag: Boolean,
    private val controller: BannerController,
    private val classId: Int,
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> controller.runFlagTask0(flag)
            1 -> controller.runFlagTask1(flag)
            else -> controller.runFlagTask2(flag)
        }
    }
}
