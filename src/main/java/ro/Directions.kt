/*
 * Builds the NavDirections the home barcode scanner navigates with, one per destination. Each
 * pairs an action id with a Bundle of the arguments that destination reads. GiftArgsMapper turns a
 * won campaign's domain status into the prize dialog's argument model.
 */
package ro

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.barcodeScanner.ResponseBarcodeCampaignStatusDomain
import com.prisalin.navigation.model.barcodeScanner.NavModelBarcodeCampaignStatus
import com.prisalin.navigation.model.cashout.CashOutStartDestination

/** Where the home barcode scanner leads, by what the scanned code is for (nav_graph_home's actions). */
object Directions {
    /**
     * args defaults to an empty Bundle, so home() carries no arguments.
     */
    private fun action(id: Int, args: Bundle = Bundle()): NavDirections = object : NavDirections {
        override fun getActionId(): Int = id
        override fun getArguments(): Bundle = args
    }

    /**
     * The keys in the bundle must match the argument names the destination reads.
     */
    fun offlinePayment(trackingCode: String) = action(R.id.action_barcode_scanner_to_offline_payment, bundleOf("barcode" to trackingCode))

    fun bill(billId: String, payId: String) = action(R.id.action_barcode_scanner_to_bill, bundleOf("billId" to billId, "payId" to payId))

    fun taxi(terminalId: String, institutionId: String) =
        action(R.id.action_barcode_scanner_to_taxi, bundleOf("terminalId" to terminalId, "institutionId" to institutionId))

    /**
     * The scanned payload is passed under the "userId" key.
     */
    fun socialPayment(payload: String) = action(R.id.action_barcode_scanner_to_social_payment, bundleOf("userId" to payload))

    /**
     * bundleOf throws IllegalArgumentException for a value type it cannot store, so
     * CashOutStartDestination must be a type a Bundle accepts.
     */
    fun wallet(start: CashOutStartDestination, cellNumber: String) =
        action(R.id.action_barcode_scanner_to_wallet_transfer, bundleOf("destination" to start, "id" to cellNumber))

    /** A campaign whose prize is not granted: its text, shown by the prize dialog. */
    fun campaignText(text: String) =
        action(R.id.action_barcode_scanner_to_campaign_text, bundleOf("prize" to NavModelBarcodeCampaignStatus(giftGranted = false, text = text)))

    /**
     * Unlike campaignText, this passes the given status as it is, including its giftGranted value.
     */
    fun gift(prize: NavModelBarcodeCampaignStatus) = action(R.id.action_barcode_scanner_to_prize, bundleOf("prize" to prize))

    fun home() = action(R.id.action_barcode_scanner_to_home)
}

/** A won campaign's status as the prize dialog's argument. */
object GiftArgsMapper {
    /**
     * The arguments are positional, so their order must follow the constructor's parameter order.
     */
    fun map(domain: ResponseBarcodeCampaignStatusDomain) = NavModelBarcodeCampaignStatus(
        domain.imageId, domain.footer, domain.giftGranted, domain.header, domain.text, domain.currency
    )
}
