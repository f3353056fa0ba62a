/*
 * Checks three card-to-card use cases taken from the global Koin context, each read through the
 * last value its flow emits. The first test registers a card through RegisterCardUseCase. It then
 * reads that card back as the user's only source card and probes which card numbers
 * UseCaseCardFindInActiveBanks accepts. The second test feeds amounts and a range to
 * UseCaseCardToCardValidateAmount. The Koin context and the backend are torn down after every
 * test.
 */
package com.prisalin.card_to_card

import com.prisalin.app.android.Launch
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardFindInActiveBanks
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseCardToCardValidateAmount
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseUserSourceCardsList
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

/** The card_to_card screens' use cases from the app's Koin graph, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CardToCardUseCasesTest {
    /**
     * Started as each test instance is built, and JUnit builds one instance per test method, so
     * every test gets its own backend.
     */
    private val backend = Launch.startBackend()
    /**
     * Lazy, so the global Koin context is read on first use inside a test body rather than while
     * the instance is constructed.
     */
    private val koin by lazy { GlobalContext.get() }

    @After
    fun stop() {
        // Runs after every test, pass or fail, so the next test's instance starts with no global
        // Koin context left over.
        stopKoin()
        backend.stop()
    }

    @Test
    fun `a registered card is a source card of its active bank, an inactive bank's card is refused as a source only`() = runBlocking {
        // last() waits for the registration flow to finish before the card list is read.
        koin.get<RegisterCardUseCase>().execute(RequestRegisterCardDomain("Sara", false, "610433", "2222", "6104332222222222")).last()
        // single() fails unless exactly one source card comes back, so the card just registered
        // must be the only one.
        val card = koin.get<UseCaseUserSourceCardsList>().invoke(Unit).last().data!!.responseCardC2CS!!.single()!!
        assertEquals(true, card.activeBank)

        val find = koin.get<UseCaseCardFindInActiveBanks>()
        // A number with the registered card's 610433 prefix is expected to resolve to Bank Two
        // when checked as a source card.
        assertEquals("Bank Two", find(UseCaseCardFindInActiveBanks.Params("6104331111111111", true)).last().data?.name)
        val inactive = UseCaseCardFindInActiveBanks.Params("6274121111111111", sourceCard = true)
        // The 627412 number fails as a source card but succeeds with sourceCard false, so the
        // refusal applies to source cards only.
        assertEquals(Resource.Status.ERROR, find(inactive).last().status)
        assertEquals(Resource.Status.SUCCESS, find(inactive.copy(sourceCard = false)).last().status)
        // A number no bank matches is an ERROR, here with sourceCard left at its default.
        assertEquals(Resource.Status.ERROR, find(UseCaseCardFindInActiveBanks.Params("1111111111111111")).last().status)
    }

    @Test
    fun `an amount outside the bank's range is refused, one within it is read out in toman`() = runBlocking {
        val validate = koin.get<UseCaseCardToCardValidateAmount>()
        // The amount 5,000 is below the range's lower bound of 10,000, so the result is ERROR.
        assertEquals(Resource.Status.ERROR, validate(UseCaseCardToCardValidateAmount.Params(5_000, 10_000, 50_000_000)).last().status)
        // 125,000 is read out as 12,500 toman, a tenth of the amount.
        assertEquals("دوازده هزار و پانصد تومان", validate(UseCaseCardToCardValidateAmount.Params(125_000, 10_000, 50_000_000)).last().data)
        // 10,005 splits into 1,000 toman and a remainder of 5 rial; the expected text ends in a
        // space, which the comparison needs.
        assertEquals("یک هزار تومان و 5 ریال ", validate(UseCaseCardToCardValidateAmount.Params(10_005, 10_000, 50_000_000)).last().data)
    }
}
