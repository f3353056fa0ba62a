package com.prisalin.app.android.ui.wallet.transfer.confirm

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.prisalin.app.android.R

/** The amount screen's information dialog: its title, its text and the description under it. */
object DialogHelper {
    fun showInfo(context: Context, title: Int, text: Int, den1: String, onPositiveClick: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(context.getString(text) + "\n" + den1)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositiveClick() }
            .show()
    }
}
