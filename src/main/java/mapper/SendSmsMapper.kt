package mapper

import com.prisalin.mini_domain.model.login.RequestSendSmsDomain
import com.prisalin.mini_domain.model.login.ResponseSendSmsDomain
import com.prisalin.remote.model.login.RequestSendSmsRemote
import com.prisalin.remote.model.login.ResponseSendSmsRemote
import devicemapper.DeviceMapper

/** The one-time code request and its answer (the user id that activation sends back). */
object SendSmsMapper {
    fun toRemote(domain: RequestSendSmsDomain) =
        RequestSendSmsRemote(domain.device?.let { DeviceMapper.map(it) }, domain.cellNumber, domain.referralCode)

    fun toDomain(remote: ResponseSendSmsRemote) =
        ResponseSendSmsDomain(remote.userId.orEmpty(), remote.autofill ?: false)
}
