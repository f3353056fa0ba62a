/*
 * Loads transaction pages from the remote API as cold flows that emit a loading Resource, then one
 * success or one error Resource. One path fetches drafts, pauses, fetches the requested page and
 * merges both. The other fetches only the page. Requests and mapping run on the IO dispatcher, and
 * any thrown exception becomes an error Resource with null data.
 */
package com.prisalin.repository.transactions

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.transactions.RequestTransactionsDomain
import com.prisalin.mini_domain.model.transactions.ResponseDraftsDomain
import com.prisalin.mini_domain.model.transactions.ResponseTransactionsDomain
import com.prisalin.remote.ErrorHandler

import repository.RepositoryTransactions

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

import api.ApiTransactions

import i10.ErrorInfoMapper

import mapping.TransactionsMapping

class RepositoryTransactionsImpl(
    private val apiTransactions: ApiTransactions,
    private val errorHandler: ErrorHandler
) : RepositoryTransactions {

    /**
     * Both requests are built from the same params, but only the transactions call gets page and
     * size. The drafts call receives neither.
     */
    override fun getTransactionsByDrafts(params: RequestTransactionsDomain): Flow<Resource<ResponseTransactionsDomain>> = flow {
        emit(Resource.loading())
        val drafts = apiTransactions.getDrafts(TransactionsMapping.toRequestBodyTransaction(params))
        val draftsDomain: ResponseDraftsDomain = TransactionsMapping.toResponseDraftsDomain(drafts)
        // Suspends 400 ms between the two requests. If the collector is cancelled during this
        // pause, the transactions call never starts.
        delay(400)
        val responseTransactions = apiTransactions.getTransactions(
            TransactionsMapping.toRequestBodyTransaction(params),
            params.page,
            params.size
        )
        val allTransactions = TransactionsMapping.toResponseTransactionsDomain(responseTransactions)
        emit(
            Resource.success(
                TransactionsMapping.mergeDrafts(
                    draftsDomain,
                    allTransactions
                )
            )
        )
    }.flowOn(Dispatchers.IO).catch {
        // Because catch comes after flowOn, it runs in the collector's context. It catches
        // failures from either request or any mapping step, so the error follows the loading
        // emission already sent.
        errorHandler.handle(it, true).run {
            emit(
                Resource.error<ResponseTransactionsDomain>(
                    ErrorInfoMapper.toErrorInfo(this), null
                )
            )
        }
    }

    /**
     * Follows the same loading, success and error sequence as the drafts variant, with a single
     * request and no merge.
     */
    override fun getAllTransactions(params: RequestTransactionsDomain): Flow<Resource<ResponseTransactionsDomain>> = flow {
        emit(Resource.loading())
        val transactionRequest = TransactionsMapping.toRequestBodyTransaction(params)
        val responseTransactions =
            apiTransactions.getTransactions(transactionRequest, params.page, params.size)
        emit(Resource.success(TransactionsMapping.toResponseTransactionsDomain(responseTransactions)))
    }.flowOn(Dispatchers.IO).catch {
        errorHandler.handle(it, true).run {
            emit(
                Resource.error<ResponseTransactionsDomain>(
                    ErrorInfoMapper.toErrorInfo(this), null
                )
            )
        }
    }
}
