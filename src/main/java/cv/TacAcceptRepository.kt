/*
 * One Flow call that sends the acceptance request. Its Resource carries only Unit, with no
 * response body.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.tac.RequestTacAcceptDomain
import kotlinx.coroutines.flow.Flow

/** Accepting the terms (com.prisalin.repository.tac.RepositoryTacAcceptImpl). */
interface TacAcceptRepository {
    fun tacAccept(param: RequestTacAcceptDomain): Flow<Resource<Unit>>
}
