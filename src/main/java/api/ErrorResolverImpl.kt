package api

/**
 * The error that a protected call ends with: the call's own error, so that callers still read an
 * HTTP answer's code() from Retrofit's HttpException.
 */
object ErrorResolverImpl {
    fun handle(error: Throwable): Throwable = error
}
