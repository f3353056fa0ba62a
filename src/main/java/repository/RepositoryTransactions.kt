package repository

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.transactions.RequestTransactionsDomain
import com.prisalin.mini_domain.model.transactions.ResponseTransactionsDomain
import kotlinx.coroutines.flow.Flow

/** The user's transactions: a page of them, or the first page with the drafts above it. */
interface RepositoryTransactions {
    fun getTransactionsByDrafts(params: RequestTransactionsDomain): Flow<Resource<ResponseTransactionsDomain>>

    fun getAllTransactions(params: RequestTransactionsDomain): Flow<Resource<ResponseTransactionsDomain>>
}
