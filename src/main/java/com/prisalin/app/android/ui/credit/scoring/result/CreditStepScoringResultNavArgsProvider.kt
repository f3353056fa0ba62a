/*
 * Supplies the fragment's argument bundle on each call, throwing IllegalStateException when the
 * fragment has no arguments.
 */
package com.prisalin.app.android.ui.credit.scoring.result

import android.os.Bundle
import androidx.fragment.app.Fragment

class CreditStepScoringResultNavArgsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke() = fragment.arguments
        ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
