/*
 * Shows a bottom sheet listing cheque relatives and returns the chosen type to whoever listens for
 * the result. The view model is injected with the relative list from the navigation arguments, and
 * the binding is inflated and tied to it in onCreateView. onViewCreated then wires the recycler,
 * whose item click posts the fragment result and dismisses the sheet.
 */
package com.prisalin.app.android.ui.credit.cheque.relatives

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.common.base.ViewModelBase
import com.prisalin.app.android.R
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.prisalin.common.base.BaseBottomSheetFragment
import store.SessionStore
import binding.FragmentCreditRelativesBinding
import chequelist.CreditChequeListHolder
import com.prisalin.app.android.ui.credit.cheque.relatives.BottomSheetCreditRelativesArgs

class BottomSheetCreditRelatives : BaseBottomSheetFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreditRelativesBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        return binding.root
    }

    private fun setupRecycler() {
        // The recycler is looked up through binding.root, so the binding must already be assigned
        // in onCreateView.
        binding.root.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        binding.root.findViewById<RecyclerView>(R.id.recycler).adapter = AdapterCreditRelations().also {
            it.setItemClickListener { relativeType ->
                setFragmentResult(
                    "bottom_sheet_credit_relatives",
                    bundleOf("CREDIT_CHEQUE_RELATIVES_BOTTOM_SHEET_ITEM" to relativeType)
                )
                // The result is set before dismissing, so it is queued for the listener while this
                // fragment is still attached.
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
    }

    override fun getViewModelBase(): ViewModelBase = viewModel

    /**
     * Injected lazily, so navArgs is first read when onCreateView binds the view model. The
     * relative data is copied to a List as the injection parameter.
     */
    private val viewModel: CreditChequeListHolder by inject {
        parametersOf(navArgs.data.relative.toList())
    }

    private val navArgs: BottomSheetCreditRelativesArgs by navArgs()

    private val navigator: SessionStore by inject()

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCreditRelativesBinding
}
