/*
 * Two parameterless reads, each returning a Flow of Resource. The use cases in package cw pass
 * these Flows on unchanged.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.festival.ResponseFestivalDetailDomain
import com.prisalin.mini_domain.model.festival.ResponseFestivalUserScoreDomain
import kotlinx.coroutines.flow.Flow

/** The festival page and the user's festival score. */
interface FestivalRepository {
    fun getFestivalDetail(): Flow<Resource<ResponseFestivalDetailDomain>>
    fun getFestivalUserScore(): Flow<Resource<ResponseFestivalUserScoreDomain>>
}
