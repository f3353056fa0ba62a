package qn

/** A typed top-up amount checked against the operator's bounds and factor. */
data class PlateDetailsResult(
    val isValid: Boolean,
    val isAmountFactorError: Boolean,
    val isAmountRangeError: Boolean
)
