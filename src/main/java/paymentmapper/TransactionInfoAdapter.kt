/*
 * Translates the error codes of both SDKs into InternalSdkException, so callers handle one error
 * type whichever SDK failed.
 */
package paymentmapper

import com.prisalin.sdk_payment.model.InternalSdkException
import com.prisalin.sdkv2.android.SdkException

/** Maps either SDK's error to InternalSdkException by its code. */
object TransactionInfoAdapter {

    fun getTransactionInfo(exception: SdkException): InternalSdkException =
        InternalSdkException.fromCode(exception.code)

    /**
     * The legacy exception exposes its code as errorCode.
     */
    fun getLegacyTransactionInfo(exception: com.prisalin.sdk.error.SdkException): InternalSdkException =
        InternalSdkException.fromCode(exception.errorCode)
}
