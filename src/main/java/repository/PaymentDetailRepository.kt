package repository

import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.paymentDetail.RedirectDetailDomain
import com.prisalin.mini_domain.model.paymentDetail.RedirectDetailsMethod
import ipg.PaymentDetailEvent

/** Where a payment's detail leads on after a gateway's payment. */
interface PaymentDetailRepository {
    fun handle(redirect: RedirectDetailDomain?, autoDirect: Boolean, paymentResult: Int): PaymentDetailEvent?
}

/**
 * No redirect, no way on. A deep link's data is a JSON object of the feature's arguments, its
 * "featureName" the feature's action code; any other redirect opens its path outside the app. The
 * payment's result goes with the arguments; an automatic redirect leads on by itself.
 */
class PaymentDetailRepositoryImpl(private val gson: Gson) : PaymentDetailRepository {
    override fun handle(redirect: RedirectDetailDomain?, autoDirect: Boolean, paymentResult: Int): PaymentDetailEvent? {
        redirect ?: return null
        val arguments: Map<String, JsonPrimitive> = redirect.data?.takeIf { it.isNotBlank() }
            ?.let { gson.fromJson(it, JsonObject::class.java) }?.entrySet()
            ?.mapNotNull { (key, value) -> (value as? JsonPrimitive)?.let { key to it } }?.toMap() ?: emptyMap()
        val feature = arguments["featureName"]?.asString?.toIntOrNull()
            ?.takeIf { redirect.method == RedirectDetailsMethod.DEEP_LINK }
            ?.let { FeatureActionType.actionOf(it) } ?: FeatureActionType.UNKNOWN
        val bundle = bundleOf("url" to redirect.path, "paymentResult" to paymentResult)
        // each argument in its JSON form, as the feature's graph declares it (a transaction id an integer)
        arguments.forEach { (key, value) ->
            when {
                value.isBoolean -> bundle.putBoolean(key, value.asBoolean)
                value.isNumber && value.asString.toIntOrNull() != null -> bundle.putInt(key, value.asInt)
                else -> bundle.putString(key, value.asString)
            }
        }
        return PaymentDetailEvent(feature, autoDirect, redirect.path, bundle)
    }
}
