package util

import com.google.android.material.tabs.TabLayout

object ViewUtils {
    /** Tabs of equal width across the whole bar. */
    fun styleTabLayout(tabLayout: TabLayout) {
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
    }
}
