/*
 * Runs two network requests that a subclass supplies, merges their responses, and exposes the
 * outcome as a LiveData stream of Resource states. A caller runs build() inside a coroutine. It
 * sets a loading state on the main dispatcher, awaits both requests, then publishes a success
 * wrapping the combineResults output. If any Exception is thrown, it publishes an error built by
 * the ErrorHandler instead. Every state goes through one MutableLiveData.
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
abstract class NetworkAsyncBoundResource<ResultType, RequestType1, RequestType2>(private val errorHandler: ErrorHandler) {

    private val resultLiveData = MutableLiveData<Resource<ResultType>>()

    private val fetchJob = Job()

    private val buildJob = Job()

    private suspend fun fetchFromNetwork() {
        Logger.debug("Fetch data from network")
        val startTime = System.currentTimeMillis()
        // Both Deferreds are obtained before either is awaited, so if they are already running,
        // the total wait is set by the slower one rather than the sum.
        val (task1, task2) = createRequests()

        val response1 = task1.await()

        val response2 = task2.await()

        postResultIfChanged(Resource.success(combineResults(response1, response2)))
        val endTime = System.currentTimeMillis()

        Logger.info("Data fetched from network")
        println("Done in: ${endTime - startTime} ms")
    }

    private suspend fun loadFromNetwork() {
        try {
            fetchFromNetwork()

        } catch (er: Exception) {
            // Failures from either await or from combineResults land here. The handler converts
            // them, and map() turns the result into the error carried by the Resource.
            val error = errorHandler.handleError(er, true)
            Logger.info("An error happened: $er")
            er.printStackTrace()
            postResultIfChanged(Resource.error(error.map(), null))
        }
    }

    private fun postResultIfChanged(resource: Resource<out ResultType>) {
        // Compares with the value LiveData currently holds, so only a differing state is posted.
        if (resultLiveData.value != resource) {
            resultLiveData.postValue(resource)
        }
    }

    fun getResult(): LiveData<Resource<ResultType>> = resultLiveData

    suspend fun build(): NetworkAsyncBoundResource<ResultType, RequestType1, RequestType2> {
        // Assigned directly rather than posted, so the loading state is stored before the fetch
        // begins.
        withContext(Dispatchers.Main) { resultLiveData.value = Resource.loading(null) }

        // Empty coroutine attached to the build job
        CoroutineScope(coroutineContext).launch(buildJob) {

        }

        loadFromNetwork()
        return this
    }


    protected abstract fun createRequests(): Pair<Deferred<RequestType1>, Deferred<RequestType2>>

    protected abstract fun combineResults(response1: RequestType1, response2: RequestType2): ResultType
}
