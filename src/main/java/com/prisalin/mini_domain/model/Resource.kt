/*
 * Pairs a value with a SUCCESS, ERROR or LOADING state and an optional ErrorInfoDomain. The
 * companion builders set error only for ERROR, and both loading and error may still carry data.
 */
package com.prisalin.mini_domain.model

data class Resource<out T>(val status: Status, val data: T?, val error: ErrorInfoDomain?) {

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    companion object {

        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(error: ErrorInfoDomain, data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data, error = error)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
