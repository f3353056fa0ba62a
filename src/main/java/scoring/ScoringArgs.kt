package scoring

/** The fund provider (a negative code: none) and the credit that a credit scoring flow was opened for. */
data class ScoringArgs(val fundProviderCode: Int, val creditId: String)
