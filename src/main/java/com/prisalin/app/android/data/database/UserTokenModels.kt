package com.prisalin.app.android.data.database

/** A row of encryptedUserToken: the session's token, each text encrypted by KeyStoreWrapper. */
data class ModelEncryptedUserToken(
    val id: Int?,
    val userId: String,
    val accessToken: String?,
    val refreshToken: String?,
    val tokenType: String?,
    val expiresIn: String?,
    val lastRefreshTokenTime: Long?,
)

/** A row of userToken, the table of earlier versions (plain text), moved into encryptedUserToken when read. */
data class ModelUserToken(
    val id: Int?,
    val userId: String,
    val accessToken: String?,
    val refreshToken: String?,
    val tokenType: String?,
    val expiresIn: String?,
)

/** A row of user: the signed-in user's id. */
data class ModelUser(val id: Int?, val userIdToken: String)
