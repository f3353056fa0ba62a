/*
 * Exposes festival detail and the user's festival score as cold flows of Resource states. Each
 * flow emits loading, then the mapped API response as success. A throwable is turned into an error
 * Resource by ErrorHandler and ErrorInfoMapper inside the builder.
 */
package com.prisalin.repository.festival

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.festival.ResponseFestivalDetailDomain
import com.prisalin.mini_domain.model.festival.ResponseFestivalUserScoreDomain
import com.prisalin.remote.ErrorHandler
import cv.FestivalRepository
import cz.FestivalApi
import i00.FestivalDetailMapper
import i00.UserScoreMapper
import i10.ErrorInfoMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FestivalRepositoryImpl(private val apiFestival: FestivalApi, private val handler: ErrorHandler) :
    FestivalRepository {

    /**
     * No flowOn is applied, so the API call runs on whichever dispatcher collects this flow.
     */
    override fun getFestivalDetail(): Flow<Resource<ResponseFestivalDetailDomain>> =
        flow {
            emit(Resource.loading(null))
            // Catching inside the builder lets the flow complete normally, so collectors receive
            // loading then error instead of an exception.
            try {
                val responseDetail = apiFestival.getFestivalDetail()
                emit(Resource.success(FestivalDetailMapper.map(responseDetail)))
            } catch (e: Throwable) {
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(handler.handle(e, true)),
                        null
                    )
                )
            }

        }

    override fun getFestivalUserScore(): Flow<Resource<ResponseFestivalUserScoreDomain>> =
        flow {
            emit(Resource.loading(null))
            try {
                // The API call and UserScoreMapper both run inside the try, so a failure in either
                // one yields an error instead of success.
                emit(
                    Resource.success(
                        UserScoreMapper.map(
                            apiFestival.getUserScore()
                        )
                    )
                )
            } catch (e: Throwable) {
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(handler.handle(e, true)),
                        null
                    )
                )
            }
        }
}
