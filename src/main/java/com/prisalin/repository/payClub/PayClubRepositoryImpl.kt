/*
 * Serves the pay club data as a Flow that emits exactly one Resource. It calls the API only when
 * the caller forces it with lock or when the cached result has no landing URL, and otherwise
 * reuses the cached Resource. A mutex guards each write and read of the cache. Any failure other
 * than cancellation becomes an error Resource built through the error handler.
 */
package com.prisalin.repository.payClub

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.payClub.ResponsePayClubDomain
import com.prisalin.remote.ErrorHandler
import cv.PayClubService
import hz.PayClubApi
import i10.ErrorInfoMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import o00.PayClubMapper
import kotlin.coroutines.cancellation.CancellationException

class PayClubRepositoryImpl(
    private val apiPayClub: PayClubApi,
    private val handler: ErrorHandler,
) : PayClubService {

    /**
     * Holds only successful results, because an error is returned but never stored here, so the
     * next call retries the fetch.
     */
    private var cachedPayClub: Resource<ResponsePayClubDomain>? = null
    private val mutex = Mutex()

    override fun getPayClubUrl(lock: Boolean): Flow<Resource<ResponsePayClubDomain>> = flow {
        val payClub: Resource<ResponsePayClubDomain> = try {
            // Fetch when forced or when no landing URL is cached yet
            if (lock || cachedPayClub?.data?.clubLandingUrl.isNullOrEmpty()) {
                val result = apiPayClub.getPayClub()
                mutex.withLock {
                    cachedPayClub =
                        Resource.success(data = PayClubMapper.map(result))
                }
            }
            mutex.withLock {
                cachedPayClub!!
            }
        } catch (error: Throwable) {
            // Rethrown so that cancelling the collector still stops the flow instead of emitting
            // an error Resource.
            if (error is CancellationException) throw error
            Resource.error(
                ErrorInfoMapper.map(
                    handler.handleError(
                        error,
                        true
                    )
                ),
                null
            )
        }
        emit(payClub)
    }
}
