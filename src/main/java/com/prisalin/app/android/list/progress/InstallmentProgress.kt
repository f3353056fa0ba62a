package com.prisalin.app.android.list.progress

import android.widget.ProgressBar

/** A contract's instalments: of [count], [paidCount] paid, then [overdueCount] overdue. */
fun ProgressBar.setInstallmentState(count: Int, paidCount: Int, overdueCount: Int) {
    max = count
    progress = paidCount
    secondaryProgress = paidCount + overdueCount
}
