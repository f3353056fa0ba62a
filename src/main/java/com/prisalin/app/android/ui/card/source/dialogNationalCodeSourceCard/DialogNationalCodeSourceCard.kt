/*
 * Asks for a national code for a source card. The fragment passes the request, card and payload
 * from its navigation arguments to its view model and binds the layout to that view model. The
 * only work done in code is an empty observer on verifyResult, scoped to the view's lifecycle.
 */
package com.prisalin.app.android.ui.card.source.dialogNationalCodeSourceCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.prisalin.common.base.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain
import feature.card.databinding.DialogNationalCodeSourceCardBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DialogNationalCodeSourceCard : FragmentBase() {

    private val args: DialogNationalCodeSourceCardArgs by navArgs()

    /**
     * parametersOf is positional, so the request, card and payload order must match what the view
     * model definition expects.
     */
    private val nationalCodeViewModel: ViewModelNationalCodeSourceCard by viewModel {
        parametersOf(
            args.request,
            args.card,
            args.payload
        )
    }

    /**
     * lateinit, so any access before onCreateView throws.
     */
    private lateinit var binding: DialogNationalCodeSourceCardBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogNationalCodeSourceCardBinding.inflate(inflater, container, false)
        // Scopes the layout's LiveData observation to the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = nationalCodeViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // viewLifecycleOwner removes this observer when the view is destroyed, so returning to the
        // fragment does not stack duplicate observers.
        super.onViewCreated(view, savedInstanceState)
        // Observing keeps the verify result LiveData active.
        nationalCodeViewModel.verifyResult.observe(
            viewLifecycleOwner,
            Observer<Resource<ResponseCardToCardVerifyDomain>> { }
        )
    }

    /**
     * Returns the same instance the layout is bound to.
     */
    override fun getViewModel(): ViewModelBase = nationalCodeViewModel
}
