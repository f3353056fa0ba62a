package com.prisalin.domain.entities.base

import errors.ErrorInfo

/**
 * Only the ERROR status carries a non-null error; data may accompany any status, including
 * LOADING.
 */
data class Resource(
    val status: Status,
    val data: Any?,
    val error: ErrorInfo?,
) {
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object {
        fun success(data: Any?): Resource = Resource(Status.SUCCESS, data, null)

        fun error(error: ErrorInfo, data: Any? = null): Resource {
            return Resource(Status.ERROR, data, error)
        }

        fun loading(data: Any? = null): Resource {
            return Resource(Status.LOADING, data, null)
        }
    }
}
