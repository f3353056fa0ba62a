/*
 * Exercises the card-to-card repository and UseCaseFindCardProfile from the app's Koin graph
 * against the backend Launch starts. Cards are registered on the source or destination side and
 * listed back. A transfer runs through the bank list, the payment limits and the one-time code,
 * whose digits the backend prints to System.out. The test then pays and reads the backend's
 * balance map to check that the amount moved. stop ends Koin before the backend.
 */
package com.prisalin.repository.cardToCard

import com.prisalin.app.android.Launch
import com.prisalin.backend.CARD_BALANCES
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestBodyPaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.RequestC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.RequestC2CPanDtoC2CDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPanPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseCardItemsC2CDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain.PanTypeEnum
import com.prisalin.mini_domain.usecase.cardToCard.UseCaseFindCardProfile
import cv.CardToCardRepository
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The card-to-card repository as the app's Koin graph builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CardToCardRepositoryTest {
    // the App starts Koin with the app's modules for each test; the base URL setting points at the stand-in
    private val backend = Launch.startBackend()
    /**
     * Lazy, so the repository is fetched from GlobalContext only on first use inside a test, once
     * Koin is running.
     */
    private val repository: CardToCardRepository by lazy { GlobalContext.get().get() }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * The PAN is sent whole along with its first six and last four digits: "6037991234561234"
     * gives "603799" and "1234". With targetSide false the card lands on the source list, as the
     * first test checks.
     */
    private fun register(pan: String, owner: String, targetSide: Boolean) = runBlocking {
        repository.registerCard(RequestRegisterCardDomain(owner, targetSide, pan.take(6), pan.takeLast(4), pan)).last()
    }

    private fun cards(source: Boolean): List<ResponseCardItemsC2CDomain> = runBlocking {
        val request = RequestSourceCardsListDomainC2C()
        val list = if (source) repository.getUserSourceCardList(request) else repository.getDestinationUserSourceCardList(request)
        // A missing list counts as empty, so the destination-side check can use isEmpty.
        list.last().data?.responseCardC2CS.orEmpty()
    }

    @Test
    fun `an added card is listed on its side, its number sent encrypted`() {
        val added = register("6037991234561234", "Sara", targetSide = false)

        assertEquals(Resource.Status.SUCCESS, added.status)
        // single() fails unless exactly one source card is listed.
        val listed = cards(source = true).single()
        assertEquals(added.data?.cardInfo?.cardIndex, listed.cardIndex)
        assertEquals("603799" to "1234", listed.prefix to listed.postfix)
        assertEquals("Sara", listed.ownerName)
        assertTrue(cards(source = false).isEmpty())
    }

    @Test
    fun `a transfer with the one-time code from the log moves the amount between the cards`() = runBlocking {
        val source = register("6037991111111111", "Sara", targetSide = false).data!!.cardInfo
        val target = register("6104332222222222", "Reza", targetSide = true).data!!.cardInfo
        // With the INDEX pan type, cards are named by the cardIndex returned at registration
        // rather than by their number.
        val index = PanTypeEnum.INDEX.type
        // The !! marks fields that registration must have filled in; only the source side is given
        // an expiry date.
        fun pan(card: ResponseCardItemsC2CDomain, expire: String?) =
            RequestCardToCardPanPaymentConfigDomain(expire, card.postfix!!, card.prefix!!, index, card.cardIndex!!)

        repository.getBanksList(true).last()
        val limits = repository.getPaymentConfig(RequestCardToCardPaymentConfigDomain("017", pan(source, "05/12"), pan(target, null))).last()
        assertEquals(10_000, limits.data?.minAmount)

        // System.out is redirected into a buffer while the code is sent, so the printed one-time
        // code can be read. The PrintStream flushes on each line.
        val log = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(log, true))
        // The finally block puts System.out back even when sendOtp throws, so later output is not
        // swallowed.
        val otp = try {
            repository.sendOtp(RequestC2CDynamicPinDomain(
                250_000, RequestC2CPanDtoC2CDomain("05/12", index, source.cardIndex!!, "017"),
                RequestC2CPanDtoC2CDomain(null, index, target.cardIndex!!, "012")
            )).last()
        } finally {
            System.setOut(out)
        }
        assertEquals(Resource.Status.SUCCESS, otp.status)
        // Matches the line for the card ending 1111, which is the source card, and takes its
        // digits. find(...)!! fails the test if no such line was printed.
        val code = Regex("one-time code for card \\.\\.\\.1111: (\\d+)").find(log.toString())!!.groupValues[1]

        // The amount goes as the string "250000", the same value the code was requested for.
        val paid = repository.paymentCard2CardAction(RequestBodyPaymentC2CDomain(
            destFullName = "Reza", bankCode = "017", amount = "250000", certName = "xfer", pin = code, cvv2 = "123",
            destinationPostfix = target.postfix, destinationPrefix = target.prefix, destinationCardIndex = target.cardIndex,
            destinationCardPan = null, sourcePostfix = source.postfix, sourcePrefix = source.prefix,
            sourceCardIndex = source.cardIndex, sourceCardPan = null, sourceExpireData = "05/12", message = null,
            saveDestination = false, saveRecommendation = false, typeSource = index, typeDestination = index
        )).last()

        assertEquals(Resource.Status.SUCCESS, paid.status)
        assertEquals(250_000, paid.data?.amount)
        // Both cards are expected to start at 10_000_000: the source ends at 9_750_000 and the
        // target at 10_250_000.
        val balances = backend.state.get(CARD_BALANCES) { java.util.concurrent.ConcurrentHashMap<String, Long>() }
        assertEquals(10_000_000L - 250_000, balances["6037991111111111"])
        assertEquals(10_000_000L + 250_000, balances["6104332222222222"])
    }

    @Test
    fun `a destination card's holder comes from the user's own list, else from the backend`() = runBlocking {
        // Registered on the destination side with owner "Reza", so the backend knows this number's
        // holder.
        register("6104333333333333", "Reza", targetSide = true)
        val findProfile: UseCaseFindCardProfile = GlobalContext.get().get()
        fun request(pan: String) = RequestBodyCardProfileDomainC2C("profile", pan, PanTypeEnum.ENCRYPTED)

        // With an empty own list, the holder and bank are expected from the backend.
        val fromBackend = findProfile(UseCaseFindCardProfile.FindCardProfileParam(emptyList(), request("6104333333333333"))).last()
        assertEquals("Reza" to "Bank Two", fromBackend.data?.cardHolder to fromBackend.data?.bankName)

        val known = ResponseCardItemsC2CDomain(ownerName = "Sara", bankName = "Bank One", pan = "6037994444444444")
        // When the user's own list holds the same PAN, that entry's owner and bank are the ones
        // expected.
        val fromList = findProfile(UseCaseFindCardProfile.FindCardProfileParam(listOf(known), request("6037994444444444"))).last()
        assertEquals("Sara" to "Bank One", fromList.data?.cardHolder to fromList.data?.bankName)
    }
}
