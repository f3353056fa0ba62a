/*
 * Shows a themed bottom sheet dialog that closes itself four seconds after its view is created. It
 * gives the base class a ViewModelLoginShared held in the store of the nav_graph_login back stack
 * entry, so it shares that instance with any fragment that asks that entry for it. The entry and
 * the view model are both resolved lazily, on the first getViewModel call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prisalin.login.ui.referral

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.utils.viewBinding
import com.prisalin.login.R
import com.prisalin.login.databinding.FragmentBottomSheetReferralSuccessfulBinding
import com.prisalin.login.ui.sharedvm.ViewModelLoginShared
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

class FragmentReferralSuccessfulBottomSheet :
    BaseBottomSheetFragment(R.layout.fragment_bottom_sheet_referral_successful, true) {

    companion object {
        private val className = FragmentReferralSuccessfulBottomSheet::class.java.simpleName

        /**
         * Returns the simple class name, for use as the tag when the sheet is shown.
         */
        fun getTag(): String = className

        fun newInstance(): FragmentReferralSuccessfulBottomSheet =
            FragmentReferralSuccessfulBottomSheet()
    }

    override fun getTheme(): Int {
        return R.style.ThemeReferralSuccessfulBottomSheet
    }

    private val binding by viewBinding(FragmentBottomSheetReferralSuccessfulBinding::bind)

    /**
     * getBackStackEntry throws IllegalArgumentException if nav_graph_login is not on the back
     * stack, so the sheet must be shown from inside that graph.
     */
    private val navBackStackEntry: Lazy<NavBackStackEntry> = lazy {
        findNavController().getBackStackEntry(R.id.nav_graph_login)
    }

    override fun getViewModel(): ViewModelBase =
        getSharedViewModel()

    // Shared view model scoped to the login navigation graph's back stack entry
    private val viewModel: Lazy<ViewModelLoginShared> = lazy(LazyThreadSafetyMode.NONE) {
        val owner = fun(): ViewModelStoreOwner {
            return navBackStackEntry.value
        }
        val scope = getKoinScope()
        val factory = factoryProducer@{
            // No qualifier or parameters are passed, so Koin builds the view model from its plain
            // definition.
            getViewModelFactory({ ViewModelOwner.from(owner()) }, ViewModelLoginShared::class, null, null, null, scope)
        }
        createViewModelLazy(ViewModelLoginShared::class, { owner().viewModelStore }, factory).value
    }

    private fun getSharedViewModel(): ViewModelLoginShared {
        return viewModel.value
    }

    /**
     * Passing theme applies the style returned by getTheme to the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    // Dismisses the sheet automatically after a short delay
    private fun initViews() {
        // lifecycleScope is cancelled when the fragment is destroyed, so dismiss is not called on
        // a sheet that is already gone.
        lifecycleScope.launch {
            // The delay is in milliseconds, so 4000 is four seconds.
            delay(4000)
            dismiss()
        }
    }
}
