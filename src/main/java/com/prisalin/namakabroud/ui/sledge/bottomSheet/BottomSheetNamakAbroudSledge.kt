/*
 * Shows a bottom sheet with name fields bound through data binding to a view model shared across
 * the navigation graph, plus data from nav arguments. The view model is created on first access
 * and needs the fragment attached to a NavController that has the graph's back stack entry.
 * onCreateView builds the binding, then onViewCreated observes updateResult and adds clear buttons
 * to both name fields.
 */
package com.prisalin.namakabroud.ui.sledge.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import com.prisalin.namakabroud.R
import databinding.BottomSheetNamakAbroudSledgeBinding
import com.prisalin.app.android.ui.topUp.amount.setupClearButton
import com.prisalin.namakabroud.ui.sledge.bottomSheet.BottomSheetNamakAbroudSledgeArgs
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

class BottomSheetNamakAbroudSledge :
    BaseBottomSheetFragment() {
    private val args by navArgs<BottomSheetNamakAbroudSledgeArgs>()
    private lateinit var binding: BottomSheetNamakAbroudSledgeBinding

    // Shared with the other screens of the nav graph through the graph's back stack entry.
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val viewModel: ViewModelBottomSheetSledgeUserInfo by run {
        val navGraphId = R.id.navigationNamakAbroud
        // Resolved only when the view model is first built; getBackStackEntry throws if the graph
        // is not on the back stack.
        val backStackEntry = lazy { findNavController().getBackStackEntry(navGraphId) }
        // No locking, so first access must come from one thread.
        lazy(LazyThreadSafetyMode.NONE) {
            val ownerProducer: () -> ViewModelStoreOwner = { backStackEntry.value }
            val scope = getKoinScope()
            // Using the graph entry's ViewModelStore keeps one instance while that graph stays on
            // the back stack; value forces creation here.
            createViewModelLazy(
                ViewModelBottomSheetSledgeUserInfo::class,
                { ownerProducer().viewModelStore },
                {
                    // Koin builds it from the fragment's scope with no qualifier, state or
                    // parameters.
                    getViewModelFactory(
                        { ViewModelOwner.from(ownerProducer()) },
                        ViewModelBottomSheetSledgeUserInfo::class,
                        null,
                        null,
                        null,
                        scope
                    )
                }
            ).value
        }
    }

    /**
     * Gives the base class the same shared instance.
     */
    override fun provideViewModel(): ViewModelBase = viewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetNamakAbroudSledgeBinding.inflate(inflater, container, false).apply {
            vm = viewModel
            // Lets LiveData expressions in the layout refresh themselves.
            lifecycleOwner = this@BottomSheetNamakAbroudSledge
            data = args.data
        }
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Each emitted profile, possibly null, goes to onProfileLoaded.
        viewModel.updateResult.observe(this) {
            onProfileLoaded(it)
        }

        binding.textInputEditNamakAbroudName.setupClearButton()
        binding.textInputEditNamakAbroudLastName.setupClearButton()
    }

    private fun onProfileLoaded(profile: ResponseUserProfileDomain?) {
    }
}
