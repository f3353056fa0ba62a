/*
 * Wraps a value with a load status and an optional error, built through the companion factories so
 * each status carries matching fields.
 */
package com.prisalin.domain.entities.base

import errors.ErrorInfo

data class Resource<out T>(
    val status: Status,
    val data: T?,
    val error: ErrorInfo?,
) {
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        /**
         * Error results can still carry data, which defaults to null.
         */
        fun <T> error(error: ErrorInfo, data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data, error)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
