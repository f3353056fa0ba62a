package com.prisalin.common.base

import java.util.concurrent.ConcurrentHashMap

/** Answers a permission dialog leaves for the screen that opened it (DialogPermission's confirm), by key. */
class PermissionHandler {
    private val values = ConcurrentHashMap<String, Any>()

    fun put(key: String, value: Any) {
        values[key] = value
    }
}
