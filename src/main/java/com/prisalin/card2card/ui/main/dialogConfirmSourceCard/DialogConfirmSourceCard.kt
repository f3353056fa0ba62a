/*
 * Shows a dialog that asks the user to confirm the source card given in navigation arguments. Koin
 * builds the view model from the card and the extra argument. The layout binds both the view model
 * and the card. Once the view exists, bindCardBank styles the included card view and loads the
 * bank logo.
 */
package com.prisalin.card2card.ui.main.dialogConfirmSourceCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.prisalin.card2card.databinding.DialogConfirmSourceBinding
import com.prisalin.common.base.BaseDialogFragment
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.bindCardView
import com.prisalin.imageloader.LoadWithGlide
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DialogConfirmSourceCard : BaseDialogFragment() {

    private val navArgs: ConfirmSourceCardArgs by navArgs()
    /**
     * Lazy, created on first access in onCreateView, passing card then extra positionally to the
     * Koin definition.
     */
    private val viewModel: ConfirmSourceCardParams by viewModel {
        parametersOf(
            navArgs.card,
            navArgs.extra
        )
    }
    private lateinit var binding: DialogConfirmSourceBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogConfirmSourceBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.cardBank = navArgs.card
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCardBank()

    }

    private fun bindCardBank() {

        // INVISIBLE rather than GONE hides the expiry date and its label but keeps their space, so
        // the card layout keeps its shape.
        binding.includeCardBank.textViewCardBankExpireDate.visibility = View.INVISIBLE
        binding.includeCardBank.textViewCardBankExpireDateDesc.visibility = View.INVISIBLE
        bindCardView(
            binding.includeCardBank.root,
            navArgs.card.colorRange,
            navArgs.card.imageIdPattern
        )
        // A null imageId is replaced by an empty string so the loader always receives a non-null
        // value.
        LoadWithGlide.load(binding.includeCardBank.imageViewBankLogo, navArgs.card.imageId ?: "")

    }

    override fun provideViewModel(): ViewModelBase {
        return viewModel
    }

}
