package mapper

import com.prisalin.mini_domain.model.activate.RequestActivationDomain
import com.prisalin.mini_domain.model.activate.ResponseActivationDomain
import com.prisalin.remote.model.activate.RequestActivationRemote
import com.prisalin.remote.model.activate.ResponseActivationRemote

/** Activation with the one-time code; the answer's tokens, with the user id token of the request. */
object ActivationMapper {
    fun toRemote(domain: RequestActivationDomain) = RequestActivationRemote(domain.userIdToken, domain.smsToken)

    fun toDomain(remote: ResponseActivationRemote, userIdToken: String) = ResponseActivationDomain(
        userIdToken = userIdToken,
        userId = remote.userId.orEmpty(),
        accessToken = remote.accessToken.orEmpty(),
        refreshToken = remote.refreshToken.orEmpty(),
        tokenType = remote.tokenType,
        expiresIn = remote.expiresIn,
        hasPassword = remote.hasPassword,
    )
}

/** The activation's tokens as the session stores them, refreshed now. */
fun ResponseActivationDomain.toUserTokenDomain() = com.prisalin.mini_domain.model.security.UserTokenDomain(
    userId = userId,
    accessToken = accessToken,
    refreshToken = refreshToken,
    tokenType = tokenType,
    expiresIn = expiresIn?.toString(),
    lastRefreshTokenTime = System.currentTimeMillis(),
)
