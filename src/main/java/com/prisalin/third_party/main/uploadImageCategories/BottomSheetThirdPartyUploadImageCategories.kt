/*
 * Shows a bottom sheet that lists upload-image categories in a recycler view and passes the chosen
 * category to the third-party view model. The view model is tied to the navigation graph's
 * back-stack entry rather than to this sheet, so state set here outlives the sheet. A row click
 * calls onCategoryClicked, and any dismissal then calls submitSelection.
 */
package com.prisalin.third_party.main.uploadImageCategories

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.third_party.main.ViewModelThirdParty
import com.prisalin.third_party.main.uploadImageCategories.items.AdapterThirdPartyUploadImagecategory
import com.prisalin.app.android.databinding.BottomSheetThirdPartyUploadImageCategoriesBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import fs.NavGraphIds

class BottomSheetThirdPartyUploadImageCategories : BaseBottomSheetFragment() {
    lateinit var binding: BottomSheetThirdPartyUploadImageCategoriesBinding

    /**
     * Lazy so the lookup waits until the fragment is attached to a nav host; getBackStackEntry
     * throws if the thirdParty graph is not on the back stack.
     */
    private val navGraphEntry by lazy { findNavController().getBackStackEntry(NavGraphIds.thirdParty) }

    // View model shared by all destinations of the third-party navigation graph
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val viewModel: ViewModelThirdParty by lazy(LazyThreadSafetyMode.NONE) {
        // Deferring the entry lookup means the view model store and factory both resolve it only
        // when first needed.
        val owner = { navGraphEntry }
        val scope = getKoinScope()
        // Reading value right away means the first access to viewModel creates or fetches the
        // shared instance.
        createViewModelLazy(
            ViewModelThirdParty::class,
            { owner().viewModelStore },
            { getViewModelFactory({ org.koin.androidx.viewmodel.ViewModelOwner.from(owner()) }, ViewModelThirdParty::class, null, null, null, scope) }
        ).value
    }
    private val adapter by inject<AdapterThirdPartyUploadImagecategory>()

    private fun setUpRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // The second callback argument is ignored; only the clicked category is passed on.
        adapter.setOnItemClick { categoryItem, _ ->
            viewModel.onCategoryClicked(categoryItem)
        }
    }

    override fun getViewModelBase(): ViewModelBase = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetThirdPartyUploadImageCategoriesBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            viewModel = this@BottomSheetThirdPartyUploadImageCategories.viewModel
            // Using the view lifecycle stops binding observers when the view is destroyed, even
            // though the fragment may live on.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpRecyclerView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including swipe or back, not only after a category was clicked.
        viewModel.submitSelection()
        dialog.cancel()
    }
}
