package domain

/** A ticket's amount and the features it can be paid with. */
data class PaymentFeatureResultDomain(
    val amount: Long,
    val features: List<PaymentFeatureDomain>,
)
