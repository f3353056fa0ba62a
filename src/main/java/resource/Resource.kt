package resource

/**
 * The state of one of the payment SDK's backend calls: loading, its data, or its error.
 */
sealed class Resource<out T>(val data: T? = null) {
    class Loading<out T>(val isLoading: Boolean = true) : Resource<T>()
    class Success<out T>(data: T?) : Resource<T>(data)
    class Error<out T>(val error: Throwable) : Resource<T>()
}
