/*
 * Supplies the fragment's arguments bundle, read only when invoked.
 */
package com.prisalin.digitalsign.ui.main

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleProvider(
    private val fragment: Fragment
) : Function0<Bundle> {
    override fun invoke(): Bundle {
        // Absent arguments throw IllegalStateException, so callers never receive null.
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
