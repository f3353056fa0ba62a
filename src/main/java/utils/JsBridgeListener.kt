package utils

/** The page's request for the signed-in user's token (WebBridgeHelper's getToken). */
interface JsBridgeListener {
    fun requestToken()
}

/** The page's report that the token it holds has expired (WebBridgeHelper's tokenExpired). */
interface JsBridgeCallback {
    fun refreshToken()
}
