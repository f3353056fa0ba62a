package featurecode

/**
 * The feature code of the n-th payment feature: features are numbered by their transactionType
 * (7 and 8 are the two cash-in-then-pay-by-wallet features).
 */
fun featureCodeAt(n: Int): Int = n
