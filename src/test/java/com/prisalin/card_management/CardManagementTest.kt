package com.prisalin.card_management

import com.prisalin.app.android.Launch
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.card_management.ui.debitcard.ViewModelAttachDebitCard
import com.prisalin.card_management.ui.debitcard.ViewModelDetachDebitCard
import com.prisalin.card_management.ui.tab.ViewModelCardManagementTab
import com.prisalin.mini_domain.model.cardManagement.PanDomainModel
import com.prisalin.mini_domain.model.cardManagement.RequestAttachDebitCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.navigation.model.cardManagement.CardsItemView
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import usecases.RegisterCardUseCase

/** Card management from the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CardManagementTest {
    private val backend = Launch.startBackend()
    private val koin by lazy { GlobalContext.get() }

    private val events = mutableListOf<String>()

    /** The analytics back end is an outside service: the test records what card management sends it. */
    @Before
    fun tracker() = loadKoinModules(module {
        single<AnalyticsTracker>(named("firebase")) {
            object : AnalyticsTracker {
                override fun tag(title: String, attrs: Map<String, String>, value: String?) { events += title }
            }
        }
    })

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun register(pan: String, targetSide: Boolean) = runBlocking {
        koin.get<RegisterCardUseCase>().execute(RequestRegisterCardDomain("Sara", targetSide, pan.take(6), pan.takeLast(4), pan)).last()
    }

    private fun sourceCards(): List<CardsItemView> {
        val tab = koin.get<ViewModelCardManagementTab>()
        tab.getCardsSource()
        assertTrue(Launch.idleUntil { tab.cardsList.value != null })
        return tab.cardsList.value!!
    }

    private fun debit(card: CardsItemView) = RequestAttachDebitCardDomain(PanDomainModel(2, card.prefix, card.postfix, card.cardIndex), 6)

    @Test
    fun `a card added is listed on its tab, attached to the debit service and detached`() {
        register("6037991234561234", targetSide = false)
        register("6104332222222222", targetSide = true)

        val card = sourceCards().single()
        assertEquals("603799" to "1234", card.prefix to card.postfix)
        assertEquals(listOf(6), card.availableServiceType)
        assertNull(card.attachedServiceType)
        val others = koin.get<ViewModelCardManagementTab>().apply { getCardsDestination() }
        assertTrue(Launch.idleUntil { others.cardsList.value != null })
        assertEquals("2222", others.cardsList.value!!.single().postfix)

        val attach = koin.get<ViewModelAttachDebitCard>()
        attach.attachDebitCard(debit(card))
        assertTrue(Launch.idleUntil { attach.success.value })
        assertEquals(listOf(6), sourceCards().single().attachedServiceType)

        val detach = koin.get<ViewModelDetachDebitCard>()
        detach.detachDebitCard(debit(card))
        assertTrue(Launch.idleUntil { detach.success.value })
        assertNull(sourceCards().single().attachedServiceType)
    }

    @Test
    fun `a card attached already is told apart from other errors`() {
        register("6037991234561234", targetSide = false)
        val card = sourceCards().single()
        val first = koin.get<ViewModelAttachDebitCard>()
        first.attachDebitCard(debit(card))
        assertTrue(Launch.idleUntil { first.success.value })

        val again = koin.get<ViewModelAttachDebitCard>()
        again.attachDebitCard(debit(card))
        assertTrue(Launch.idleUntil { again.alreadyAttached.value })
        assertFalse(again.success.value)
    }
}
