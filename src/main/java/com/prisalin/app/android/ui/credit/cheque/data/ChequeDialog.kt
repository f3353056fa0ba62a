package com.prisalin.app.android.ui.credit.cheque.data

import android.app.AlertDialog
import android.content.Context
import android.widget.ImageView
import com.prisalin.app.android.R
import com.prisalin.app.android.image.loader.ImageLoader

/** The cheque as it will be saved (the IBAN's bank with its logo, amount, owner, date), confirmed or taken back to edit. */
object ChequeDialog {
    fun show(
        context: Context,
        imageLoader: ImageLoader,
        imageId: String,
        bankName: String,
        amount: Long,
        owner: String,
        date: Long,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit
    ): AlertDialog {
        val logo = ImageView(context)
        imageLoader.load(url = imageId, imageView = logo)
        return AlertDialog.Builder(context)
            .setView(logo)
            .setMessage(context.getString(R.string.cheque_dialog_text, bankName, amount, owner, date))
            .setPositiveButton(R.string.cheque_dialog_confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cheque_dialog_edit) { _, _ -> onDismiss() }
            .show()
    }
}
