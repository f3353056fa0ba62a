package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.tokenRevocation.RequestRevokeDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseGetClientsDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseRevokeDomain
import kotlinx.coroutines.flow.Flow

/** The devices signed in to the user's account, and revoking one of them. */
interface RepositoryTokenRevocation {
    fun getClients(currentDeviceId: String): Flow<Resource<ResponseGetClientsDomain>>
    fun revoke(requestRevokeDomain: RequestRevokeDomain): Flow<Resource<ResponseRevokeDomain>>
}
