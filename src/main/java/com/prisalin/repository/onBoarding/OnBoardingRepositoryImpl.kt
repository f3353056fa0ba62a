/*
 * Fetches the onboarding walkthrough from the data source and maps the remote response into the
 * domain model, returned as LiveData of Resource. An anonymous NetworkBoundResourceWithoutCatch,
 * built with the injected error handler, supplies both the request and the mapping. Calling
 * build() and then getResult() runs it.
 */
package com.prisalin.repository.onBoarding

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.onBoarding.ResponseWalkThroughOnBoardingDomain
import com.prisalin.mini_domain.model.onBoarding.WalkThroughDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.onBoarding.ResponseOnBoardingWalkThroughRemote
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch
import kotlinx.coroutines.Deferred
import datasource.OnBoardingDataSource
import io.OnBoardingRepository

internal class OnBoardingRepositoryImpl(
    private val dataSource: OnBoardingDataSource,
    private val imageUrl: String,
    private val handler: ErrorHandler
) : OnBoardingRepository {
    override suspend fun getWalkThrough(): LiveData<Resource<ResponseWalkThroughOnBoardingDomain>> {
        val nbrwc = object :
            NetworkBoundResourceWithoutCatch<ResponseWalkThroughOnBoardingDomain, ResponseOnBoardingWalkThroughRemote>(
                handler
            ) {
            // Returns the Deferred from the data source as is, so the base class decides when to
            // await it.
            override fun createRequest(): Deferred<ResponseOnBoardingWalkThroughRemote> =
                dataSource.getWalkThrough()

            // Mapping tolerates missing data at every level: a null walkThrough list becomes an
            // empty list, and a null entry or field becomes an empty string. For example, a list
            // of [null] yields one WalkThroughDomain whose three fields are all empty.
            override fun mapResult(response: ResponseOnBoardingWalkThroughRemote): ResponseWalkThroughOnBoardingDomain {
                return ResponseWalkThroughOnBoardingDomain(
                    walkThrough = response.walkThrough?.map {
                        WalkThroughDomain(
                            imageUrl = it?.imageId ?: "",
                            title = it?.title ?: "",
                            description = it?.description ?: ""
                        )
                    } ?: emptyList()
                )
            }
        }
        return nbrwc.build().getResult()
    }
}
