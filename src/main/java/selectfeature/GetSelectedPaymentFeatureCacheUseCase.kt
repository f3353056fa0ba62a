package selectfeature

import domain.PaymentFeatureDomain
import sdkcache.SdkCache

/** The payment feature the user chose on the SDK's main screen, null before a choice. */
class GetSelectedPaymentFeatureCacheUseCase(private val cache: SdkCache) {
    fun execute(param: Unit): PaymentFeatureDomain? = cache.selectedFeature
}
