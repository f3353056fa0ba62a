package com.prisalin.card_to_card

import android.os.Looper
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.card_to_card.ui.editNameCard.BottomSheetEditNameCard
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCard
import com.prisalin.design_system.ButtonProgress
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.navigation.model.card2card.NavModelUpdateCard
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecases.RegisterCardUseCase
import java.time.Duration

/** Card-to-card's name sheet, opened by the main screen, driven through its views against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EditNameCardTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a card renamed in its sheet shows its new name on the main screen`() {
        runBlocking {
            GlobalContext.get().get<RegisterCardUseCase>()
                .execute(RequestRegisterCardDomain("Sara", false, "603799", "1111", "6037991111111111")).last()
        }
        val host = Launch.behindChecks(R.id.fragmentMainCardToCard, graph = R.navigation.nav_graph_home)
        val main = Launch.shown(host) as FragmentMainCardToCard
        val list = main.requireView().findViewById<RecyclerView>(R.id.userCardsList)
        assertTrue(Launch.idleUntil { "Sara" in Launch.texts(list) })
        val card = (list.adapter as com.prisalin.card_to_card.ui.main.UserCardAdapter).currentList.last()

        // the expiry dialog's answer leads the main screen to the name sheet
        host.childFragmentManager.setFragmentResult(
            "expiration_date",
            bundleOf("expiration_date" to NavModelUpdateCard("2030", "05", null, card.cardIndex, false, 0, null, null))
        )
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(Launch.idleUntil { host.childFragmentManager.fragments.any { it is BottomSheetEditNameCard } })
        val sheet = host.childFragmentManager.fragments.filterIsInstance<BottomSheetEditNameCard>().single()
        sheet.requireView().findViewById<EditText>(R.id.editTextEditCardAlias).setText("Sister")
        sheet.requireView().findViewById<ButtonProgress>(R.id.buttonConfirm).performClick()

        assertTrue(Launch.idleUntil { "Sister" in Launch.texts(list) })
    }
}
