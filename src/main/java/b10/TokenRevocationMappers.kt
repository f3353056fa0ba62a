package b10

import com.prisalin.mini_domain.model.tokenRevocation.ClientsDomain
import com.prisalin.mini_domain.model.tokenRevocation.RequestRevokeDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseGetClientsDomain
import com.prisalin.mini_domain.model.tokenRevocation.ResponseRevokeDomain
import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.remote.model.tokenRevocation.RequestRevokeRemote
import com.prisalin.remote.model.tokenRevocation.ResponseGetClientsRemote
import com.prisalin.remote.model.tokenRevocation.ResponseRevokeRemote
import com.prisalin.remote.model.user.DeviceRemote

/** The other signed-in devices: the client of this device (currentDeviceId) is left out of the list. */
fun ResponseGetClientsRemote.toGetClientsDomain(currentDeviceId: String): ResponseGetClientsDomain =
    ResponseGetClientsDomain(
        clients?.filter { it.device?.deviceId != currentDeviceId }?.mapTo(ArrayList()) { client ->
            ClientsDomain(client.clientId, client.device?.toDomain(), client.loginIp, client.loginTime)
        }
    )

private fun DeviceRemote.toDomain() = DeviceDomain(
    osName, deviceId, deviceModel, manufacture, appVersion, osVersion, displaySize, fireBaseToken.orEmpty()
)

fun RequestRevokeDomain.toRemote(): RequestRevokeRemote = RequestRevokeRemote(deviceId)

/** The revoked row's position comes from the request, for the list to drop it. */
fun ResponseRevokeRemote.toRevokeDomain(position: Int): ResponseRevokeDomain =
    ResponseRevokeDomain(position = position)
