package com.prisalin.repository.utils

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.ErrorValidationMessageDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.remote.ErrorHandler
import com.prisalin.repository.security.CreditScoringErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * Runs one network fetch and publishes loading, then success or error, on a single LiveData.
 */
abstract class NetworkBoundResourceChained<ResultType, RequestType> constructor(
    private val errorHandler: ErrorHandler
) {

    private val resource = MutableLiveData<Resource<ResultType>>()

    private fun setResource(resource: Resource<ResultType>) {
        // Skips the emission when the new resource equals the current one, so observers are not
        // notified twice for equal values.
        if (this.resource.value != resource)
            this.resource.value = resource
    }

    fun getResource(): LiveData<Resource<ResultType>> = resource

    /**
     * Suspends until the fetch has finished. When it returns, the resource already holds success
     * or error, not loading.
     */
    suspend fun build(): NetworkBoundResourceChained<ResultType, RequestType> {
        withContext(Dispatchers.Main) {
            // LiveData.value may only be assigned on the main thread.
            setResource(Resource.loading(null))
        }
        loadFromNetwork()
        CoroutineScope(coroutineContext).launch(job) {
        }
        return this
    }

    private val job = SupervisorJob()

    private val secondaryJob = SupervisorJob()

    protected abstract suspend fun fetchData(): RequestType

    protected abstract fun mapResponse(response: RequestType): ResultType

    internal suspend fun loadFromNetwork() {
        try {
            // fetchData and mapResponse both run inside this try, so an exception from either one
            // is published as an error.
            fetchFromNetwork()
        } catch (ex: Exception) {
            val errorInfo = errorHandler.handleError(ex, true)
            Log.e("NetworkBoundResource", "An error happened: $ex")
            ex.printStackTrace()

            // The when is used as an expression over an enum, so it must be exhaustive. Adding an
            // ErrorHandler.ErrorType entry without a branch here will not compile.
            val errorDomain = ErrorInfoDomain(
                throwable = errorInfo.throwable,
                errorType = when (errorInfo.errorType) {
                    ErrorHandler.ErrorType.NOT_AN_ERROR -> ErrorTypeDomain.NOT_AN_ERROR
                    ErrorHandler.ErrorType.UNAUTHORIZED -> ErrorTypeDomain.UNAUTHORIZED
                    ErrorHandler.ErrorType.FORBIDDEN -> ErrorTypeDomain.FORBIDDEN
                    ErrorHandler.ErrorType.INTERNAL_SERVER_422 -> ErrorTypeDomain.INTERNAL_SERVER_422
                    ErrorHandler.ErrorType.INTERNAL_SERVER -> ErrorTypeDomain.INTERNAL_SERVER
                    ErrorHandler.ErrorType.NETWORK -> ErrorTypeDomain.NETWORK
                    ErrorHandler.ErrorType.INTERNAL -> ErrorTypeDomain.INTERNAL
                    ErrorHandler.ErrorType.UNAUTHORIZED_PIN -> ErrorTypeDomain.UNAUTHORIZED_PIN
                    ErrorHandler.ErrorType.FORBIDDEN_PIN -> ErrorTypeDomain.FORBIDDEN_PIN
                    ErrorHandler.ErrorType.NATIONAL_CODE_ERROR -> ErrorTypeDomain.NATIONAL_CODE_ERROR
                    ErrorHandler.ErrorType.RETRY_AVAILABLE -> ErrorTypeDomain.RETRY_AVAILABLE
                    ErrorHandler.ErrorType.INVALID_KYC_GENERIC_ERROR -> ErrorTypeDomain.INVALID_KYC_GENERIC_ERROR
                    ErrorHandler.ErrorType.INVALID_KYC_OTP_ERROR -> ErrorTypeDomain.INVALID_KYC_OTP_ERROR
                },
                message = errorInfo.message,
                code = errorInfo.code,
                validationErrors = errorInfo.validationErrors?.map {
                    ErrorValidationMessageDomain(
                        field = it.field,
                        message = it.message,
                        extra = it.extra,
                        hint = it.hint,
                        key = it.key,
                        code = it.code,
                        value = it.value,
                        type = it.type
                    )
                },
                responseError = errorInfo.responseError?.let { CreditScoringErrorMapper.map(it) }
            )

            // The error resource carries null data, so data from any earlier success is not passed
            // on with it.
            setResource(resource = Resource.error(errorDomain, null))
        }
    }

    internal suspend fun fetchFromNetwork() {
        Log.d(NetworkBoundResource::class.java.name, "Fetch data from network")
        val networkResponse = fetchData()
        Log.e(NetworkBoundResource::class.java.name, "Data fetched from network")
        setResource(Resource.success(mapResponse(networkResponse)))
    }

}
