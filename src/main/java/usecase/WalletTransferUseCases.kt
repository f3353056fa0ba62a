package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.RequestCashOutRecommendationsDomain
import com.prisalin.mini_domain.model.cashOut.ResponseCashOutRecommendationDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.RequestCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseWalletsTransferConfigDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import kotlinx.coroutines.flow.Flow
import repository.CashOutRepository

/** The wallet transfer's limits: minimum, maximum, today's remaining cap, the balance. */
class GetWalletTransferConfigUseCase(private val repository: CashOutRepository) : UseCase<Unit, ResponseWalletsTransferConfigDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseWalletsTransferConfigDomain>> = repository.getWalletTransferConfig()
}

/** A transfer of an amount to a phone number's wallet: the ticket the payment SDK pays. */
class CreateTicketUseCase(private val repository: CashOutRepository) :
    UseCase<RequestCreateWalletTransferTicketDomain, ResponseCreateWalletTransferTicketDomain>() {
    override suspend fun invoke(param: RequestCreateWalletTransferTicketDomain): Flow<Resource<ResponseCreateWalletTransferTicketDomain>> =
        repository.createWalletTransferTicket(param)
}

/** The wallet's holder behind a phone number. */
class UseCaseGetProfileByPhoneNumber(private val repository: CashOutRepository) : UseCase<String, ResponseGetUserProfileDomain>() {
    override suspend fun invoke(param: String): Flow<Resource<ResponseGetUserProfileDomain>> = repository.getProfileByCellNumber(param)
}

/** The numbers recommended for a kind of payment (for a wallet transfer: the numbers transferred to before). */
class UseCaseGetRecommendation(private val repository: CashOutRepository) :
    UseCase<RequestCashOutRecommendationsDomain, ResponseCashOutRecommendationDomain>() {
    override suspend fun invoke(param: RequestCashOutRecommendationsDomain): Flow<Resource<ResponseCashOutRecommendationDomain>> =
        repository.getRecommendation(param)
}
