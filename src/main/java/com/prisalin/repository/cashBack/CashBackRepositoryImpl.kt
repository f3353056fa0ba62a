/*
 * Fetches a cashback campaign's cap details as LiveData. It does this through a
 * NetworkBoundResourceWithoutCatch whose request comes from CashBackDataSource and whose remote
 * answer is mapped to the domain model. Before the domain object is built, each missing remote
 * field is replaced by a default.
 */
package com.prisalin.repository.cashBack

import androidx.lifecycle.LiveData
import cashback.CashBackDataSource
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cashBack.CampaignStatus
import com.prisalin.mini_domain.model.cashBack.ResponseCashBackDetailDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.cashBack.CapDetail
import com.prisalin.remote.model.cashBack.ResponseCashBackDetailRemote
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch
import kotlinx.coroutines.Deferred
import repository.CashBackRepository

class CashBackRepositoryImpl(
    private val dataSource: CashBackDataSource,
    private val errorHandler: ErrorHandler
) : CashBackRepository {

    /**
     * f is passed unchanged to fetchCashBackDetail when the resource creates its request.
     */
    override suspend fun getCashBackDetail(f: Int): LiveData<Resource<ResponseCashBackDetailDomain>> {
        val nbrwc = object :
            NetworkBoundResourceWithoutCatch<ResponseCashBackDetailDomain, ResponseCashBackDetailRemote>(
                errorHandler
            ) {
            override fun mapResult(response: ResponseCashBackDetailRemote): ResponseCashBackDetailDomain {
                val capDetail: CapDetail? = response.capDetail
                val cashBackDetailDomain: ResponseCashBackDetailDomain? =
                    if (capDetail != null) {
                        // Defaults are applied field by field. A null status becomes 0 for
                        // fromInt, and if fromInt returns null the status falls back to NONE.
                        // Missing counts become -1, and missing texts become the empty string.
                        ResponseCashBackDetailDomain(
                            status = CampaignStatus.fromInt(capDetail.status ?: 0)
                                ?: CampaignStatus.NONE,
                            usedCount = capDetail.usedCount ?: -1,
                            maxCount = capDetail.maxCount ?: -1,
                            imageId = capDetail.imageId ?: "",
                            campaignCapTopMessage = capDetail.campaignCapTopMessage ?: "",
                            campaignCapBottomMessage = capDetail.campaignCapBottomMessage ?: "",
                            campaignCapFailureMessage = capDetail.campaignCapFailureMessage ?: ""
                        )
                    } else {
                        null
                    }
                // When the response has no capDetail, the value here is null and !! throws instead
                // of returning.
                return cashBackDetailDomain!!
            }

            override fun createRequest(): Deferred<ResponseCashBackDetailRemote> {
                return dataSource.fetchCashBackDetail(f)
            }

        }
        // Returns the LiveData of the built resource. The request and the mapping come from the
        // two overrides above.
        return nbrwc.build().getResult()
    }
}
