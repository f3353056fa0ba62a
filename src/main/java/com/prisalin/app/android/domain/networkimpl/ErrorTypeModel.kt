/*
 * Pairs an error kind, which defaults to expired token, with an optional response body.
 */
package com.prisalin.app.android.domain.networkimpl

data class ErrorTypeModel(var errorType: ErrorType = ErrorType.EXPIRED_TOKEN, var responsebody: String? = null)
