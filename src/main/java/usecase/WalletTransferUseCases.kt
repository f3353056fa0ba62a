package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashOut.fromWallet.RequestCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseWalletsTransferConfigDomain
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
