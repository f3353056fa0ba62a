/*
 * Outcome of a PIN check; the PIN view here emits only ERROR.
 */
package com.prisalin.app.pin

enum class PinResult {
    SUCCESS,
    ERROR
}
