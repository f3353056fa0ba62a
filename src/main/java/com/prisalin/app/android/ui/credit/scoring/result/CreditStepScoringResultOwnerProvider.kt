/*
 * Returns the wrapped fragment itself each time it is invoked.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import androidx.fragment.app.Fragment

class CreditStepScoringResultOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
