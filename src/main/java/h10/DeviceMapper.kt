/*
 * Maps the terms-and-conditions exchange. The domain request becomes the remote body, with its
 * device converted by devicemapper.DeviceMapper. The remote response becomes the domain answer,
 * with its user detail mapped by UserProfileMapper.
 */
package h10

import com.prisalin.mini_domain.model.user.RequestTacDomain
import com.prisalin.mini_domain.model.user.ResponseTacDomain
import com.prisalin.mini_domain.model.user.TacDomain
import com.prisalin.mini_domain.model.user.UpdateInfoDomain
import com.prisalin.remote.model.user.RequestTacRemote
import com.prisalin.remote.model.user.ResponseTacRemote

/** The terms request with the device it is sent from, and the terms' answer. */
object DeviceMapper {
    fun mapTacRequest(param: RequestTacDomain) = RequestTacRemote(
        appVersion = param.appVersion,
        pushNotifToken = param.pushNotifToken,
        device = devicemapper.DeviceMapper.map(param.device),
    )

    /**
     * Missing remote parts stay null: no user detail gives a TacDomain with a null userDetail, and
     * no update info gives a null updateInfo.
     */
    fun mapTacResponse(remote: ResponseTacRemote) = ResponseTacDomain(
        invitationContent = remote.invitationContent,
        helpURL = remote.helpURL,
        premium = remote.premium,
        shouldAcceptTAC = remote.shouldAcceptTAC,
        storeURL = remote.storeURL,
        tac = TacDomain(userDetail = remote.userDetail?.let(UserProfileMapper::map)),
        lastTACAcceptedDate = remote.lastTACAcceptedDate,
        lastTACAcceptedVersion = remote.lastTACAcceptedVersion,
        updateInfo = remote.updateInfo?.let {
            // Missing flags inside the update info read as false.
            UpdateInfoDomain(it.updateAvailable ?: false, it.forceUpdate ?: false, it.storeUrl, it.releaseNoteUrl, it.passswordUpdate ?: false)
        },
        migrate = remote.migrate,
    )
}
