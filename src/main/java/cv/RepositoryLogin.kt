/*
 * Both steps return a Flow of Resource. sendSMS asks for the code and activate sends the
 * activation request, but nothing in the interface ties the second call to the first.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.activate.ResponseActivationDomain
import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.login.ResponseSendSmsDomain
import kotlinx.coroutines.flow.Flow

/** Login by phone number: the one-time code, then activation with it. */
interface RepositoryLogin {
    fun sendSMS(requestSendSmsDomain: RequestSendSmsDomain): Flow<Resource<ResponseSendSmsDomain>>
    fun activate(requestActivationDomain: RequestActivationDomain): Flow<Resource<ResponseActivationDomain>>
}
