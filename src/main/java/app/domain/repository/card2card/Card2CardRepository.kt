/*
 * Declares the card-to-card data operations the screens call. Each one returns a Flow of Resource,
 * whose status, data and error fields carry the outcome to the collector.
 */
package app.domain.repository.card2card

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.RequestBodyCardProfileDomain
import com.prisalin.mini_domain.model.card2card.RequestCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.RequestCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.RequestSourceCardsListDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardProfileDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardActiveBanksDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardConfigDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardDeleteCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.ResponseCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.ResponseSourceCardsListDomain
import com.prisalin.mini_domain.model.card2card.ResponseTargetCardsListDomain
import kotlinx.coroutines.flow.Flow

/** The card-to-card screens' repository (com.prisalin.card2card): what CardToCardRepositoryImpl overrides. */
interface Card2CardRepository {
    /**
     * Takes no input; the banks taking part come back in the Resource's data.
     */
    fun getActiveBanks(): Flow<Resource<ResponseCardToCardActiveBanksDomain>>
    /**
     * Unlike getSourceCardsList, takes no request.
     */
    fun getTargetCardsList(): Flow<Resource<ResponseTargetCardsListDomain>>
    fun getCardProfile(param: RequestBodyCardProfileDomain): Flow<Resource<ResponseCardProfileDomain>>
    fun verifyCard(param: RequestCardToCardVerifyDomain): Flow<Resource<ResponseCardToCardVerifyDomain>>
    /**
     * Takes no input and answers with the card-to-card configuration model.
     */
    fun getConfig(): Flow<Resource<ResponseCardToCardConfigDomain>>
    fun updateCard(param: RequestCardToCardUpdateCardDomain): Flow<Resource<ResponseCardToCardUpdateCardDomain>>
    fun getSourceCardsList(param: RequestSourceCardsListDomain): Flow<Resource<ResponseSourceCardsListDomain>>
    fun checkSource(param: RequestCheckSourceDomain): Flow<Resource<ResponseCheckSourceDomain>>
    /**
     * Gives the Resource's data as a plain String rather than a domain model.
     */
    fun getBankCertFile(param: String): Flow<Resource<String>>
    /**
     * Takes its card as a bare String rather than a request model, and answers with the delete
     * result model.
     */
    fun deleteCard(param: String): Flow<Resource<ResponseCardToCardDeleteCardDomain>>
}
