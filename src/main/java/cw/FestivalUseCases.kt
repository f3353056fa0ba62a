/*
 * Two use cases each hold a FestivalRepository, ignore their Unit parameter and return the
 * repository's Flow as it is, with no mapping or error handling. invoke is suspend to match
 * UseCase, while the repository methods it calls are plain functions.
 */
package cw

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.festival.ResponseFestivalDetailDomain
import com.prisalin.mini_domain.model.festival.ResponseFestivalUserScoreDomain
import cv.FestivalRepository
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** The festival page: its images, description and the actions that earn points. */
open class UserFestivalDetailUseCase(private val repository: FestivalRepository) : UseCase<Unit, ResponseFestivalDetailDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseFestivalDetailDomain>> = repository.getFestivalDetail()
}

/** The user's festival score. */
class UserFestivalScoreUseCase(private val repository: FestivalRepository) : UseCase<Unit, ResponseFestivalUserScoreDomain>() {
    override suspend fun invoke(param: Unit): Flow<Resource<ResponseFestivalUserScoreDomain>> = repository.getFestivalUserScore()
}
