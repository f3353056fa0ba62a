package com.prisalin.card_to_card

import com.prisalin.app.android.Launch
import com.prisalin.card_to_card.ui.main.FragmentMainCardToCardArgs
import com.prisalin.card_to_card.ui.main.ViewModelMainCardToCard
import com.prisalin.mini_domain.model.Resource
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
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import usecases.RegisterCardUseCase

/** Card-to-card's main screen (its view model from the app's Koin graph) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainCardToCardTest {
    private val backend = Launch.startBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `the main screen lists the user's source cards, each marked with its bank's state, and the repeat transfers' banner`() {
        val koin = GlobalContext.get()
        runBlocking {
            val register = koin.get<RegisterCardUseCase>()
            register.execute(RequestRegisterCardDomain("Sara", false, "603799", "1111", "6037991111111111")).last()
            register.execute(RequestRegisterCardDomain("Sara", false, "627412", "3333", "6274123333333333")).last()
            register.execute(RequestRegisterCardDomain("Ali", true, "610433", "2222", "6104332222222222")).last()
        }
        val viewModel = koin.get<ViewModelMainCardToCard> { parametersOf(FragmentMainCardToCardArgs()) }

        assertTrue(Launch.idleUntil {
            viewModel.getUserCards().value.status == Resource.Status.SUCCESS &&
                viewModel.getRepeatTransConfig().value.status == Resource.Status.SUCCESS
        })
        val cards = viewModel.getUserCards().value.data!!.responseCardC2CS!!.filterNotNull()
        assertEquals(listOf("1111" to true, "3333" to false), cards.map { it.postfix to it.activeBank })
        assertEquals("Repeat transfers", viewModel.getRepeatTransConfig().value.data?.banner?.title)
        assertTrue(viewModel.getRepeatTransList().value.data?.recommendations.isNullOrEmpty())
    }
}
