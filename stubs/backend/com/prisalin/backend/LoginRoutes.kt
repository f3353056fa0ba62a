package com.prisalin.backend

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Login and PIN: the one-time code sent by SMS (printed in the log), activation with it, the
 * PIN login that gives fresh tokens, setting the PIN, refreshing tokens, and the signed-in devices
 * with revoking one. Users, codes, tokens and devices live in [LoginState]; a request is tied to
 * its user by the "Authorization: <type> <accessToken>" header.
 */
class LoginState {
    class User(val cellNumber: String) {
        var pin: String? = null
        var tacAccepted: String? = null // the app version that accepted the terms
        /** Feature code -> protection; signing in (100) is protected by the PIN from the start. */
        val features = ConcurrentHashMap(mapOf("100" to 1, "0" to 1, "200" to 0, "201" to 0, "50" to 0))
        val devices = ConcurrentHashMap<String, Device>() // by deviceId
    }

    class Device(val clientId: String, val device: Map<*, *>, val loginTime: Long) {
        var accessToken = ""
        var refreshToken = ""
        var pushToken: String? = null
    }

    val users = ConcurrentHashMap<String, User>() // by userId
    val codes = ConcurrentHashMap<String, Pair<String, Map<*, *>>>() // userId -> code, device
    val pinCodes = ConcurrentHashMap<String, Pair<String, String>>() // userId -> the PIN's one-time code, deviceId
    val userIdOfAccess = ConcurrentHashMap<String, String>()
    val userIdOfRefresh = ConcurrentHashMap<String, String>()
    /** Whether the code's SMS carries the app's retriever hash, so that the app waits to read it (the server's setting). */
    @Volatile var smsAutofill = false
}

private val Call.login: LoginState get() = state.get("login") { LoginState() }

private val ok = mapOf("status" to 0, "title" to "ok")

/** The user of the access token in the Authorization header, or null. */
private fun Call.userId(): String? =
    header("Authorization")?.substringAfterLast(' ')?.let { login.userIdOfAccess[it] }

/** Gives the device new tokens (dropping its old ones) and answers them as the login models read them. */
private fun Call.issueTokens(userId: String, device: LoginState.Device): Map<String, Any?> {
    login.userIdOfAccess.remove(device.accessToken)
    login.userIdOfRefresh.remove(device.refreshToken)
    device.accessToken = UUID.randomUUID().toString()
    device.refreshToken = UUID.randomUUID().toString()
    login.userIdOfAccess[device.accessToken] = userId
    login.userIdOfRefresh[device.refreshToken] = userId
    return mapOf(
        "result" to ok, "userId" to userId, "accessToken" to device.accessToken,
        "refreshToken" to device.refreshToken, "tokenType" to "Bearer", "expireIn" to 3600,
        "hasPassword" to (login.users.getValue(userId).pin != null),
    )
}

private fun route(method: String, path: String, answer: (Call) -> Reply) = object : Route {
    override val method = method
    override val path = path
    override fun answer(call: Call) = answer(call)
}

private fun Map<*, *>.deviceId() = this["deviceId"]?.toString() ?: "unknown"

/** The features the user's PIN protects (feature code -> isProtected 0 none, 1 PIN, 2 one-time code). */
private fun protectedFeatures(call: Call): Reply {
    val userId = call.userId() ?: return Reply.error(401, "unauthorized")
    val features = call.login.users.getValue(userId).features.mapValues { (code, protected) ->
        mapOf("isProtected" to protected, "editable" to (code != "100"), "title" to "feature $code")
    }
    return Reply.ok(mapOf("result" to ok, "features" to features))
}

val loginRoutes: List<Route> = listOf(
    // The one-time code for a mobile number (09 and nine digits); the same number keeps its user.
    route("POST", "users/sms") { call ->
        val body = call.json(Map::class.java)
        val cell = body["cellNumber"]?.toString().orEmpty()
        if (!Regex("09\\d{9}").matches(cell)) return@route Reply.error(400, "invalid cell number")
        val userId = call.login.users.entries.firstOrNull { it.value.cellNumber == cell }?.key
            ?: UUID.randomUUID().toString().also { call.login.users[it] = LoginState.User(cell) }
        val code = (10000 + java.security.SecureRandom().nextInt(90000)).toString() // five digits, as the app reads them
        call.login.codes[userId] = code to (body["device"] as? Map<*, *> ?: emptyMap<String, Any>())
        Backend.log("one-time code for $cell: $code")
        Reply.ok(mapOf("result" to ok, "userId" to userId, "autofill" to call.login.smsAutofill))
    },
    // Activation with the code: the device is signed in and gets its tokens.
    route("POST", "users/activate") { call ->
        val body = call.json(Map::class.java)
        val userId = body["userId"]?.toString().orEmpty()
        val (code, device) = call.login.codes[userId] ?: return@route Reply.error(404, "no code sent")
        if (body["smsToken"]?.toString() != code) return@route Reply.error(400, "wrong code")
        call.login.codes.remove(userId)
        val user = call.login.users.getValue(userId)
        val signedIn = user.devices.getOrPut(device.deviceId()) {
            LoginState.Device(UUID.randomUUID().toString(), device, System.currentTimeMillis())
        }
        Reply.ok(call.issueTokens(userId, signedIn))
    },
    // After login: the signed-in device's push token is kept; the terms' state is answered (to be
    // accepted until the user accepts them).
    route("POST", "users/tac") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        val body = call.json(Map::class.java)
        val device = body["device"] as? Map<*, *> ?: emptyMap<String, Any>()
        val signedIn = call.login.users.getValue(userId).devices[device.deviceId()]
            ?: return@route Reply.error(401, "device not signed in")
        signedIn.pushToken = body["pushNotifToken"]?.toString()
        Reply.ok(mapOf("result" to ok, "shouldAcceptTac" to (call.login.users.getValue(userId).tacAccepted == null), "premium" to false))
    },
    // The terms accepted by the signed-in user (from a signed-in device).
    route("POST", "users/tac/accept") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        val body = call.json(Map::class.java)
        val device = body["device"] as? Map<*, *> ?: emptyMap<String, Any>()
        if (call.login.users.getValue(userId).devices[device.deviceId()] == null) return@route Reply.error(401, "device not signed in")
        val version = body["appVersion"]?.toString() ?: return@route Reply.error(400, "no app version")
        call.login.users.getValue(userId).tacAccepted = version
        Reply.ok(mapOf("result" to ok, "shouldAcceptTac" to false, "lastTACAcceptedVersion" to version))
    },
    // Sets the PIN of the signed-in user.
    route("POST", "security/pin") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        val pin = call.json(Map::class.java)["password"]?.toString().orEmpty()
        if (!Regex("\\d{4,6}").matches(pin)) return@route Reply.error(400, "invalid PIN")
        call.login.users.getValue(userId).pin = pin
        Reply.ok(mapOf("result" to ok))
    },
    // Changes the PIN of a signed-in user who has one (the app asks for the current PIN first).
    route("PUT", "security/pin") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        val pin = call.json(Map::class.java)["password"]?.toString().orEmpty()
        if (!Regex("\\d{4,6}").matches(pin)) return@route Reply.error(400, "invalid PIN")
        val user = call.login.users.getValue(userId)
        if (user.pin == null) return@route Reply.error(400, "no PIN set")
        user.pin = pin
        Reply.ok(mapOf("result" to ok))
    },
    // PIN login (username is the user id): the PIN must match; the device gets new tokens.
    route("POST", "security/login") { call ->
        val body = call.json(Map::class.java)
        val userId = body["username"]?.toString().orEmpty()
        val user = call.login.users[userId] ?: return@route Reply.error(404, "unknown user")
        if (user.pin == null || body["password"]?.toString() != user.pin) return@route Reply.error(400, "wrong PIN")
        val device = body["device"] as? Map<*, *> ?: emptyMap<String, Any>()
        val signedIn = user.devices[device.deviceId()] ?: return@route Reply.error(401, "device revoked")
        Reply.ok(call.issueTokens(userId, signedIn))
    },
    route("POST", "security/token/refresh") { call ->
        val refresh = call.json(Map::class.java)["refreshToken"]?.toString().orEmpty()
        val userId = call.login.userIdOfRefresh[refresh] ?: return@route Reply.error(401, "unauthorized")
        val device = call.login.users.getValue(userId).devices.values.first { it.refreshToken == refresh }
        Reply.ok(call.issueTokens(userId, device))
    },
    // The features the user's PIN protects (feature code -> isProtected 0 none, 1 PIN, 2 one-time code).
    route("GET", "security/features") { call -> protectedFeatures(call) },
    // The same, under the path the settings list asks before its PIN entry.
    route("GET", "pin/features") { call -> protectedFeatures(call) },
    // Removes the user's PIN.
    route("DELETE", "security/pin") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        call.login.users.getValue(userId).pin = null
        Reply.ok(mapOf("result" to ok))
    },
    // Sets how the PIN protects the features sent (an uneditable one is refused); the user's features back.
    route("PUT", "security/features") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        val features = call.login.users.getValue(userId).features
        val sent = call.json(Map::class.java)["features"] as? Map<*, *> ?: emptyMap<String, Any>()
        for ((code, item) in sent) {
            if (code == "100" || !features.containsKey(code.toString())) return@route Reply.error(400, "feature $code can't be changed")
            features[code.toString()] = ((item as? Map<*, *>)?.get("isProtected") as? Number)?.toInt() ?: 0
        }
        Reply.ok(mapOf("result" to ok, "features" to features.mapValues { (code, protected) ->
            mapOf("isProtected" to protected, "editable" to (code != "100"), "title" to "feature $code")
        }))
    },
    // The PIN's one-time code for a signed-in device (printed in the log).
    route("POST", "security/otp") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        val deviceId = (call.json(Map::class.java)["device"] as? Map<*, *>)?.deviceId().orEmpty()
        if (call.login.users.getValue(userId).devices[deviceId] == null) return@route Reply.error(401, "device not signed in")
        val code = (10000 + java.security.SecureRandom().nextInt(90000)).toString()
        call.login.pinCodes[userId] = code to deviceId
        Backend.log("PIN one-time code for ${call.login.users.getValue(userId).cellNumber}: $code")
        Reply.ok(mapOf("result" to ok))
    },
    // The PIN's one-time code checked: once right, the device gets new tokens.
    route("POST", "security/otp/verify") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        val (code, deviceId) = call.login.pinCodes[userId] ?: return@route Reply.error(404, "no code sent")
        if (call.json(Map::class.java)["smsToken"]?.toString() != code) return@route Reply.error(400, "wrong code")
        call.login.pinCodes.remove(userId)
        val device = call.login.users.getValue(userId).devices[deviceId] ?: return@route Reply.error(401, "device revoked")
        Reply.ok(call.issueTokens(userId, device).mapValues { (key, value) -> if (key == "expireIn") value.toString() else value })
    },
    // The devices signed in to the user's account.
    route("GET", "security/clients") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        val clients = call.login.users.getValue(userId).devices.values.map {
            mapOf("clientId" to it.clientId, "device" to it.device, "loginIp" to "127.0.0.1",
                "loginTime" to java.time.Instant.ofEpochMilli(it.loginTime).toString())
        }
        Reply.ok(mapOf("result" to ok, "clients" to clients))
    },
    // Signs one device out: its tokens stop working.
    route("POST", "security/clients/revoke") { call ->
        val userId = call.userId() ?: return@route Reply.error(401, "unauthorized")
        val deviceId = call.json(Map::class.java)["deviceId"]?.toString().orEmpty()
        val device = call.login.users.getValue(userId).devices.remove(deviceId)
            ?: return@route Reply.error(404, "no such device")
        call.login.userIdOfAccess.remove(device.accessToken)
        call.login.userIdOfRefresh.remove(device.refreshToken)
        Reply.ok(mapOf("result" to ok))
    },
)
