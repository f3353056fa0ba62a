/*
 * Serves charity data to callers as LiveData of Resource values. For the home screen, it passes
 * two remote requests as a pair of Deferred values to a NetworkAsyncBoundResource built with the
 * shared error handler. Its combineResults hook then merges the recommendation and main-config
 * responses into one home domain object, putting 0 or "" in place of nulls. For a donation
 * voucher, a liveData block emits loading first, then either success or an error produced by the
 * handler and ErrorInfoMapper.
 */
package com.prisalin.repository.charity

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.gson.GsonBuilder
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.charity.RequestCharityDonationVoucherDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityDonationVoucherDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityHomeDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityMainConfigDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityRecommendationDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityRecommendationItemDomain
import com.prisalin.mini_domain.model.charity.ResponseDonationRecommendation
import com.prisalin.mini_domain.model.charity.ResponseOrganizationDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.charity.RequestCharityDonationVoucherRemote
import com.prisalin.remote.model.charity.ResponseCharityMainConfigRemote
import com.prisalin.remote.model.charity.ResponseCharityRecommendationRemote
import com.prisalin.repository.utils.NetworkAsyncBoundResource
import cv.CharityRepository
import i10.ErrorInfoMapper
import kotlinx.coroutines.Deferred
import com.prisalin.remote.ErrorHandler.ErrorDetails
import xy.CharityDataSource

class CharityRepositoryImpl(
    private val dataSourceCharity: CharityDataSource,
    private val handler: ErrorHandler
) : CharityRepository {


    override suspend fun getHomeData(stepOneLoadHomeDashboard: String,
                                     step: String): LiveData<Resource<ResponseCharityHomeDomain>> {

        // The returned LiveData comes from build().getResult() on this anonymous resource, so
        // NetworkAsyncBoundResource decides when loading and error states are emitted.
        return object : NetworkAsyncBoundResource<ResponseCharityHomeDomain,
                ResponseCharityRecommendationRemote,
                ResponseCharityMainConfigRemote>(handler) {

            /**
             * The pair order must follow the type parameters: recommendations first, main config
             * second, matching response1 and response2 in combineResults.
             */
            override fun createRequests(): Pair<Deferred<ResponseCharityRecommendationRemote>,
                    Deferred<ResponseCharityMainConfigRemote>> {
               return  Pair(dataSourceCharity.getRecommendations(),dataSourceCharity.getMainConfig())
            }

            override fun combineResults(response1: ResponseCharityRecommendationRemote, response2: ResponseCharityMainConfigRemote): ResponseCharityHomeDomain {

                // Null organizations are dropped. Null entries in supportedTypes become 0, so [1,
                // null, 3] turns into [1, 0, 3] and keeps its length. Null colors are removed, so
                // [c, null] becomes [c]. Each non-null recommendation is converted with toInt().
                val organizationRemote=response2.organizations.filterNotNull().map {
                    ResponseOrganizationDomain(
                            placement = it.placement ?: 0,
                            maxAmount = it.maxAmount ?: 0,
                            minAmount = it.minAmount ?: 0,
                            defaultAmount = it.defaultAmount ?: 0,
                            businessId = it.businessId ?: "",
                            description = it.description ?: "",
                            name = it.name ?: "",
                            imageId = it.imageId,
                            supportedTypes = it.supportedTypes.map { cur->cur?:0 },
                            colors = it.colors.filterNotNull(),
                            recommecdations = it.recommendations.filterNotNull().map { cur->ResponseDonationRecommendation(cur.toInt()) })
                }

                // banner is passed through as it is, with no default, while infoUrl, payTacUrl and
                // title fall back to "".
                val domainMainConfig= ResponseCharityMainConfigDomain(
                            organizations = organizationRemote,
                            banner = response2.banner,
                        infoUrl = response2.infoUrl?:"",payTacUrl = response2.payTacUrl?:"",
                title = response2.title?:"")
                // Null items are skipped, and the remote imageId is stored in the domain imageUrl
                // field.
                val items= response1.items.filterNotNull().map {
                    ResponseCharityRecommendationItemDomain(amount = it.amount?:0,color = it.color?:0,desc = it.desc?:"",
                        imageUrl = it.imageId?:"",organization = it.organization?:"",title = it.title?:"",trackingCode = it.trackingCode?:"")
                }
                val domainRecommendation= ResponseCharityRecommendationDomain(charityRecommendationIems=items)
                return ResponseCharityHomeDomain(responseCharityMainConfigDomain = domainMainConfig,responseCharityRecommendationDomain = domainRecommendation)
            }
        }.build().getResult()

    }

    override fun getCharityDonationVoucher(requestCharityDonationVoucherDomain: RequestCharityDonationVoucherDomain): LiveData<Resource<ResponseCharityDonationVoucherDomain>> = liveData {
        // Loading is emitted with null data before the request, so observers see it first.
        emit(Resource.loading(null))
        try {
            // Domain and remote models are converted into each other through a JSON round trip
            val response = dataSourceCharity.requestDonationVoucher(GsonBuilder().create().let { it.fromJson(it.toJsonTree(requestCharityDonationVoucherDomain), RequestCharityDonationVoucherRemote::class.java) })
            // Gson matches fields by their serialized names and ignores remote fields that the
            // domain class lacks.
            emit(Resource.success(GsonBuilder().create().let { it.fromJson(it.toJsonTree(response), ResponseCharityDonationVoucherDomain::class.java) }))
        } catch (e: Throwable) {
            // The catch covers request failures and conversion failures alike. The handler turns
            // the throwable into ErrorDetails, which ErrorInfoMapper then maps, and the error is
            // emitted with null data.
            emit(Resource.error(handler.handleError(e, true).let { error: ErrorDetails -> ErrorInfoMapper.map(error) }, null))
        }
    }
}
