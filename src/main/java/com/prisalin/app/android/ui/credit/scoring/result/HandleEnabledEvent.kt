package com.prisalin.app.android.ui.credit.scoring.result

import android.os.Environment
import java.io.File

/**
 * The download the result's button asks for (storage permission granted): the report shown is written as text to the
 * app's downloads folder, named by its tracking code. Runs on the IO dispatcher (EnabledEventCollector).
 */
fun handleEnabledEvent(result: FragmentCreditStepScoringResult): File? {
    val report = result.getViewModel().report.value ?: return null
    val folder = result.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return null
    return File(folder, "credit-score-${report.trackingCode}.txt").apply {
        writeText((listOf(report.summary.totalScore.title + ": " + report.summary.totalScore.value) +
            report.summary.scores.map { it.title + ": " + it.value } + report.details + report.notes).joinToString("\n"))
    }
}
