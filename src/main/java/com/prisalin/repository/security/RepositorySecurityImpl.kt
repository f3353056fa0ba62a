/*
 * Turns calls on the remote security API into domain-level Resource results for two operations.
 * getPinProtectedFeatures returns a LiveData that first emits a loading Resource, then either the
 * mapped feature data or a mapped error. login is a suspend call that returns a single Resource
 * whose status is SUCCESS or ERROR. Both pass a caught failure to ErrorHandler.handle with the
 * flag true before turning it into domain error info. The two injected collaborators are the only
 * state the calls share.
 */
package com.prisalin.repository.security

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import api.ApiSecurity
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.security.RequestSecurityLoginDomain
import com.prisalin.mini_domain.model.security.ResponseProtectedFeaturesDomain
import com.prisalin.mini_domain.model.security.ResponseSecurityLoginDomain
import com.prisalin.mini_domain.model.settings.pin.FeatureKey
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.security.RequestLoginRemote
import devicemapper.DeviceMapper
import i10.ErrorInfoMapper
import errormapper.ResponseErrorMapper
import featuremapper.ProtectedFeaturesMapper
import cv.RepositorySecurity

class RepositorySecurityImpl(
    private val apiSecurity: ApiSecurity,
    private val errorHandler: ErrorHandler
) : RepositorySecurity {


    override fun getPinProtectedFeatures(): LiveData<Resource<ResponseProtectedFeaturesDomain>> =
        liveData {
            // The loading value is emitted before the network call, so observers can react before
            // the result arrives; its data is null.
            emit(Resource.loading(null))
            try {
                val response = apiSecurity.getPinProtectedFeatures()
                emit(Resource.success(ProtectedFeaturesMapper.map(response)))
            } catch (throwable: Throwable) {
                // The handled error is converted by ErrorInfoMapper and emitted with null data;
                // because Throwable is caught, no failure of the call escapes the LiveData block.
                val errorHolder = errorHandler.handle(throwable, true)
                emit(Resource.error(ErrorInfoMapper.map(errorHolder), null))
            }
        }

    /**
     * Builds a RequestLoginRemote from the domain request, awaits the deferred result of
     * loginAsync and maps it to the domain response. Only Exception is caught here, so a Throwable
     * that is not an Exception propagates to the caller, unlike in getPinProtectedFeatures.
     */
    override suspend fun login(domain: RequestSecurityLoginDomain): Resource<ResponseSecurityLoginDomain> {
        return try {
            // A null features list or device stays null in the request; a feature whose key is
            // null falls back to FeatureKey.NONE before FeatureKey.featureOf is applied.
            Resource(
                Resource.Status.SUCCESS,
                apiSecurity.loginAsync(
                    RequestLoginRemote(
                        features = domain.features?.map { FeatureKey.featureOf(it.key ?: FeatureKey.NONE) },
                        password = domain.password,
                        username = domain.username,
                        device = domain.device?.let { DeviceMapper.map(it) }
                    )
                ).await().let {
                    // A missing expireIn becomes "" and a missing hasPassword becomes false. If
                    // any of the four token fields is null, the !! throws a NullPointerException,
                    // which the catch below returns as an ERROR Resource.
                    ResponseSecurityLoginDomain(
                        expireIn = it.expireIn ?: "",
                        hasPassword = it.hasPassword ?: false,
                        accessToken = it.accessToken!!,
                        tokenType = it.tokenType!!,
                        userId = it.userId!!,
                        refreshToken = it.refreshToken!!
                    )
                },
                null
            )

        } catch (e: Exception) {
            Resource(Resource.Status.ERROR, null, e.let {
                // The same handler call as in getPinProtectedFeatures, but the ErrorInfoDomain is
                // built inline rather than through ErrorInfoMapper.
                val errorDetails = errorHandler.handle(e, true)
                ErrorInfoDomain(
                    errorDetails.throwable,
                    when (errorDetails.type) {
                        // Each handler error type maps to the domain type with the same name. This
                        // when is an expression with no else branch, so a new
                        // ErrorHandler.ErrorType value needs a branch here or the code will not
                        // compile.
                        ErrorHandler.ErrorType.NOT_AN_ERROR -> ErrorTypeDomain.NOT_AN_ERROR
                        ErrorHandler.ErrorType.UNAUTHORIZED -> ErrorTypeDomain.UNAUTHORIZED
                        ErrorHandler.ErrorType.FORBIDDEN -> ErrorTypeDomain.FORBIDDEN
                        ErrorHandler.ErrorType.INTERNAL_SERVER_422 -> ErrorTypeDomain.INTERNAL_SERVER_422
                        ErrorHandler.ErrorType.INTERNAL_SERVER -> ErrorTypeDomain.INTERNAL_SERVER
                        ErrorHandler.ErrorType.NETWORK -> ErrorTypeDomain.NETWORK
                        ErrorHandler.ErrorType.INTERNAL -> ErrorTypeDomain.INTERNAL
                        ErrorHandler.ErrorType.SECURITY -> ErrorTypeDomain.SECURITY
                        ErrorHandler.ErrorType.DEVICE_INVALID_SMS_TOKEN -> ErrorTypeDomain.DEVICE_INVALID_SMS_TOKEN
                        ErrorHandler.ErrorType.VEHICLE_MNG_PLATE_NOT_VERIFIED -> ErrorTypeDomain.VEHICLE_MNG_PLATE_NOT_VERIFIED
                        ErrorHandler.ErrorType.VEHICLE_MNG_INVALID_PLATE_NUMBER -> ErrorTypeDomain.VEHICLE_MNG_INVALID_PLATE_NUMBER
                        ErrorHandler.ErrorType.UNAUTHORIZED_PIN -> ErrorTypeDomain.UNAUTHORIZED_PIN
                        ErrorHandler.ErrorType.FORBIDDEN_PIN -> ErrorTypeDomain.FORBIDDEN_PIN
                        ErrorHandler.ErrorType.NATIONAL_CODE_ERROR -> ErrorTypeDomain.NATIONAL_CODE_ERROR
                        ErrorHandler.ErrorType.RETRY_AVAILABLE -> ErrorTypeDomain.RETRY_AVAILABLE
                        ErrorHandler.ErrorType.INVALID_KYC_GENERIC_ERROR -> ErrorTypeDomain.INVALID_KYC_GENERIC_ERROR
                        ErrorHandler.ErrorType.INVALID_KYC_OTP_ERROR -> ErrorTypeDomain.INVALID_KYC_OTP_ERROR
                        ErrorHandler.ErrorType.C2C_ACCOUNT_VERIFICATION_STATUS_FAILED -> ErrorTypeDomain.C2C_ACCOUNT_VERIFICATION_STATUS_FAILED
                        ErrorHandler.ErrorType.C2C_PROFILE -> ErrorTypeDomain.C2C_PROFILE
                        ErrorHandler.ErrorType.CREDIT_PROFILE_INVALID_LOCATION -> ErrorTypeDomain.CREDIT_PROFILE_INVALID_LOCATION
                        ErrorHandler.ErrorType.DATABASE_ERROR -> ErrorTypeDomain.DATABASE_ERROR
                    },
                    errorDetails.message,
                    errorDetails.code,
                    customErrorModelsModelsDomain = errorDetails.responseError?.let {
                        // A response error body, when present, is mapped into the custom error
                        // models; otherwise that field stays null.
                        ResponseErrorMapper.map(
                            it
                        )
                    }
                )
            }
            )
        }
    }


}
