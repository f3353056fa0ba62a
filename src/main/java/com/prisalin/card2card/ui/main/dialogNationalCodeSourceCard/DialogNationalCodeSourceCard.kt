/*
 * Shows a dialog whose layout is data-bound to a view model built from this destination's
 * navigation arguments. The view model gets the origin, national-code config and destination
 * arguments. It is handed to both the binding and the base class, and its verification result is
 * observed for as long as the view exists.
 */
package com.prisalin.card2card.ui.main.dialogNationalCodeSourceCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.prisalin.card2card.databinding.DialogNationalCodeSourceBinding
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DialogNationalCodeSourceCard : BaseDialogFragment() {

    private val navArgs : DialogNationalCodeSourceCardArgs by navArgs()

    /**
     * Koin resolves this lazily on first access, so the navigation arguments are read only then
     * and are passed as injection parameters.
     */
    private val viewModelInstance: ViewModelNationalCodeSourceCard by viewModel {
        parametersOf(
            navArgs.origin,
            navArgs.nationalConfig,
            navArgs.destination
        )
    }

    private lateinit var binding: DialogNationalCodeSourceBinding

    private val verifyResultObs = Observer<Resource<ResponseCardToCardVerifyDomain>> { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelInstance.verifyResult.observe(viewLifecycleOwner, verifyResultObs)
    }

    /**
     * Returns the same instance the binding uses, so base-class code and the layout work on one
     * view model.
     */
    override val viewModel: ViewModelBase
        get() = viewModelInstance

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DialogNationalCodeSourceBinding.inflate(inflater, container, false).apply {
                // Setting the view lifecycle owner lets LiveData expressions in the layout update,
                // and stops them once the view is destroyed.
                this.lifecycleOwner = viewLifecycleOwner
                viewModel = viewModelInstance
            }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
