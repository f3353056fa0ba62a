/*
 * Exposes feedback categories and feedback submission as cold flows of Resource states. Each flow
 * emits loading, then success after the API call, or an error built from the throwable by
 * ErrorHandler and then ErrorInfoMapper.
 */
package com.prisalin.repository.feedback

import bz.FeedbackApi
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.feedback.FeedbackCategoriesItemDomain
import com.prisalin.mini_domain.model.feedback.RequestSendFeedbackDomain
import com.prisalin.remote.ErrorHandler
import cv.FeedbackService
import h00.FeedbackCategoryMapper
import h00.FeedbackRequestMapper
import i10.ErrorInfoMapper
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RepositoryFeedbackImpl(
    private val apiFeedback: FeedbackApi,
    private val errorHandler: ErrorHandler
) : FeedbackService {

    /**
     * Collectors see loading first, and if the API call or FeedbackCategoryMapper throws, they see
     * loading followed by an error that carries no data.
     */
    override fun getFeedbackCategories(): Flow<Resource<ArrayList<FeedbackCategoriesItemDomain>>> =
        flow {
            emit(Resource.loading())
            val data = FeedbackCategoryMapper.map(apiFeedback.getFeedbackCategories())
            emit(Resource.success(data))
        }.flowOn(Dispatchers.IO)
            .catch {
                // Because catch sits after flowOn, it runs in the collector's context and handles
                // only failures from the upstream IO part, not exceptions thrown by the collector.
                emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null))
            }

    override fun sendFeedback(param: RequestSendFeedbackDomain): Flow<Resource<Unit>> =
        flow {
            emit(Resource.loading())
            apiFeedback.sendFeedback(FeedbackRequestMapper.map(param))
            emit(Resource.success(Unit))

        }.flowOn(Dispatchers.IO)
            .catch {
                emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null))
            }

}
