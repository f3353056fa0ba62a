/*
 * Declares the cash-out and wallet-transfer calls. Most answer with a LiveData of Resource.
 * Recommendations, the transfer config, the profile lookup by cell number and ticket creation
 * answer with a Flow of Resource instead, so callers collect those four from a coroutine rather
 * than observing them.
 */
package repository

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.RequestCashOutRecommendationsDomain
import com.prisalin.mini_domain.model.cashOut.RequestGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.RequestPostCardSourceDomain
import com.prisalin.mini_domain.model.cashOut.RequestRegisterCardCashOutDomain
import com.prisalin.mini_domain.model.cashOut.ResponseActiveBanksDomain
import com.prisalin.mini_domain.model.cashOut.ResponseCashOutRecommendationDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileConfigDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCashOutInfoDomain
import com.prisalin.mini_domain.model.cashOut.ResponsePostCardSourceDomain
import com.prisalin.mini_domain.model.cashOut.ResponseRegisterCardCashOutDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.RequestCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseWalletsTransferConfigDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import kotlinx.coroutines.flow.Flow

/** The wallet transfer and cash-out to a card (CashOutRepositoryImpl over the cash-out service). */
interface CashOutRepository {
    /**
     * This is the only call that needs both a key and a certFile beside its request.
     */
    fun getCardProfile(param: RequestGetCardProfileDomain, key: String, certFile: String): LiveData<Resource<ResponseGetCardProfileDomain>>
    fun getCardProfileConfig(): LiveData<Resource<ResponseGetCardProfileConfigDomain>>
    /**
     * Shares its request and response types with registerCardCashOutWithIndex; only this variant
     * takes a certFile.
     */
    fun registerCardCashOutWithPan(certFile: String, param: RequestRegisterCardCashOutDomain): LiveData<Resource<ResponseRegisterCardCashOutDomain>>
    /**
     * Uses the same request type as the PAN variant but passes no certFile.
     */
    fun registerCardCashOutWithIndex(param: RequestRegisterCardCashOutDomain): LiveData<Resource<ResponseRegisterCardCashOutDomain>>
    fun getActiveBanks(): LiveData<Resource<ResponseActiveBanksDomain>>
    fun getCashoutCardInfo(): LiveData<Resource<ResponseGetCashOutInfoDomain>>
    /**
     * Posts the card source and answers with its own response type, as LiveData.
     */
    fun postCardSource(param: RequestPostCardSourceDomain): LiveData<Resource<ResponsePostCardSourceDomain>>
    /**
     * Returns a Flow, unlike the card calls above, so it must be collected rather than observed.
     */
    fun getRecommendation(param: RequestCashOutRecommendationsDomain): Flow<Resource<ResponseCashOutRecommendationDomain>>
    /**
     * Takes no argument and answers with the transfer config as a Flow.
     */
    fun getWalletTransferConfig(): Flow<Resource<ResponseWalletsTransferConfigDomain>>
    /**
     * Takes a String and answers with a bare String inside the Resource, not a domain object.
     */
    fun bankCertFile(param: String): LiveData<Resource<String>>
    /**
     * Looks up a user profile by a String cell number and answers with a Flow.
     */
    fun getProfileByCellNumber(param: String): Flow<Resource<ResponseGetUserProfileDomain>>
    /**
     * Has the same shape as bankCertFile: a String in, a String Resource out.
     */
    fun cashOutCertFile(param: String): LiveData<Resource<String>>
    /**
     * The ticket's details travel in one domain request object, and the answer comes as a Flow.
     */
    fun createWalletTransferTicket(param: RequestCreateWalletTransferTicketDomain): Flow<Resource<ResponseCreateWalletTransferTicketDomain>>
}
