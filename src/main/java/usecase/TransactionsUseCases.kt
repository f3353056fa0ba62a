/*
 * Two use cases that pass the transaction request straight to the repository and return its flow
 * of resources unchanged; they differ only in which repository call they make.
 */
package usecase

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.transactions.RequestTransactionsDomain
import com.prisalin.mini_domain.model.transactions.ResponseTransactionsDomain
import kotlinx.coroutines.flow.Flow
import repository.RepositoryTransactions

/** A page of the user's transactions. */
class GetTransactionsUseCase(private val transactionRepository: RepositoryTransactions) :
    UseCase<RequestTransactionsDomain, ResponseTransactionsDomain>() {
    /**
     * Overrides execute, so the base class's invoke reaches this through its default hand-off.
     */
    override suspend fun execute(param: RequestTransactionsDomain): Flow<Resource<ResponseTransactionsDomain>> =
        transactionRepository.getAllTransactions(param)
}

/** The first page of the user's transactions with the drafts above it. */
class GetTransactionsByDraftsUseCase(private val transactionsRepository: RepositoryTransactions) :
    UseCase<RequestTransactionsDomain, ResponseTransactionsDomain>() {
    /**
     * Same shape as above, calling the drafts variant of the repository.
     */
    override suspend fun execute(param: RequestTransactionsDomain): Flow<Resource<ResponseTransactionsDomain>> =
        transactionsRepository.getTransactionsByDrafts(param)
}
