/*
 * A bottom sheet for renaming a repeat transaction and choosing its icon. The navigation args fill
 * the title field and are also handed to the view model. Tapping an icon calls selectIcon, and
 * Save calls editRepeatTransAction with the typed title. While the sheet is at least STARTED, two
 * flows are collected: the icon list feeds the adapter, and the edit result sets the button's
 * loading state and, on success, posts a fragment result to the caller.
 */
package com.prisalin.card_to_card.ui.repeatTransactionsEdit

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetEditRepeatTransactionBinding
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.extension.hideKeyboard
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.launch
import model.PlateDetailsResult
import com.prisalin.card_to_card.ui.repeatTransactionsEdit.BottomSheetRepeatTransactionsEditArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BottomSheetRepeatTransactionsEdit : BaseBottomSheetFragment(
    R.layout.bottom_sheet_edit_repeat_transaction
) {
    private val args by navArgs<BottomSheetRepeatTransactionsEditArgs>()
    private val binding by viewBinding(BottomSheetEditRepeatTransactionBinding::bind)
    /**
     * The view model is built from the same args that fill the title field, so both refer to one
     * transaction.
     */
    private val viewModel: ViewModelRepeatTransactionsEdit by viewModel { parametersOf(args) }
    /**
     * Created in onCreate, so it already exists when onViewCreated attaches it to the list.
     */
    private  var adapter by autoCleared<IconRepeatTransActionAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = IconRepeatTransActionAdapter {
            // The click handler assumes the clicked view's tag holds an PlateDetailsResult;
            // any other tag, or none, makes this cast throw.
            val data = it.tag as PlateDetailsResult
            viewModel.selectIcon(data)
        }
    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            editTextTitle.setText(args.transaction.title)
            with(recyclerViewIcons){
                // The qualified this is needed because inside with(recyclerViewIcons) a bare
                // adapter would mean the RecyclerView's own property.
                adapter = this@BottomSheetRepeatTransactionsEdit.adapter
                layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            }
            buttonSave.setOnClickListener {
                it.hideKeyboard()
                // The title is sent exactly as typed; nothing here trims it or rejects an empty
                // one.
                viewModel.editRepeatTransAction(editTextTitle.text.toString())
            }
        }
        val icons = viewModel.icons
        lifecycleScope.launch {
            // Collection stops when the sheet drops below STARTED and restarts when it returns, so
            // the latest icons are submitted again then.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                icons.collect {
                    adapter.submitList(it)
                }
            }
        }
        val result = viewModel.result
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                result.collect{
                    // The result may be null, and a success is reported only when its data is
                    // non-null; the caller must listen on this exact key.
                    if (it?.status == Resource.Status.SUCCESS) {
                        // Tell the caller that the edit went through
                        it.data?.let {
                            setFragmentResult(
                                "status-edit-repeat-trans-action-result",
                                bundleOf(
                                    "status" to true
                                )
                            )
                        }
                    }
                    // Every status other than LOADING, failures included, clears the button's
                    // loading state.
                    it?.let { resource ->
                        if (resource.status == Resource.Status.LOADING) {
                            binding.buttonSave.setLoading(true)
                        } else {
                            binding.buttonSave.setLoading(false)
                        }
                    }
                }
            }
        }
    }
}
