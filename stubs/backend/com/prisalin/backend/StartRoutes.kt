package com.prisalin.backend

/**
 * The start path: the splash screen's update check. The app sends its API version (a date) in the
 * "api-version" header; an update is available when it is older than the latest version, and
 * forced when it is older than the oldest version still supported. Tests set the two versions in
 * the state under [LATEST_VERSION] and [MIN_VERSION].
 */
const val LATEST_VERSION = "start.latestVersion"
const val MIN_VERSION = "start.minVersion"

val startRoutes: List<Route> = listOf(
    object : Route {
        override val method = "GET"
        override val path = "appconfigs/force-update"
        override fun answer(call: Call): Reply {
            val client = call.header("api-version") ?: return Reply.error(400, "api-version header missing")
            val latest = call.state.get(LATEST_VERSION) { client }
            val minimum = call.state.get(MIN_VERSION) { client }
            val available = client < latest
            val forced = client < minimum
            return Reply.ok(
                mapOf(
                    "result" to mapOf("status" to 0, "title" to "ok"),
                    "title" to if (available) "Version $latest is out" else "Up to date",
                    "message" to when {
                        forced -> "Version $client is no longer supported; please update to $latest."
                        available -> "Version $latest is available."
                        else -> "Version $client is the latest."
                    },
                    "imageId" to "update",
                    "storeUrl" to "${call.header("host")?.let { "http://$it/" } ?: ""}store/app?version=$latest",
                    "updateAvailable" to available,
                    "forceUpdate" to forced,
                )
            )
        }
    },
)
