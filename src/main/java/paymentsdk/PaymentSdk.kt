package paymentsdk

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.prisalin.sdk_payment.model.InternalSdkException
import paymentmodel.InternalPaymentResult

/**
 * The app's entry to the payment SDK (SdkPaymentImpl, registered by ModuleSdkPayment): starts the
 * payment of a ticket and hands its result to the listeners.
 */
interface PaymentSdk {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun startSdkPayment(
        ticket: String,
        onFailureListener: ((InternalSdkException, InternalPaymentResult?) -> Unit),
        onSuccessListener: ((InternalPaymentResult) -> Unit),
        fallBackUrl: String? = null,
        payload: String? = null,
        fragment: Fragment? = null,
        activity: Activity? = null,
    )
}
