/*
 * Declares the card-to-card calls as plain functions returning Flows of Resource, so the Flow can
 * be built outside a coroutine and runs only when collected. Most success payloads are nullable,
 * so a successful Resource may still carry no data and callers must handle null.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestBodyPaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.RequestC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCard2CardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCardToCardPaymentConfigDomain
import com.prisalin.mini_domain.model.cardToCard.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.cardToCard.RequestPutRepeatTransactionDomain
import com.prisalin.mini_domain.model.cardToCard.RequestSourceCardsListDomainC2C
import com.prisalin.mini_domain.model.cardToCard.RequestUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseActiveBanksC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardAmountConfigDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCardsListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseCheckSourceDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseDeleteCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponsePaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionConfigC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseRepeatTransActionListC2CDomain
import com.prisalin.mini_domain.model.cardToCard.ResponseUpdateCardC2CDomain
import com.prisalin.mini_domain.model.cardToCard.cardConfig.ResponseC2CCardConfigDomain
import com.prisalin.mini_domain.model.cardToCard.register.RequestRegisterCardDomain
import com.prisalin.mini_domain.model.cardToCard.register.ResponseRegisterCardDomain
import kotlinx.coroutines.flow.Flow

/** The user's cards, the banks that take part, and card-to-card transfers with their one-time code. */
interface CardToCardRepository {
    /**
     * Requests a dynamic pin for a transfer; the response may be null even on success.
     */
    fun sendOtp(param: RequestC2CDynamicPinDomain): Flow<Resource<ResponseC2CDynamicPinDomain?>>
    /**
     * Takes the repeat transaction's id alone and, unlike putRepeatTransaction, reports a non-null
     * Unit.
     */
    fun deleteRepeatTransaction(id: String): Flow<Resource<Unit>>
    /**
     * Takes the card as a plain string rather than a request object.
     */
    fun deleteCard(param: String): Flow<Resource<ResponseDeleteCardC2CDomain?>>
    fun getCardConfig(): Flow<Resource<ResponseC2CCardConfigDomain?>>
    fun registerCard(param: RequestRegisterCardDomain): Flow<Resource<ResponseRegisterCardDomain?>>
    fun updateCard(param: RequestUpdateCardC2CDomain): Flow<Resource<ResponseUpdateCardC2CDomain?>>
    /**
     * The flag is passed through so the caller chooses whether a locally cached bank list may be
     * used; list entries themselves may be null.
     */
    fun getBanksList(enableLocalCache: Boolean): Flow<Resource<List<ResponseActiveBanksC2CDomain?>>>
    fun checkSource(param: RequestCheckSourceDomain): Flow<Resource<ResponseCheckSourceDomain?>>
    /**
     * Takes the same request and returns the same response type as getUserSourceCardList, so the
     * two differ only in which side's cards the implementation fetches.
     */
    fun getDestinationUserSourceCardList(param: RequestSourceCardsListDomainC2C): Flow<Resource<ResponseCardsListC2CDomain?>>
    fun getUserSourceCardList(param: RequestSourceCardsListDomainC2C): Flow<Resource<ResponseCardsListC2CDomain?>>
    /**
     * Returns the amount config for the given payment config request.
     */
    fun getPaymentConfig(requestCardToCardPaymentConfigDomain: RequestCardToCardPaymentConfigDomain): Flow<Resource<ResponseCardToCardAmountConfigDomain?>>
    fun putRepeatTransaction(param: RequestPutRepeatTransactionDomain): Flow<Resource<Unit?>>
    fun getRepeatTransAction(): Flow<Resource<ResponseRepeatTransActionListC2CDomain?>>
    fun getRepeatTransActionConfig(): Flow<Resource<ResponseRepeatTransActionConfigC2CDomain?>>
    /**
     * Performs the transfer itself; the result may be null even on success.
     */
    fun paymentCard2CardAction(requestBodyPaymentCard2Card: RequestBodyPaymentC2CDomain): Flow<Resource<ResponsePaymentC2CDomain?>>
    fun getCardProfile(param: RequestBodyCardProfileDomainC2C): Flow<Resource<ResponseCardProfileC2CDomain?>>
    /**
     * Verifies a card with the given request and returns the verification result, possibly null.
     */
    fun verifyCard(param: RequestCard2CardVerifyDomain): Flow<Resource<ResponseCardToCardVerifyDomain?>>
}
