/*
 * Runs one of eight controller tasks chosen by a fixed classId: 0 to 6 map to runTask0 to
 * runTask6, and any other value, including negatives, runs runTask7.
 */
package adsmanager.core.mediation

internal class BannerControllerLambda6(
    private val controller: BannerController,
    private val classId: Int,
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> controller.runTask0()
            1 -> controller.runTask1()
            2 -> controller.runTask2()
            3 -> controller.runTask3()
            4 -> controller.runTask4()
            5 -> controller.runTask5()
            6 -> controller.runTask6()
            else -> controller.runTask7()
        }
    }
}
