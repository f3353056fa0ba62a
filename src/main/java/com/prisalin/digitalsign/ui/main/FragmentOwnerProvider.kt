/*
 * Returns the same fragment passed in at construction every time it is invoked, so callers can
 * read it lazily.
 */
package com.prisalin.digitalsign.ui.main

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
