/*
 * Names two error kinds: an unauthorized PIN and an expired token.
 */
package com.prisalin.app.android.domain.networkimpl

enum class ErrorType {
    UNAUTHORIZED_PIN,
    EXPIRED_TOKEN
}
