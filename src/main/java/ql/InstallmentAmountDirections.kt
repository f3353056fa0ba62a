/*
 * Builds the navigation from the instalment amount screen to the payment confirmation screen. It
 * packs a confirmation model into a bundle under the key "data" and wraps that bundle in an
 * anonymous NavDirections.
 */
package ql

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.prisalin.app.android.R
import com.prisalin.navigation.model.credit.NavModelInstallmentPaymentConfirmation
import com.prisalin.navigation.model.credit.installment.NavModelCreditInstallmentPaymentConfig

/**
 * Where the instalment amount screen leads: the instalment payment's confirmation (fragment_installment_confirm),
 * paying the amount chosen on the config's contract, due as it is paid.
 */
object InstallmentAmountDirections {
    fun actionToPayment(
        @Suppress("UNUSED_PARAMETER") transactionId: String,
        paymentInfo: NavModelCreditInstallmentPaymentConfig,
        amount: Long
    ): NavDirections {
        // The amount field gets the Long narrowed with toInt, which wraps past 2,147,483,647,
        // while netAmount keeps the full Long. date is the moment this call runs. A config with no
        // colours gives a colour of 0, and the penalty is always 0.
        val args = bundleOf(
            "data" to NavModelInstallmentPaymentConfirmation(
                contractId = paymentInfo.contractTrackingCode,
                imageId = paymentInfo.icon,
                title = paymentInfo.title,
                amount = amount.toInt(),
                date = System.currentTimeMillis(),
                color = paymentInfo.colors.firstOrNull() ?: 0,
                netAmount = amount,
                penaltyAmount = 0
            )
        )
        return object : NavDirections {
            // The action id is the destination fragment's own id, so the navigation goes straight
            // to that fragment and carries this bundle.
            override fun getActionId(): Int = R.id.fragment_installment_confirm
            override fun getArguments(): Bundle = args
        }
    }
}
