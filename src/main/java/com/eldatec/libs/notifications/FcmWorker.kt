/*
 * WorkManager worker that picks one of two FcmController registration calls from the tag in its
 * input data. It returns success when that call returns true and retry otherwise, so WorkManager
 * runs it again later. A missing or unknown tag fails the work without a retry.
 */
package com.eldatec.libs.notifications

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.eldatec.libs.core.Logger

class FcmWorker(private val context: Context,
                private val workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    companion object {
        /**
         * Input-data key whose value selects the task, either TAG_REG_GOOGLE or TAG_REG_TFG.
         */
        const val TAG_WORK = "GCM:workTag"
        const val TAG_REG_GOOGLE = "GCM:registerOnGoogle"
        const val TAG_REG_TFG = "GCM:registerOnTfg"
    }

    override fun doWork(): Result {
        val tag = workerParameters.inputData.getString(TAG_WORK)
        Logger.log(this, "Running task: tag=%s", tag)

        val instance = FcmController.getInstance(context)

        return when (tag) {
            TAG_REG_GOOGLE -> if (instance.registerOnGoogle()) Result.success() else Result.retry()
            TAG_REG_TFG -> if (instance.registerOnTfg()) Result.success() else Result.retry()
            else -> Result.failure()
        }
    }
}
