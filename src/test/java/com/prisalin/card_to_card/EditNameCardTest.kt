/*
 * Reaches the card name sheet through the main screen. The test registers a card with an expiry
 * and taps its page, which opens DialogExpirationDate; confirming the dialog opens
 * BottomSheetEditNameCard. Saving an alias in the sheet updates the main list, and saving an empty
 * alias brings back the holder's name. Both the dialog and the sheet are found among the host's
 * child fragments.
 */
package com.prisalin.card_to_card

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.card_to_card.ui.editNameCard.BottomSheetEditNameCard
import com.prisalin.card_to_card.ui.expirationDate.DialogExpirationDate
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCard
import com.prisalin.design_system.ButtonProgress
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecases.RegisterCardUseCase
import java.time.Duration

/** Card-to-card's expiry dialog and name sheet, opened by the main screen, driven through their views against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EditNameCardTest {
    /**
     * One backend per test instance, since JUnit builds a new instance for each test method.
     */
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        // Runs after every test so no Koin context carries into the next one.
        stopKoin()
        backend.stop()
    }

    @Test
    fun `an expired card's page opens the expiry dialog, whose confirm renames the card in its sheet, and an emptied name shows its holder`() {
        runBlocking {
            // The expireDate 1399/01 stored here is what the sheet later shows in its expiry
            // field.
            GlobalContext.get().get<RegisterCardUseCase>()
                .execute(RequestRegisterCardDomain("Sara", false, "603799", "1111", "6037991111111111", expireDate = "1399/01")).last()
        }
        val host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        val main = Launch.shown(host) as FragmentMainCardToCard
        val list = main.requireView().findViewById<RecyclerView>(R.id.userCardsList)
        // The card's page is at position 1; the wait also makes sure its view holder is bound
        // before nameSheet taps it.
        assertTrue(Launch.idleUntil { "Sara" in Launch.texts(list) && list.findViewHolderForAdapterPosition(1) != null })

        // the card's expiry (stored at its registration) has passed: its page opens the dialog,
        // whose confirm leads the main screen to the name sheet with the card's expiry
        fun nameSheet(): View {
            // Each call starts from the card's page, so the dialog and then the sheet open again
            // for the second edit.
            Launch.tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
            assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is DialogExpirationDate } })
            val dialog = host.childFragmentManager.fragments.filterIsInstance<DialogExpirationDate>().single()
            Launch.tap(dialog.requireView().findViewById<View>(R.id.btnConfirm))
            // Advances the main looper's clock by 600 ms so delayed work posted after the confirm
            // can run before the sheet is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetEditNameCard } })
            // single() fails if an earlier sheet is still attached, which is why the second call
            // comes only after waiting for none.
            return host.childFragmentManager.fragments.filterIsInstance<BottomSheetEditNameCard>().single().requireView()
        }
        val sheet = nameSheet()
        // The sheet is filled with the expiry given at registration.
        assertEquals("1399/01", sheet.findViewById<EditText>(R.id.editTextEditCardExpierDate).text.toString())
        sheet.findViewById<EditText>(R.id.editTextEditCardAlias).setText("Sister")
        // The label is read from the ButtonProgress's inner materialButton, which is also the view
        // tapped.
        val save = sheet.findViewById<ButtonProgress>(R.id.buttonConfirm).findViewById<TextView>(R.id.materialButton)
        assertEquals("Save", save.text.toString())
        Launch.tap(save)

        // Sister appearing in the main list shows the list reloaded after the save, while the
        // sheet was closing.
        assertTrue(Launch.idleUntil { "Sister" in Launch.texts(list) })

        // the name emptied and saved: the card shows its holder again
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.none { it is BottomSheetEditNameCard } })
        val again = nameSheet()
        // An empty alias is saved rather than refused, and the row falls back to the holder's
        // name, Sara.
        again.findViewById<EditText>(R.id.editTextEditCardAlias).setText("")
        Launch.tap(again.findViewById<ButtonProgress>(R.id.buttonConfirm).findViewById(R.id.materialButton))
        assertTrue(Launch.idleUntil { "Sara" in Launch.texts(list) && "Sister" !in Launch.texts(list) })
    }
}
