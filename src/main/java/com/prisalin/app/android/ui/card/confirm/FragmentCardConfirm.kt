/*
 * Shows a confirmation step for adding a card. onCreate reads a CardProfile and a BankItemOs from
 * the arguments and rejects the screen if either is missing. onViewCreated uses them to fill a
 * card preview, the editable card name and the bank logo. The continue button passes both objects
 * unchanged to the add-card destination.
 */
package com.prisalin.app.android.ui.card.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.TextInputEditText
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.usecase.CardUseCase
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.common.bindingAdapters.bindCardBackground
import com.prisalin.navigation.model.bill.BankItemOs
import com.prisalin.navigation.model.bill.CardProfile

import org.koin.android.ext.android.inject

class FragmentCardConfirm : FragmentBase() {
    /**
     * Set only in onCreate from the "param1" argument; both lateinit fields are guaranteed set
     * once onCreate returns, so the view code can read them freely.
     */
    private lateinit var cardProfile: CardProfile
    private lateinit var bankItemOs: BankItemOs
    private val useCase: CardUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle: Bundle ->
            bundle.getParcelable<CardProfile>("param1")?.let {
                cardProfile = it
            }
            bundle.getParcelable<BankItemOs>("param2")?.let {
                bankItemOs = it
            }
        }
        // Runs after both reads, so a missing or wrong-typed parcel fails here at creation instead
        // of as an UninitializedPropertyAccessException later in onViewCreated.
        if (!::cardProfile.isInitialized) throw IllegalArgumentException("card profile cannot be null or uninitialized")
        if (!::bankItemOs.isInitialized) throw IllegalArgumentException("bank item cannot be null or uninitialized")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_card_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenName = "FragmentCardConfirm"
        setupToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.card_new_source),
            navigationIcon = R.drawable.arrow_back
        ) {
            // The back arrow only pops this destination and passes nothing back.
            findNavController().popBackStack()
        }
        with(requireView()) {
            findViewById<TextView>(R.id.textView_card_pan).text =
                cardProfile.cardNumber.format()
            findViewById<TextView>(R.id.textView_card_bank_holder_name).text =
                cardProfile.cardHolder
            findViewById<TextView>(R.id.textView_card_bank_name).text = cardProfile.bankName
            // Resets the button to not loading and enabled each time the view is created.
            findViewById<ButtonProgress>(R.id.button_card_confirm_continue).loading = false
            findViewById<ButtonProgress>(R.id.button_card_confirm_continue).isEnabled = true
            findViewById<View>(R.id.card).bindCardBackground(cardProfile.colorRange, cardProfile.imageIdPattern)
            (findViewById<EditText>(R.id.editText_card_confirm_card_name)).setText(
                cardProfile.bankName,
                TextView.BufferType.EDITABLE
            )
            // The logo comes from bankItemOs.imageId, not from the card profile.
            useCase.loadImage(
                bankItemOs.imageId,
                m.a.a.a.a(),
                R.drawable.background_circle,
                imageView = findViewById<ImageView>(R.id.imageView_bank_logo)
            )
        }

        addDisposable(
            h.e.a.d.c.a(
                requireView().findViewById<TextInputEditText>(R.id.editText_card_confirm_card_name)
            ).c0 { it.b().toString() }.u0 {
                requireView().findViewById<TextView>(R.id.textView_card_bank_name).text = it
            }
        )

        requireView().findViewById<ButtonProgress>(R.id.button_card_confirm_continue)
            .setOnClickListener {
                // Uses the same "param1"/"param2" keys that onCreate reads, forwarding the
                // original objects.
                navigateTo(
                    R.id.action_card_confirm_to_card_add_destination,
                    bundleOf("param1" to cardProfile, "param2" to bankItemOs)
                )
            }
        // The !! throws if the color state list cannot be resolved.
        requireView().findViewById<ButtonProgress>(R.id.button_card_confirm_continue)
            .setBackgroundTint(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.progress_button_color_states
                )!!
            )
    }
}
