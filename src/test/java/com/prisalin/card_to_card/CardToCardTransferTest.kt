/*
 * Runs card-to-card transfers under Robolectric and checks the backend state they leave. The first
 * test walks from home's entry through source, destination, amount, details, credential sheet and
 * payment detail. It types the one-time code that the backend stores under CARD_OTP for the source
 * PAN. The other tests start at the amount screen through amountScreen, which seeds a saved source
 * card into CARDS and hands both card profiles in as navigation arguments. Backend state maps
 * steer the flow as inputs (CARD_TRANSFER_METHOD, CARD_UNVERIFIED) and are asserted as outputs
 * (CARD_BALANCES, CARD_OTP_REQUEST, CARD_REPEATS).
 */
package com.prisalin.card_to_card

import android.view.View
import android.widget.EditText
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.backend.CARD_BALANCES
import com.prisalin.backend.CARD_OTP
import com.prisalin.backend.CARD_OTP_REQUEST
import com.prisalin.backend.CARD_REPEATS
import com.prisalin.backend.CARDS
import com.prisalin.backend.CARD_TRANSFER_METHOD
import com.prisalin.backend.CARD_UNVERIFIED
import androidx.core.os.bundleOf
import com.prisalin.card2card.ui.amount.dialogVerificationError.DialogVerificationErrorC2c
import com.prisalin.navigation.model.card2card.CardNumberC2C
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.card_to_card.ui.amount.FragmentAmountCardToCard
import com.prisalin.card_to_card.ui.confirmation.BottomSheetConfirmationCardToCard
import com.prisalin.card_to_card.ui.credential.BottomSheetCardToCardCredential
import com.prisalin.card_to_card.ui.destinationCard.FragmentDestinationCard
import com.prisalin.card_to_card.ui.sourceCard.FragmentSourceCard
import com.prisalin.paymentdetail.ui.FragmentPaymentDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Card-to-card's transfer from home's entry: source, destination, amount, details, credentials, payment, its detail. */
@RunWith(RobolectricTestRunner::class)
class CardToCardTransferTest {
    private val backend = Launch.startBackend()
    /**
     * Only the test that opens through home sets this, so amountScreen's hosts are not finished in
     * stop().
     */
    private var opened: androidx.navigation.fragment.NavHostFragment? = null

    @After
    fun stop() {
        // The activity is finished and the looper idled before Koin and the backend are stopped.
        opened?.requireActivity()?.finish()
        ShadowLooper.idleMainLooper()
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a transfer made from home's card-to-card entry moves the amount from the source card to the destination`() {
        val host = openCardToCardFromHome().also { opened = it }
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentSourceCard })
        val source = Launch.shown(host) as FragmentSourceCard
        source.requireView().findViewById<EditText>(R.id.editTextSourceCard).setText("6037991234567890")
        // The holder name comes from the backend's lookup of the typed number; for this PAN it
        // ends in its last four digits, 7890.
        assertTrue(Launch.idleUntil { "Card holder 7890" in Launch.texts(source.requireView()) })
        Launch.tap(source.requireView().findViewById<View>(R.id.buttonConfirm).findViewById<View>(R.id.materialButton))

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentDestinationCard })
        val destination = Launch.shown(host) as FragmentDestinationCard
        val number = destination.requireView().findViewById<EditText>(R.id.editTextFindCardPin)
        val layout = destination.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textInputLayout)
        number.setText("610433") // typed as a user types: the bank named by the first six digits, then the rest
        // The helper text is the destination_card_bank_name string formatted with "Bank Two",
        // shown once the first six digits are known.
        assertTrue(Launch.idleUntil { layout.helperText?.toString() == destination.getString(R.string.destination_card_bank_name, "Bank Two") })
        number.setText("6104332222222222")
        val find = destination.requireView().findViewById<View>(R.id.button)
        // The find button turns on only after the full number is typed.
        assertTrue(Launch.idleUntil { find.isEnabled })
        Launch.tap(find)

        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentAmountCardToCard })
        val amount = Launch.shown(host) as FragmentAmountCardToCard
        val submit = amount.requireView().findViewById<View>(R.id.buttonSubmit)
        // The condition never holds, so this only lets the main looper run for 2_000; the false
        // result is ignored.
        Launch.idleUntil(2_000) { false } // the amount's watcher is attached after the screen settles
        val field = amount.requireView().findViewById<EditText>(R.id.editTextAmount)
        val enabled = { submit.findViewById<View>(R.id.materialButton).isEnabled } // the button the wrapper enables
        field.setText("500000")
        assertTrue(Launch.idleUntil { enabled() })
        // Typing 500000, then 200000000, then 500000 again checks that the limit check turns the
        // button both off and back on as the text changes.
        field.setText("200000000") // over the banks' maximum (the stand-in's payment config)
        assertTrue(Launch.idleUntil { !enabled() })
        field.setText("500000")
        assertTrue(Launch.idleUntil { enabled() })
        Launch.tap(submit.findViewById(R.id.materialButton))

        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetConfirmationCardToCard } })
        val details = host.childFragmentManager.fragments.filterIsInstance<BottomSheetConfirmationCardToCard>().single()
        assertTrue("Card holder 2222" in Launch.texts(details.requireView()))
        val confirm = details.requireView().findViewById<View>(R.id.buttonConfirmActivationCardToCard)
        // Asserts only the button's resting state before the tap.
        assertFalse(confirm.findViewById<View>(R.id.progressBar).isShown) // a button at rest: no spinner over its label
        Launch.tap(confirm.findViewById(R.id.materialButton))

        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetCardToCardCredential } })
        val credential = host.childFragmentManager.fragments.filterIsInstance<BottomSheetCardToCardCredential>().single()
        val sheet = credential.requireView()
        sheet.findViewById<EditText>(R.id.editTextFindCvv2).setText("123")
        // Sets the expiry as the date picker's callback would, without opening the picker.
        credential.onDateSelected("1405", "06", "01")
        Launch.tap(sheet.findViewById<View>(R.id.btnConfirm)) // the dynamic PIN, sent to the source card's holder
        @Suppress("UNCHECKED_CAST")
        val codes = { backend.state.values[CARD_OTP] as Map<String, String>? }
        assertTrue(Launch.idleUntil { codes()?.get("6037991234567890") != null })
        // Types the very code the backend issued for the source PAN, so Pay can turn on.
        sheet.findViewById<EditText>(R.id.editTextPassword).setText(codes()!!["6037991234567890"])
        val pay = sheet.findViewById<View>(R.id.btnPay).findViewById<View>(R.id.materialButton)
        assertTrue(Launch.idleUntil { pay.isEnabled })
        Launch.tap(pay)

        @Suppress("UNCHECKED_CAST")
        val balances = { backend.state.values[CARD_BALANCES] as Map<String, Long> }
        // Both balances are checked. The destination receives 500_000 and the source drops from
        // 10_000_000 to 9_500_000.
        assertTrue(Launch.idleUntil { balances()["6104332222222222"] == 500_000L })
        assertEquals(10_000_000L - 500_000L, balances()["6037991234567890"])
        assertTrue(Launch.idleUntil { (Launch.shown(host) as? FragmentPaymentDetail)?.view?.let { "Transfer done" in Launch.texts(it) } == true })
        // the recipient named in the transfer is the destination card's holder, not the source card's
        assertEquals("Card holder 2222", (backend.state.values[CARD_REPEATS] as List<*>).map { (it as Map<*, *>)["destFullName"] }.single())
    }

    @Test
    fun `a saved source card's stored expiry is the credentials' expiry, and Pay turns on after the CVV2 and the code alone`() {
        val (host, amount) = amountScreen()
        val submit = amount.requireView().findViewById<View>(R.id.buttonSubmit).findViewById<View>(R.id.materialButton)
        amount.requireView().findViewById<EditText>(R.id.editTextAmount).setText("500000")
        assertTrue(Launch.idleUntil { submit.isEnabled })
        Launch.tap(submit)
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetConfirmationCardToCard } })
        val details = host.childFragmentManager.fragments.filterIsInstance<BottomSheetConfirmationCardToCard>().single()
        Launch.tap(details.requireView().findViewById<View>(R.id.buttonConfirmActivationCardToCard).findViewById(R.id.materialButton))

        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetCardToCardCredential && it.view != null } })
        val credential = host.childFragmentManager.fragments.filterIsInstance<BottomSheetCardToCardCredential>().single()
        val sheet = credential.requireView()
        // The field is prefilled from the source profile's stored expireDate, "1405/09", before
        // anything is picked.
        assertEquals("1405/09", sheet.findViewById<EditText>(R.id.editTextExpireDate).text.toString())
        sheet.findViewById<EditText>(R.id.editTextFindCvv2).setText("123") // the expiry not picked: the card's stored one
        // Confirming with only the CVV2 typed asks for the code; no expiry is chosen on the sheet.
        Launch.tap(sheet.findViewById<View>(R.id.btnConfirm))
        @Suppress("UNCHECKED_CAST")
        val codes = { backend.state.values[CARD_OTP] as Map<String, String>? }
        assertTrue(Launch.idleUntil { codes()?.get("6037991234567890") != null })
        val asked = backend.state.values[CARD_OTP_REQUEST] as Map<*, *> // the code asked with the source card's expiry and the amount
        // The recorded request carries the source card's stored expiry. The target's is null
        // because the destination profile had none.
        assertEquals("1405/09", (asked["pan"] as Map<*, *>)["expireDate"])
        assertEquals(null, (asked["targetPan"] as Map<*, *>)["expireDate"])
        // The typed "500000" reaches the backend as the number 500_000.0.
        assertEquals(500_000.0, asked["amount"])
        sheet.findViewById<EditText>(R.id.editTextPassword).setText(codes()!!["6037991234567890"])
        assertTrue(Launch.idleUntil { sheet.findViewById<View>(R.id.btnPay).findViewById<View>(R.id.materialButton).isEnabled })
    }

    /** The amount screen for a saved source card of Bank One (its expiry stored, 1405/09) and a typed card of Bank Two, as the
     *  destination card hands them. */
    private fun amountScreen(): Pair<androidx.navigation.fragment.NavHostFragment, FragmentAmountCardToCard> {
        // Seeds the saved source card into CARDS, so the backend knows index "c1-7890" and its
        // stored expiry.
        val cards = backend.state.get(CARDS) { java.util.concurrent.CopyOnWriteArrayList<MutableMap<String, Any?>>() }
        cards += mutableMapOf<String, Any?>("cardIndex" to "c1-7890", "pan" to "6037991234567890", "zone" to "source", "prefix" to "603799",
            "postfix" to "7890", "expireDate" to "1405/09")
        // type is "2" for a card with an index (saved) and "1" without one (typed). The bank codes
        // "017" and "012" are passed as they stand.
        fun card(pan: String, index: String?, bank: String, expireDate: String? = null) = NavModelCardProfile(cardNumberC2C = CardNumberC2C(pan),
            cardIndex = index, bankCode = bank, prefix = pan.take(6), postfix = pan.takeLast(4), xferCert = "xfer", type = if (index != null) "2" else "1",
            expireDate = expireDate)
        // Navigates straight to the amount screen, with the profiles under the argument keys
        // "sourceProfile" and "destinationProfile".
        val host = Launch.behindChecks(R.id.fragmentAmountCardToCard, bundleOf(
            "sourceProfile" to card("6037991234567890", "c1-7890", "017", "1405/09"), "destinationProfile" to card("6104332222222222", null, "012")
        ), graph = R.navigation.nav_graph_home)
        Launch.idleUntil(2_000) { false } // the amount's watcher is attached after the screen settles
        return host to Launch.shown(host) as FragmentAmountCardToCard
    }

    @Test
    fun `a bank asking for the cards' verification stops a transfer to an unverified account with the bank's dialogue`() {
        // Sets the transfer method 1 for bank code "017", the source profile's bankCode. Together
        // with the destination PAN in CARD_UNVERIFIED, this makes the backend refuse the transfer.
        backend.state.get(CARD_TRANSFER_METHOD) { mutableMapOf<String, Int>() }["017"] = 1
        backend.state.get(CARD_UNVERIFIED) { java.util.concurrent.CopyOnWriteArraySet<String>() } += "6104332222222222"
        val (host, amount) = amountScreen()
        val submit = amount.requireView().findViewById<View>(R.id.buttonSubmit).findViewById<View>(R.id.materialButton)
        amount.requireView().findViewById<EditText>(R.id.editTextAmount).setText("500000")
        assertTrue(Launch.idleUntil { submit.isEnabled })
        Launch.tap(submit)

        fun dialog() = host.childFragmentManager.fragments.filterIsInstance<DialogVerificationErrorC2c>().singleOrNull()
        // The dialog names the destination by its last four digits, 2222.
        assertTrue(Launch.idleUntil { dialog()?.view?.let { "Account of card ...2222 not verified" in Launch.texts(it) } == true })
        // The details sheet must never open once verification fails.
        assertTrue(host.childFragmentManager.fragments.none { it is BottomSheetConfirmationCardToCard })
    }
}
