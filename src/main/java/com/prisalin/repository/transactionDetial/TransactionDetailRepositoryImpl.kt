/*
 * Turns remote transaction, draft and donation responses from TransactionDetailDataSource into
 * TransactionDetailDomain models. The two suspend methods each define an anonymous
 * NetworkBoundResourceWithoutCatch that supplies only the request and the mapping, then return
 * build().getResult(). The draft method builds a LiveData by hand, emitting loading and then
 * either success or error. Every path replaces missing remote fields with defaults, and the shared
 * errorHandler is given to each resource and also converts the draft's failures.
 */
package com.prisalin.repository.transactionDetial

import androidx.lifecycle.liveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.transactionDetail.Result
import com.prisalin.mini_domain.model.transactionDetail.TransactionDetailDomain
import com.prisalin.mini_domain.model.transactionDetail.VoucherExtraInfoDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.transactionDetail.ResponseDonationHistoryDetailsRemote
import com.prisalin.remote.model.transactionDetail.ResponseTransactionDetailsRemote
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch
import repository.TransactionDetailRepository
import activitymapper.ActivityInfoMapper
import i10.ErrorInfoMapper
import kotlinx.coroutines.Deferred
import datasource.TransactionDetailDataSource

class TransactionDetailRepositoryImpl(private val dataSource: TransactionDetailDataSource, private val errorHandler: ErrorHandler) : TransactionDetailRepository {

    /**
     * The anonymous subclass supplies only createRequest and mapResult, and the returned value
     * comes from build().getResult(), so the return type follows from
     * NetworkBoundResourceWithoutCatch.
     */
    override suspend fun getTransactionDetail(url: String) = object : NetworkBoundResourceWithoutCatch<TransactionDetailDomain, ResponseTransactionDetailsRemote>(errorHandler) {
        override fun createRequest(): Deferred<ResponseTransactionDetailsRemote> {
            return dataSource.transactionDetail(url = url)
        }

        // title and amount are unwrapped with !!, so a response missing either throws
        // NullPointerException here. Other fields fall back to defaults: empty string, 0, an empty
        // linked map, or -1 for voucherStatus when status is absent.
        override fun mapResult(response: ResponseTransactionDetailsRemote): TransactionDetailDomain {
            return TransactionDetailDomain(
                    result = Result(
                            title = response.result?.title ?: "",
                            message = response.result?.message ?: "",
                            status = response.result?.status
                    ),
                    color = response.color ?: 0,
                    imageId = response.imageId ?: "",
                    title = response.title!!,
                    amount = response.amount!!,
                    message = response.message ?: "",
                    header = response.header ?: "",
                    activityInfo = response.activityInfo ?: linkedMapOf(),
                    voucherStatus = response.status ?: -1,
                    extraInfo = VoucherExtraInfoDomain(response.extraInfo?.qrCode
                            ?: "", response.extraInfo?.type ?: 0)
            )
        }
    }.build().getResult()


    /**
     * Loading is emitted with null data before the request starts, so observers see progress
     * before any result or error arrives.
     */
    override fun transActionDetailsDraft(draftUrl: String) = liveData<Resource<TransactionDetailDomain>> {
        emit(Resource.loading(null))

        // The try covers both the request and the mapping, so a failure in either ends up in the
        // single error emission.
        try {
            val result =
                dataSource.draftTransactionDetails(draftUrl)

            // Unlike the other mappings, title and amount default to "" and 0, result status
            // defaults to 0, and the string status defaults to "".
            emit(
                Resource.success(
                    TransactionDetailDomain(
                        result = Result(
                            title = result.result?.title ?: "",
                            message = result.result?.message ?: "",
                            status = result.result?.status ?: 0
                        ),
                        color = result.color ?: 0,
                        imageId = result.imageId ?: "",
                        title = result.title ?: "",
                        amount = result.amount ?: 0,
                        message = result.message ?: "",
                        activityInfoCopyable = result.activityInfo?.let {
                            // The mapper runs only when activityInfo is present; otherwise
                            // activityInfoCopyable is an empty linked map.
                            ActivityInfoMapper.map(it)
                        } ?: linkedMapOf(),
                        status = result.status ?: ""
                    )
                )
            )
        } catch (error: Throwable) {
            // Any Throwable goes through errorHandler.toErrorDetails and then ErrorInfoMapper, and
            // is emitted with null data.
            emit(Resource.error(ErrorInfoMapper.map(errorHandler.toErrorDetails(error, true)), null))
        }

    }


    /**
     * Follows the same request-then-map pattern as getTransactionDetail, but uses the donation
     * history endpoint and response type.
     */
    override suspend fun getDonationHistoryDetails(url: String) = object : NetworkBoundResourceWithoutCatch<TransactionDetailDomain, ResponseDonationHistoryDetailsRemote>(errorHandler) {
        override fun createRequest(): Deferred<ResponseDonationHistoryDetailsRemote> {
            return dataSource.donationHistoryDetails(donationHistoryDetailsUrl = url)
        }

        // Every field has a default, with no !! unwrapping. voucherStatus is fixed at 0 rather
        // than read from the response, and no extraInfo is passed.
        override fun mapResult(response: ResponseDonationHistoryDetailsRemote): TransactionDetailDomain {
            return TransactionDetailDomain(
                    result = Result(
                            title = response.result?.title ?: "",
                            message = response.result?.message ?: "",
                            status = response.result?.status
                    ),
                    color = response.color ?: 0,
                    imageId = response.imageId ?: "",
                    title = response.title ?: "",
                    amount = response.amount ?: 0,
                    message = response.message ?: "",
                    activityInfo = response.activityInfo ?: linkedMapOf(),
                    voucherStatus = 0
            )
        }
    }.build().getResult()
}
