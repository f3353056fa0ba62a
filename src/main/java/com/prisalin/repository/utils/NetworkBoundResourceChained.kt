/*
 * Wraps one network call so its outcome can be observed as LiveData of Resource. Subclasses supply
 * fetchData and mapResponse, and callers call build and then observe getResource. build first
 * posts loading on the Main dispatcher and then runs loadFromNetwork. That step posts success with
 * the mapped response, or turns any exception into an error Resource through errorHandler and
 * ErrorInfoMapper.
 */
package com.prisalin.repository.utils

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.ErrorValidationMessageDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.remote.ErrorHandler
import i10.ErrorInfoMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

abstract class NetworkBoundResourceChained<ResultType, RequestType> constructor(
    private val errorHandler: ErrorHandler
) {

    private val resource = MutableLiveData<Resource<ResultType>>()

    /**
     * Skips values equal to the current one, so posting loading(null) twice gives observers one
     * emission, not two.
     */
    private fun setResource(resource: Resource<ResultType>) {
        if (this.resource.value != resource)
            this.resource.value = resource
    }

    fun getResource(): LiveData<Resource<ResultType>> = resource

    /**
     * Returns this so a caller can chain getResource() straight after the fetch.
     */
    suspend fun build(): NetworkBoundResourceChained<ResultType, RequestType> {
        withContext(Dispatchers.Main) {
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

    /**
     * An exception from either fetchData or mapResponse lands here and becomes an error Resource
     * with null data.
     */
    internal suspend fun loadFromNetwork() {
        try {
            fetchFromNetwork()
        } catch (ex: Exception) {
            val errorInfo = errorHandler.handleError(ex, true)
            Log.e("NetworkBoundResource", "An error happened: $ex")
            ex.printStackTrace()

            val errorDomain = ErrorInfoMapper.map(errorInfo)

            setResource(resource = Resource.error(errorDomain, null))
        }
    }

    internal suspend fun fetchFromNetwork() {
        Log.d(NetworkBoundResourceChained::class.java.name, "Fetch data from network")
        val networkResponse = fetchData()
        Log.e(NetworkBoundResourceChained::class.java.name, "Data fetched from network")
        // mapResponse runs before anything is posted, so if it throws, no success value is ever
        // emitted.
        setResource(Resource.success(mapResponse(networkResponse)))
    }

}
