/*
 * Wraps one fragment as a no-argument function that always returns it.
 */
package com.prisalin.card_management.ui.tab

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
