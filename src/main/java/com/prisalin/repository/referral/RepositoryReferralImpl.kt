/*
 * Wraps two referral API calls as cold flows that emit a loading state, then either a mapped
 * success or a mapped error. The call and mapping run on the IO dispatcher, and the catch sits
 * after flowOn, so failures reach the collector as values.
 */
package com.prisalin.repository.referral

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.referral.RequestReferralValidationDomain
import com.prisalin.mini_domain.model.referral.ResponseGetReferralCodeDomain
import com.prisalin.mini_domain.model.referral.ResponseReferralValidationDomain
import com.prisalin.remote.ErrorHandler
import cv.RepositoryReferral
import i10.toErrorInfoDomain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kz.ReferralApi
import s00.toRequestReferralValidationRemote
import s00.toResponseGetReferralCodeDomain
import s00.toResponseReferralValidationDomain

/**
 * Delegates to ReferralApi and ErrorHandler and keeps no state between calls; each collection
 * repeats the request.
 */
class RepositoryReferralImpl(
    private val api: ReferralApi,
    private val errorHandler: ErrorHandler
) : RepositoryReferral {
    override fun getReferralCode(): Flow<Resource<ResponseGetReferralCodeDomain?>> {
        return flow{
            emit(Resource.loading())
            // If the call or mapping throws, loading has already been emitted, and the catch below
            // emits an error with null data instead.
            emit(Resource.success(data = api.getReferralCode().toResponseGetReferralCodeDomain()))
        }.flowOn(Dispatchers.IO)
            .catch { error ->
                emit(Resource.error(errorHandler.handleError(throwable = error, true).toErrorInfoDomain(), null))
            }
    }

    override fun validateReferralCode(requestReferralValidationDomain: RequestReferralValidationDomain): Flow<Resource<ResponseReferralValidationDomain>> {
        return flow{
            emit(Resource.loading())
            // The domain request is converted to its remote form first; a failure in either
            // conversion or the call ends in the same error emission.
            emit(Resource.success(data = api.validateReferralCode(requestReferralValidationDomain.toRequestReferralValidationRemote()).toResponseReferralValidationDomain()))
        }.flowOn(Dispatchers.IO)
            .catch { error ->
                emit(Resource.error(errorHandler.handleError(throwable = error, true).toErrorInfoDomain(), null))
            }
    }
}
