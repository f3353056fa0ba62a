package ipg

import android.os.Bundle
import com.prisalin.mini_domain.model.home.FeatureActionType

/** Where a payment's detail leads on: the feature (with its arguments) or, when unknown, the address opened outside the app. */
data class PaymentDetailEvent(
    val featureActionType: FeatureActionType,
    val isRedirect: Boolean,
    val url: String?,
    val bundle: Bundle?
)
