/*
 * Turns the PIN feature's domain requests into the bodies the backend takes, and turns a verified
 * one-time code's answer into a user token to keep. Each method is a single translation with no
 * shared state. A feature with a null key is treated as FeatureKey.NONE before
 * FeatureKey.featureOf resolves it.
 */
package q00

import com.prisalin.mini_domain.model.pin.otp.RequestPinOtpDomain
import com.prisalin.mini_domain.model.pin.otp.RequestVerifyPinOtpDomain
import com.prisalin.mini_domain.model.pin.settings.RequestSetProtectedFeaturesDomain
import com.prisalin.mini_domain.model.pin.update.RequestUpdatePinDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.mini_domain.model.settings.pin.FeatureItemProtectedStatus
import com.prisalin.mini_domain.model.settings.pin.FeatureKey
import com.prisalin.remote.model.pin.otp.RequestPinOtpRemote
import com.prisalin.remote.model.pin.otp.RequestVerifyPinOtpRemote
import com.prisalin.remote.model.pin.otp.ResponseVerifyPinOtpRemote
import com.prisalin.remote.model.pin.settings.features.FeatureItems
import com.prisalin.remote.model.pin.settings.features.RequestSetProtectedFeaturesRemote
import com.prisalin.remote.model.pin.update.RequestUpdatePinRemote
import devicemapper.DeviceMapper

/** The PIN repository's requests as the backend reads them, and the tokens a verified one-time code gives. */
object PinMapper {
    fun toUpdatePinRemote(domain: RequestUpdatePinDomain) = RequestUpdatePinRemote(domain.password)

    /**
     * A null features list stays null in the request rather than becoming an empty list.
     */
    fun toVerifyPinOtpRemote(domain: RequestVerifyPinOtpDomain) = RequestVerifyPinOtpRemote(
        domain.features?.map { FeatureKey.featureOf(it.key ?: FeatureKey.NONE) }, domain.smsToken
    )

    fun toRequestPinOtpRemote(domain: RequestPinOtpDomain) = RequestPinOtpRemote(DeviceMapper.map(domain.device))

    /**
     * associate keeps the last entry for each key. If two features resolve to the same key, for
     * example two with null keys that both become NONE, only the later one reaches the request.
     */
    fun toSetProtectedFeaturesRemote(domain: RequestSetProtectedFeaturesDomain) = RequestSetProtectedFeaturesRemote(
        domain.features.associate {
            FeatureKey.featureOf(it.key ?: FeatureKey.NONE) to
                FeatureItems(FeatureItemProtectedStatus.statusOf(it.isProtected), it.editable, it.title)
        }
    )

    /** The answer's token fields (the answer itself is the token). */
    fun toUserTokenRemote(remote: ResponseVerifyPinOtpRemote): ResponseVerifyPinOtpRemote = remote

    /**
     * userId, accessToken and refreshToken must be non-null, or the !! checks throw
     * NullPointerException. lastRefreshTokenTime is stamped with the device clock at mapping time,
     * not taken from the answer.
     */
    fun toUserTokenDomain(remote: ResponseVerifyPinOtpRemote) = UserTokenDomain(
        userId = remote.userId!!,
        accessToken = remote.accessToken!!,
        refreshToken = remote.refreshToken!!,
        tokenType = remote.tokenType,
        expiresIn = remote.expireIn,
        lastRefreshTokenTime = System.currentTimeMillis()
    )
}
