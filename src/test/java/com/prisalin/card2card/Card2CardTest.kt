/*
 * Calls the card-to-card use cases taken from the app's Koin graph directly inside runBlocking,
 * collecting each flow to its last emission. A source card is registered, then the config's
 * transfer bounds and the card list are read back. The source check runs twice: once with an
 * amount the backend accepts, expecting status NONE, and once with a larger amount, expecting an
 * ERROR resource.
 */
package com.prisalin.card2card

import com.prisalin.app.android.Launch
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.CardVerificationStatus
import com.prisalin.mini_domain.model.card2card.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.RequestSourceCardsListDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.usecase.card2card.SourceCardsUseCase
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardConfigAndGetActiveBanks
import com.prisalin.mini_domain.usecase.card2card.UseCaseCardToCardOtp
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import usecases.RegisterCardUseCase

/** The card-to-card screens' data layer from the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class Card2CardTest {
    private val backend = Launch.startBackend()
    /**
     * Resolved lazily, on first use inside a test, rather than when the instance is built.
     */
    private val koin by lazy { GlobalContext.get() }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a source card's transfer is checked against the backend's bounds, an amount over them refused`() = runBlocking {
        // last() waits for the registration flow to finish before the card list is read.
        koin.get<RegisterCardUseCase>().execute(RequestRegisterCardDomain("Sara", false, "610433", "2222", "6104332222222222")).last()
        val landing = koin.get<UseCaseCardToCardConfigAndGetActiveBanks>().invoke(Unit).last().data!!
        val config = landing.paymentConfig.data!!
        assertEquals(10_000 to 100_000_000, config.cardXferMin to config.cardXferMax)
        // single() fails unless the registered card is the only source card.
        val card = koin.get<SourceCardsUseCase>().invoke(RequestSourceCardsListDomain()).last().data!!.cards.single()
        assertEquals("Sara", card.ownerName)

        val check = koin.get<UseCaseCardToCardOtp>()
        val within = check.invoke(RequestCheckSourceDomain(card.prefix, card.postfix, amount = 40_000_000)).last()
        assertEquals(CardVerificationStatus.NONE, within.data?.status)
        // 60,000,000 is still under the config's 100,000,000 maximum, so the ERROR comes from the
        // backend's own check of this amount.
        val over = check.invoke(RequestCheckSourceDomain(card.prefix, card.postfix, amount = 60_000_000)).last()
        assertEquals(Resource.Status.ERROR, over.status)
    }
}
