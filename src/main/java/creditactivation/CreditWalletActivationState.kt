package creditactivation

import mainpage.OneShot

/** What the wallet activation's result page renders: an error, shown once. */
data class CreditWalletActivationState(val error: OneShot<Throwable?> = OneShot(null, null))
