package bu

/** The home card sections by their page index (wallet, credit, bank), which copyWith sets on a failed section's cards. */
object HomeCardType {
    const val WALLET = 0
    const val CREDIT = 1
    const val BANK = 2
}
