package v00

import com.prisalin.mini_domain.model.security.ResponseRefreshTokenDomain
import com.prisalin.mini_domain.model.security.UserTokenDomain
import com.prisalin.remote.model.security.ResponseRefreshTokenRemote

/** The refreshed tokens as the domain reads them; the moment of the refresh is now. */
fun ResponseRefreshTokenRemote.toResponseTokenDomain() = ResponseRefreshTokenDomain(
    userIdToken = userId!!, accessToken = accessToken!!, refreshToken = refreshToken!!, tokenType = tokenType,
    expiresIn = expiresIn, hasPassword = hasPassword, lastRefreshTokenTime = System.currentTimeMillis(),
)

/** The refreshed tokens as the session stores them. */
fun ResponseRefreshTokenDomain.toRefreshTokenDomain() = UserTokenDomain(
    userId = userIdToken, accessToken = accessToken, refreshToken = refreshToken, tokenType = tokenType,
    expiresIn = expiresIn?.toString(), lastRefreshTokenTime = lastRefreshTokenTime,
)
