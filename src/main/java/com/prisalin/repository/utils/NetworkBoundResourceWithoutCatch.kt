/*
 * Runs one network request that a subclass supplies, converts its response with mapResult, and
 * exposes the outcome as a LiveData stream of Resource states. build() posts a loading state from
 * the main dispatcher and awaits the request in the caller's coroutine context. It then posts a
 * success, or an error from ErrorHandler when any Exception is thrown, and returns the same
 * instance.
 */
package com.prisalin.repository.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.remote.ErrorHandler
import logging.Logger
import i10.map
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("LeakingThis")
abstract class NetworkBoundResourceWithoutCatch<ResultType, RequestType>(private val errorHandler: ErrorHandler) {

    private val resultLiveData = MutableLiveData<Resource<ResultType>>()

    private val fetchJob = Job()

    private val buildJob = Job()

    private suspend fun fetchFromNetwork() {
        Logger.debug("Fetch data from network")
        val response = createRequest().await()
        Logger.info("Data fetched from network")

        postResultIfChanged(Resource.success(mapResult(response)))
    }

    /**
     * Exceptions from the await or from mapResult are all turned into an error state with null
     * data instead of propagating out of build().
     */
    private suspend fun loadFromNetwork() {
        try {
            fetchFromNetwork()

        } catch (er: Exception) {
            val error = errorHandler.handleError(er, true)
            Logger.info("An error happened: $er")
            er.printStackTrace()
            postResultIfChanged(Resource.error(error.map(), null))
        }
    }

    private fun postResultIfChanged(resource: Resource<out ResultType>) {
        if (resultLiveData.value != resource) resultLiveData.postValue(resource)
    }

    fun getResult(): LiveData<Resource<ResultType>> = resultLiveData

    suspend fun build(): NetworkBoundResourceWithoutCatch<ResultType, RequestType> {
        // Even on Main this goes through postValue, so the loading state is delivered
        // asynchronously and may not yet be stored when loadFromNetwork starts.
        withContext(Dispatchers.Main) { postResultIfChanged(Resource.loading(null)) }

        loadFromNetwork()

        // Empty coroutine attached to the fetch job
        CoroutineScope(coroutineContext).launch(fetchJob) {

        }

        return this
    }


    /**
     * The Deferred returned here is awaited once; any Exception raised while awaiting it becomes
     * an error state.
     */
    protected abstract fun createRequest(): Deferred<RequestType>

    protected abstract fun mapResult(response: RequestType): ResultType

}
