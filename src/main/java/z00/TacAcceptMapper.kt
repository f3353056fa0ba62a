package z00

import com.prisalin.mini_domain.model.tac.RequestTacAcceptDomain
import com.prisalin.remote.model.tac.RequestTacAcceptRemote
import devicemapper.DeviceMapper

/** The terms' acceptance as the backend reads it. */
object TacAcceptMapper {
    fun toRemote(param: RequestTacAcceptDomain) =
        RequestTacAcceptRemote(param.appVersion, param.pushNotifToken, DeviceMapper.map(param.device))
}
