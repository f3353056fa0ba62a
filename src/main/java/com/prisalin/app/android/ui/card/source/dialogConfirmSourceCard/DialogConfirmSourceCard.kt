/*
 * Shows a confirmation screen for a chosen source card. The fragment reads the card and payload
 * from its navigation arguments and passes both to a Koin-provided view model, which data binding
 * ties to the layout. It also fills an included card layout straight from the card fields.
 * onCreateView must run before onViewCreated, because the latter uses the binding created there.
 */
package com.prisalin.app.android.ui.card.source.dialogConfirmSourceCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.navArgs
import com.prisalin.app.android.domain.usecase.CardUseCase
import com.prisalin.common.base.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.common.bindingAdapters.bindCardImages
import feature.card.R
import feature.card.databinding.DialogConfirmSourceCardBinding
import m.a.a.a.a
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DialogConfirmSourceCard : FragmentBase() {

    private val args: DialogConfirmSourceCardArgs by navArgs()
    /**
     * The view model is built lazily on first access, which happens in onCreateView; Koin's
     * parametersOf is positional, so the card must stay before the payload.
     */
    private val cardViewModel: DialogConfirmSourceCardViewModel by viewModel {
        parametersOf(args.card, args.payload)
    }

    /**
     * Lazily injected and used only to load the bank logo.
     */
    private val useCase: CardUseCase by inject()

    /**
     * lateinit, so reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogConfirmSourceCardBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogConfirmSourceCardBinding.inflate(inflater, container, false)
        binding.viewModel = cardViewModel
        // Ties LiveData expressions in the layout to the view's lifecycle, not the fragment's, so
        // updates stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each id is looked up inside the included card layout; an id missing from that layout
        // yields null and a NullPointerException on assignment.
        binding.includeCardBank.findViewById<TextView>(R.id.textView_card_bank_name).text = args.card.bankName
        binding.includeCardBank.findViewById<TextView>(R.id.textView_card_bank_holder_name).text = args.card.cardHolder
        binding.includeCardBank.findViewById<TextView>(R.id.textView_card_pan).text = args.card.cardNumber.format()
        // INVISIBLE rather than GONE hides the expiry text but keeps its space, so the card layout
        // does not shift.
        binding.includeCardBank.findViewById<TextView>(R.id.textView_card_bank_expire_date).visibility = View.INVISIBLE
        binding.includeCardBank.findViewById<TextView>(R.id.textView_card_bank_expire_date_desc).visibility = View.INVISIBLE
        binding.includeCardBank.bindCardImages(args.card.colorRange, args.card.imageIdPattern)
        // Loads the card's imageId into the bank logo ImageView, with the a() transformations and
        // a circle drawable passed as errorResId.
        useCase.CardImageLoader(
            imageFileId = args.card.imageId,
            transformations = a(),
            errorResId = com.prisalin.app.android.R.drawable.background_circle,
            view = binding.includeCardBank.findViewById<ImageView>(R.id.imageView_bank_logo)
        )
    }

    override fun getViewModel(): ViewModelBase = cardViewModel

}
