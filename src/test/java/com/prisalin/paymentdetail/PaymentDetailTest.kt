/*
 * Drives the payment-detail screen with Robolectric in two ways: as the end of a full card-to-card
 * transfer, and opened directly from a hand-built NavModelPaymentDetail. Each test seeds the
 * backend through backend.state, moves the UI forward screen by screen, and reads back values the
 * backend records, such as the one-time code. Each step waits with Launch.idleUntil before it
 * touches the next view, because fragments, sheets and enabled states only appear once the main
 * looper has run. The @After hook stops Koin and the backend, so the next test can start both
 * again from empty state.
 */
package com.prisalin.paymentdetail

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CARDS
import com.prisalin.backend.CARD_BALANCES
import com.prisalin.backend.CARD_OTP
import com.prisalin.card_to_card.ui.amount.FragmentAmountCardToCard
import com.prisalin.card_to_card.ui.confirmation.BottomSheetConfirmationCardToCard
import com.prisalin.card_to_card.ui.credential.BottomSheetCardToCardCredential
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.paymentDetail.NavModelActivityDetail
import com.prisalin.navigation.model.paymentDetail.NavModelPaymentDetail
import com.prisalin.paymentdetail.ui.FragmentPaymentDetail
import com.prisalin.paymentdetail.ui.type.BottomSheetReceiptType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The payment detail: where a card-to-card transfer goes on to, its rows copied, its receipt shared. */
@RunWith(RobolectricTestRunner::class)
class PaymentDetailTest {
    /**
     * Started when the instance is built. JUnit makes a new instance for each test method, so
     * every test gets a fresh backend whose state starts empty.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Stopping Koin lets the next test's app start it again. Stopping the backend keeps its
        // seeded state from carrying over.
        stopKoin()
        backend.stop()
    }

    /**
     * Builds the navigation profile from the PAN alone. The holder's name ends in the last four
     * digits, the prefix is the first six digits and the postfix the last four, so each profile
     * matches the prefix and postfix seeded for the same card below.
     */
    private fun card(pan: String, index: String, bank: String) = NavModelCardProfile(
        cardNumberC2C = CardNumberC2C(pan), cardHolder = "Card holder ${pan.takeLast(4)}", cardIndex = index, bankCode = bank,
        prefix = pan.take(6), postfix = pan.takeLast(4), xferCert = "xfer", type = "2"
    )

    @Test
    fun `a transfer paid at the stand-in shows its payment detail with the amount`() {
        // state.get takes a default factory, so the card list is created on first use. The two
        // cards carry the source and destination zones and the same indexes passed to card()
        // below.
        val cards = backend.state.get(CARDS) { java.util.concurrent.CopyOnWriteArrayList<MutableMap<String, Any?>>() }
        cards += mutableMapOf<String, Any?>("cardIndex" to "c1-7890", "pan" to "6037991234567890", "zone" to "source", "prefix" to "603799", "postfix" to "7890")
        cards += mutableMapOf<String, Any?>("cardIndex" to "c2-2222", "pan" to "6104332222222222", "zone" to "destination", "prefix" to "610433", "postfix" to "2222")
        // The source balance is keyed by PAN and set to 10,000,000. That is well above the 500,000
        // transferred, so the balance never refuses the transfer.
        backend.state.get(CARD_BALANCES) { java.util.concurrent.ConcurrentHashMap<String, Long>() }["6037991234567890"] = 10_000_000L
        // Opens the amount screen inside nav_graph_home, behind Launch's device checks, with both
        // card profiles as its arguments.
        val host = Launch.behindChecks(R.id.fragmentAmountCardToCard, bundleOf(
            "sourceProfile" to card("6037991234567890", "c1-7890", "017"),
            "destinationProfile" to card("6104332222222222", "c2-2222", "012")
        ), graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentAmountCardToCard })
        val amount = Launch.shown(host) as FragmentAmountCardToCard
        // The inner materialButton is the view whose enabled state is polled and which is tapped,
        // not its container.
        val submit = amount.requireView().findViewById<View>(R.id.buttonSubmit).findViewById<View>(R.id.materialButton)
        Launch.idleUntil(2_000) { false } // the amount's watcher is attached after the screen settles
        // Typing 500000 should enable submit. The wait below fails the test if the amount is never
        // accepted.
        amount.requireView().findViewById<EditText>(R.id.editTextAmount).setText("500000")
        assertTrue(Launch.idleUntil { submit.isEnabled })
        Launch.tap(submit)
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetConfirmationCardToCard } })
        // Confirming on this sheet leads to the credential sheet. Both sheets are found among the
        // host's child fragments.
        Launch.tap(host.childFragmentManager.fragments.filterIsInstance<BottomSheetConfirmationCardToCard>().single()
            .requireView().findViewById<View>(R.id.buttonConfirmActivationCardToCard).findViewById(R.id.materialButton))

        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetCardToCardCredential } })
        val credential = host.childFragmentManager.fragments.filterIsInstance<BottomSheetCardToCardCredential>().single()
        val sheet = credential.requireView()
        sheet.findViewById<EditText>(R.id.editTextFindCvv2).setText("123")
        // Calls the sheet's date callback directly instead of driving a picker. With the CVV2
        // filled in, the confirm tap can then ask for a one-time code.
        credential.onDateSelected("1405", "06", "01")
        Launch.tap(sheet.findViewById<View>(R.id.btnConfirm))
        @Suppress("UNCHECKED_CAST")
        val codes = { backend.state.values[CARD_OTP] as Map<String, String>? }
        assertTrue(Launch.idleUntil { codes()?.get("6037991234567890") != null })
        sheet.findViewById<EditText>(R.id.editTextPassword).setText(codes()!!["6037991234567890"])
        val pay = sheet.findViewById<View>(R.id.btnPay).findViewById<View>(R.id.materialButton)
        // Pay is enabled only after the password field holds the code. Waiting avoids tapping a
        // disabled button.
        assertTrue(Launch.idleUntil { pay.isEnabled })
        Launch.tap(pay)

        // Success is recognised by the detail fragment showing its title text, not by the fragment
        // alone, because its view fills in after it is attached.
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentPaymentDetail)?.view?.let { "Transfer done" in Launch.texts(it) } == true })
        val detail = Launch.texts(Launch.shown(host)!!.requireView())
        // The amount is shown grouped by thousands with a currency label, so 500000 becomes
        // 500,000 followed by the label. The message row repeats the raw amount and the
        // destination's last four digits. Passing detail.toString() as the message prints every
        // text on failure.
        assertTrue(detail.toString(), "500,000 ریال" in detail && "500000 moved to card ...2222" in detail)
    }

    @Test
    fun `a detail's copyable row is copied, and its share offers the receipt types and shares its rows as text`() {
        // Positional arguments: status SUCCESS, a title, amount 500000 and two rows, of which only
        // the tracking code is marked copyable. isShareEnable is true, which the share tap below
        // relies on.
        val paid = NavModelPaymentDetail(false, "SUCCESS", 0, null, "Transfer done", 500000, null,
            listOf(NavModelActivityDetail("Tracking code", true, "123456"), NavModelActivityDetail("Destination", false, "...2222")),
            isShareEnable = true, isBackEnable = true, autoDirect = false, redirectDetail = null)
        val host = Launch.behindChecks(R.id.fragmentPaymentDetail, bundleOf("navModel" to paid), graph = R.navigation.nav_graph_home)
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentPaymentDetail)?.view?.let { "123456" in Launch.texts(it) } == true })
        val detail = Launch.shown(host) as FragmentPaymentDetail
        val rows = detail.requireView().findViewById<RecyclerView>(R.id.recyclerViewDetails)
        val clipboard = detail.requireContext().getSystemService(ClipboardManager::class.java)
        // Child 0 is the copyable tracking-code row. Tapping it puts its value, not its label, on
        // the clipboard.
        Launch.tap(rows.getChildAt(0))
        assertEquals("123456", clipboard.primaryClip!!.getItemAt(0).text.toString())

        Launch.tap(detail.requireView().findViewById<View>(R.id.buttonShare))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the receipt types open half a second after the tap
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetReceiptType } })
        val types = host.childFragmentManager.fragments.filterIsInstance<BottomSheetReceiptType>().single()
            .requireView().findViewById<RecyclerView>(R.id.recyclerViewReceiptType)
        // Two receipt types are offered. The wait is on childCount because the list lays out its
        // rows after the sheet is added.
        assertTrue(Launch.idleUntil { types.childCount == 2 })
        Launch.tap(types.getChildAt(0)) // as text
        // The share goes through a chooser, so the real send intent is nested in the chooser's
        // EXTRA_INTENT and its text is read from there.
        val chooser = shadowOf(detail.requireActivity()).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Each row is rendered as "label: value", and the status is included too. Passing text as
        // the message shows the whole shared text on failure.
        assertTrue(text, "Tracking code: 123456" in text && "Destination: ...2222" in text && "SUCCESS" in text)
    }
}
