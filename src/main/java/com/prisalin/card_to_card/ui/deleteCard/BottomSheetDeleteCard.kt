/*
 * Shows a confirmation bottom sheet that lists items from the view model's repeatTransActionsFlow
 * and deletes on request. The view model receives this sheet's navigation arguments as its Koin
 * parameter. Pressing delete calls viewModel.delete(), and progress comes back through
 * deleteResultFlow. That stream drives the button's loading state, and on success it posts two
 * fragment results before the sheet closes itself.
 */
package com.prisalin.card_to_card.ui.deleteCard

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.prisalin.common.base.BaseBottomSheetFragment
import com.prisalin.card_to_card.R
import com.prisalin.card_to_card.databinding.BottomSheetDeleteCardBinding
import com.prisalin.card_to_card.ui.main.RepeatTransActionAdapter
import com.prisalin.card_to_card.ui.deleteCard.BottomSheetDeleteCardArgs
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.prisalin.common.utils.autoCleared
import com.prisalin.common.utils.viewBinding

class BottomSheetDeleteCard : BaseBottomSheetFragment(R.layout.bottom_sheet_delete_card) {

    /**
     * The view model is built with navArgs as its parameter, so the arguments are read the first
     * time viewModel is accessed.
     */
    private val viewModel: ViewModelDeleteCard by viewModel { parametersOf(navArgs) }

    private val binding: BottomSheetDeleteCardBinding
            by viewBinding(BottomSheetDeleteCardBinding::bind)

    val navArgs: BottomSheetDeleteCardArgs by navArgs()

    private var adapter by autoCleared<RepeatTransActionAdapter>()

    override fun provideViewModel(): ViewModelBase = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created once per fragment instance, before any view exists, and is
        // attached to the recycler in onViewCreated.
        adapter = RepeatTransActionAdapter()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding
        binding.run {
            recyclerView.adapter = adapter
            cancelButton.setOnClickListener {
                dismiss()
            }
            deleteButton.setOnClickListener {
                viewModel.delete()
            }
        }

        // Every new view starts with the button enabled and not loading, until deleteResultFlow
        // emits a status.
        setLoading(false)

        // observe list to show and set data to recyclerView
        lifecycleScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and is launched again
            // when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.repeatTransActionsFlow.collect { resourceRepeat ->
                    if (resourceRepeat.status == Resource.Status.SUCCESS) {
                        resourceRepeat.data?.let { resource ->
                            binding.run {
                                // A single item gets one column, and any other count, including
                                // zero, gets two; for example, 3 items give 2 columns.
                                recyclerView.layoutManager =
                                    GridLayoutManager(requireContext(),
                                        if (resource.size != 1) 2 else 1)
                                // Statuses other than SUCCESS, and null data, are ignored, so the
                                // list stays as it was.
                                adapter.setItems(resource)
                            }
                        }
                    }
                }
            }
        }

        // observe deleteResultFlow to get delete card
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.deleteResultFlow.collect { resource ->

                    if (resource.status == Resource.Status.LOADING)
                        // Any status other than LOADING, errors included, enables the button
                        // again, so the user can retry.
                        setLoading(true)
                    else setLoading(false)

                    if (resource.status == Resource.Status.SUCCESS) {
                        resource.data?.let {
                            // The caller's requestKey receives the deleted card's cardIndex under
                            // "status", and the fixed key below receives true.
                            setFragmentResult(
                                navArgs.requestKey,
                                bundleOf("status" to it.cardIndex)
                            )
                            setFragmentResult(
                                "status-update-cards-destination",
                                bundleOf("status" to true)
                            )
                            // close dialog after response
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Disabling the button while it shows loading stops repeated delete calls during a request.
     */
    private fun setLoading(isLoading: Boolean) {
        binding.deleteButton.setLoading(isLoading)
        binding.deleteButton.isEnabled = !isLoading
    }
}
