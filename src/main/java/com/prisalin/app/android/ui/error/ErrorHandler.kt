/*
 * Turns a Throwable into an ERROR category and maps each category to fixed text for the user.
 * toError first returns early for a few HTTP status codes without reporting them. It then sorts
 * everything else by exception type, sending network and unknown failures to Crashlytics when
 * crashlyticsEnabled is true.
 */
package com.prisalin.app.android.ui.error

import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class ErrorHandler {
    companion object {

        private const val CODE_TWO = 2
        private const val CODE_THREE = 3
        private const val CODE_FOUR = 4
        private const val CODE_FIVE = 5
        private const val CODE_SIX = 6
        private const val CODE_SEVEN = 7
        /**
         * This flag gates the Crashlytics calls in the network branch and the fallback branch. The
         * SSL branch logs regardless of it.
         */
        private var crashlyticsEnabled = true

        /**
         * Categories without a case here, such as INVALID_NATIONAL_CODE, get an empty string.
         */
        fun messageFor(code: ERROR): String {
            return when (code) {
                ERROR.INTERNAL -> "خطای درونی"
                ERROR.NETWORK -> "خطا در ارتباط با سرور"
                ERROR.UNAUTHORIZED -> "دسترسی غیر مجاز"
                ERROR.FORBIDDEN -> "دوباره لاگین کنید"
                ERROR.INTERNAL_SERVER -> "خطا در سرور"
                ERROR.INTERNAL_SERVER_422 -> "خطا در سرور"
                ERROR.NOT_AN_ERROR -> "Hmmm"
                ERROR.SECURITY -> "خطای امنیتی"
                else -> ""
            }
        }

        fun toError(e: Throwable?): ERROR {
            if (e == null) return ERROR.NOT_AN_ERROR
            e.printStackTrace()
            // Statuses 401, 403, 422 and 500 return here, before the type check below, so they are
            // never reported. A 404 HttpException, for example, falls through and becomes NETWORK.
            if (e is HttpException) {
                when {
                    e.code() == 401 -> return ERROR.FORBIDDEN
                    e.code() == 403 -> return ERROR.UNAUTHORIZED
                    e.code() == 422 -> return ERROR.INTERNAL_SERVER_422
                    e.code() == 500 -> return ERROR.INTERNAL_SERVER
                }
            }
            return when (e) {
                is UnknownHostException,
                is SocketTimeoutException,
                is ConnectException,
                is HttpException -> {
                    if (crashlyticsEnabled)
                        FirebaseCrashlytics.getInstance().log("I/" + ERROR.NETWORK.name + ": " + e.message)
                    if (crashlyticsEnabled)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    ERROR.NETWORK
                }
                is SSLHandshakeException -> {
                    FirebaseCrashlytics.getInstance().log(e.message.orEmpty())
                    ERROR.SECURITY
                }
                else -> {
                    if (crashlyticsEnabled)
                        FirebaseCrashlytics.getInstance().recordException(e)
                    ERROR.INTERNAL
                }
            }
        }
    }

    /**
     * toError picks constants by HTTP status or exception type and never reads code. For example,
     * INTERNAL_SERVER is returned for status 500 even though its code is 420.
     */
    enum class ERROR(val code: Int) {
        NOT_AN_ERROR(0),
        FORBIDDEN(401),
        UNAUTHORIZED(403),
        INTERNAL_SERVER(420),
        INTERNAL_SERVER_422(422),
        NETWORK(1),
        INTERNAL(2),
        SECURITY(3),
        INVALID_NATIONAL_CODE(1055),
        KYC_IDENTITY_CELL_NUMBER_MISMATCH(10609),
        SW_NATIONAL_CODE_EQUALITY(5218)
    }
}
