/*
 * Always returns the same fragment it was built with, as a zero-argument producer.
 */
package com.prisalin.app.android.ui.credit.profile.form

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
