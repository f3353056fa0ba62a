package xh

import com.prisalin.app.android.domain.model.UserTokenDomain
import com.prisalin.app.android.domain.model.security.login.ResponseLoginDomain

/** A PIN login's answer as the session token to store. */
fun ResponseLoginDomain.toStoreRequest() =
    UserTokenDomain(userId, accessToken, refreshToken, tokenType, expireIn, lastRefreshTokenTime)
