/*
 * Builds and shows AlertDialogs for the instalment list and passes the user's choice back through
 * callbacks. Nothing is kept between calls; each call shows a new dialog.
 */
package installmentlist

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.credit.installment.list.ContractInstallmentDomain
import kl.NumberFormatter

/** The instalment list's dialogs: an expired credit, and an instalment's payment to confirm. */
object PaymentDialogHelper {
    /**
     * Only the OK button calls onDismiss; closing the dialog another way, such as with back, does
     * not.
     */
    fun showExpired(context: Context, onDismiss: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(R.string.installment_expired_dialog_message)
            .setPositiveButton(R.string.installment_dialog_ok) { _, _ -> onDismiss() }
            .show()
    }

    /** The instalment's amount, of which its penalty; pay goes on to [onConfirm]. */
    fun showPayment(context: Context, installment: ContractInstallmentDomain, onConfirm: () -> Unit, onCancel: () -> Unit) {
        // NumberFormatter formats both amounts from their string form. They fill the message's two
        // placeholders, the amount first and the penalty second.
        AlertDialog.Builder(context)
            .setTitle(installment.title)
            .setMessage(
                context.getString(
                    R.string.installment_payment_dialog_message,
                    NumberFormatter.format(installment.amount.toString()),
                    NumberFormatter.format(installment.penaltyAmount.toString())
                )
            )
            .setPositiveButton(R.string.installment_dialog_pay) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.installment_dialog_cancel) { _, _ -> onCancel() }
            .show()
    }
}
