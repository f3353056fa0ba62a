/*
 * Shows a dialog for renaming a card, backed by a data-bound layout and a view model that Koin
 * builds from the navigation arguments' card profile and card name. onCreateView inflates the
 * binding and hands it the view model. onViewCreated then subscribes to the view model's save
 * result.
 */
package com.prisalin.card2card.ui.main.editname

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.prisalin.card2card.databinding.DialogEditCardNameBinding
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardUpdateCardDomain
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DialogEditCardName : BaseDialogFragment() {
    private val navArgs: PresenterCheckUpdateState by navArgs()
    /**
     * The two values are passed by position, so their order must match the order the view model's
     * factory reads them: profile first, then name.
     */
    private val editViewModel: ViewModelEditCardName by viewModel {
        parametersOf(navArgs.cardProfile, navArgs.cardName)
    }

    private lateinit var binding: DialogEditCardNameBinding

    class ResourceObserver<T> : Observer<T> {
        override fun onChanged(t: T) {
            val resource = t as Resource<*>?
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeResult()
    }


    private fun observeResult() {
        // Observing with viewLifecycleOwner ties the subscription to the view rather than the
        // dialog. It stops when the view is destroyed and is added again on the next
        // onViewCreated.
        editViewModel.saveResult.observe(
            viewLifecycleOwner,
            ResourceObserver<Resource<ResponseCardToCardUpdateCardDomain>>()
        )

    }

    override fun getViewModel(): ViewModelBase {
        return editViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogEditCardNameBinding.inflate(inflater, container, false)
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh as the
        // view model's values change.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = editViewModel
        return binding.root
    }
}
