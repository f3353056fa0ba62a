/*
 * Screen for entering a card number and expiry date, which hands user input to the injected
 * presenter as Rx streams and gets display state back through the view properties. onViewCreated
 * wires the masked PAN field, the expiry field and the confirm button. The button pushes a
 * CardAddViewDomain into saveObservable. showConfirmDialog then lets the user accept a looked-up
 * CardProfile, which emits into confirmObservable. View lookups go through findCachedView, whose
 * cache lives only between view creation and onDestroyView. The isItSource argument switches
 * between source and destination mode: it shows the invoice-number field, picks the
 * fragment-result key and sets the last flag of every emitted CardAddViewDomain to its negation.
 */
package com.prisalin.app.android.ui.card.add

import cardadd.CardInput
import cardadd.DateSelectionView
import cardadd.DialogExpireDate
import cardadd.ViewCardAdd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.CardAddViewDomain
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.bindingAdapters.setCardBackground
import com.prisalin.design_system.ButtonProgress
import com.prisalin.design_system.EditTextWithClear
import com.prisalin.navigation.model.bill.CardNumber
import com.prisalin.navigation.model.bill.CardProfile
import com.redmadrobot.inputmask.MaskedTextChangedListener

import date.CardExpireDate

import com.prisalin.app.android.image.loader.ImageLoader

import transformation.ImageTransformation

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Locale

import kd.c_2

import org.koin.android.ext.android.inject

import stringutil.normalizeCardNumber

import com.prisalin.common.extension.hideKeyboard

class FragmentCardAdd : FragmentBase(), ViewCardAdd, DateSelectionView {
    private val saveSubject = PublishSubject.create<CardAddViewDomain>()
    override fun saveObservable() = saveSubject

    /**
     * Replaced in onViewCreated, as are expiryChanges and focusChanges; a subscriber that reads
     * these earlier holds the placeholder subject, which nothing in this class emits on.
     */
    override var panChanges: Observable<CardInput> = PublishSubject.create()
    private val confirmSubject = PublishSubject.create<CardAddViewDomain>()
    override fun confirmObservable() = confirmSubject

    override var expiryChanges: Observable<CardInput> = PublishSubject.create()
    override var focusChanges: Observable<Boolean> = PublishSubject.create()

    override fun showConfirmDialog(cardProfile: CardProfile) {
        val dialogView = layoutInflater.inflate(R.layout.layout_card_bank_dialog, null)

        dialogView.findViewById<TextView>(R.id.textViewBankName).text = cardProfile.bankName
        dialogView.findViewById<TextView>(R.id.textViewNameOfCard).text = cardProfile.cardHolder
        dialogView.findViewById<TextView>(R.id.textViewNumberOfCard).text = cardProfile.cardNumber.format()

        // The invoice views are made INVISIBLE rather than GONE, so they keep their space in the
        // dialog; in source mode the number is copied from the screen's invoice input, or null if
        // that layout has no EditText.
        if (!isItSource) {
            dialogView.findViewById<TextView>(R.id.textViewInvoiceNumberTitle).visibility = View.INVISIBLE
            dialogView.findViewById<TextView>(R.id.textViewInvoiceNumber).visibility = View.INVISIBLE
        } else {
            dialogView.findViewById<TextView>(R.id.textViewInvoiceNumber).text =
                    (findCachedView(R.id.inputLayoutInvoiceNumber) as TextInputLayout).editText?.text?.toString()
        }

        dialogView.findViewById<Group>(R.id.groupPayment).visibility = View.GONE
        dialogView.findViewById<TextView>(R.id.topTextInfo).text = getString(R.string.confirm_card)
        val back = dialogView.findViewById<View>(R.id.include_card_bank)
        back.setCardBackground(cardProfile.colorRange, cardProfile.imageIdPattern, 16, null)
        imageLoader.loadImage(
                cardProfile.imageId,
                ImageTransformation(),
                R.drawable.background_circle,
                imageView = dialogView.findViewById<ImageView>(R.id.imageView_bank_logo)
        )
        val font = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext())
                .typeface(font, font)
                .s(getString(R.string.confirm_info))
                .p(getString(R.string.confirm_continue))
                .l { dialog, which ->
                    if (isItSource) {
                        // The result key tells listeners which side the new card was saved for;
                        // the bundle always carries status true.
                        setFragmentResult("status-save-new-card-source", bundleOf("status" to true))
                    } else {
                        setFragmentResult("status-save-new-card-destination", bundleOf("status" to true))
                    }
                    // Unlike the save emission, prefix and postfix come from the profile's card
                    // number and the holder name is filled in; the date is formatted as
                    // year/two-digit month, so year 27 and month 3 give "27/03", or null when no
                    // date was picked.
                    confirmObservable().onNext(CardAddViewDomain(
                            cardNumber,
                            cardProfile.cardNumber.prefix,
                            cardProfile.cardNumber.postfix,
                            selectedDate?.let { String.format(Locale.US, "%d/%02d", it.year, it.month) },
                            null,
                            cardProfile.cardHolder,
                            !isItSource
                    ))
                }
                .j(getString(R.string.edit))
                .g(ContextCompat.getColor(requireContext(), R.color.black_50))
                .m(ContextCompat.getColor(requireContext(), R.color.primary_light))
                .customView(dialogView, false)
                .q()
    }


    var isItSource: Boolean = false

    private val presenter: PresenterCardAdd by inject()
    private val imageLoader: ImageLoader by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key both fall back to destination mode.
        isItSource = arguments?.getBoolean("isItSource") ?: false

        // Paired with removeObserver in onDestroy, so the presenter receives this fragment's
        // lifecycle events from creation until destruction.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_card, container, false)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    /**
     * These setters push the value straight to the widget, so they must only be set while the view
     * exists: a null lookup fails the cast.
     */
    override var loading: Boolean = false
        set(value) {
            field = value
            (findCachedView(R.id.buttonAddCardConfirm) as ButtonProgress).setLoading(value)
        }

    override var showHelperText: Boolean = false
        set(value) {
            // Hiding sets a single space instead of null, so the helper text is replaced rather
            // than removed.
            field = value
            (findCachedView(R.id.inputLayoutPan) as TextInputLayout).helperText = if (value) {
                getString(R.string.enter_pan_helper_text)
            } else {
                " "
            }
        }

    override var buttonEnabled: Boolean = false
        set(value) {
            field = value
            (findCachedView(R.id.buttonAddCardConfirm) as ButtonProgress).isEnabled = value
        }

    /**
     * Maps layout ids to found views; cleared in onDestroyView so views from a destroyed layout
     * are not reused.
     */
    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    // Finds a view of the fragment's layout once and keeps it until the view is destroyed.
    fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        // A missing entry and a stored null look the same, so ids absent from the layout are
        // searched again on every call; only non-null results are stored.
        if (cached == null) {
            // Before onCreateView or after onDestroyView there is no root, so null is returned and
            // nothing is cached.
            val root = view ?: return null
            cached = root.findViewById(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.toolbar_2) as Toolbar).let {
            setupToolbar(
                    toolbar = it,
                    titleTxt = getString(R.string.add_card_page_title),
                    navigationIcon = R.drawable.arrow_back,
                    navigationOnClick = { findNavController().x() }
            )
        }
        // The mask groups 16 digits into four blocks of four; extractedValue holds only the typed
        // digits without the " - " separators, and it is stored in cardNumber. The same listener
        // is also installed as the field's focus listener.
        val maskListener = MaskedTextChangedListener(
                "[0000] - [0000] - [0000] - [0000]",
                findCachedView(R.id.editText_fragment_card_add_pan_number) as EditTextWithClear,
                object : MaskedTextChangedListener.ValueListener {
                    override fun onTextChanged(maskFilled: Boolean, extractedValue: String) {
                        cardNumber = extractedValue
                    }
                })
        (findCachedView(R.id.editText_fragment_card_add_pan_number) as EditTextWithClear).addTextChangedListener(maskListener)

        (findCachedView(R.id.editText_fragment_card_add_pan_number) as EditTextWithClear).onFocusChangeListener = maskListener

        // PAN events rebuild the input from the field text via normalizeCardNumber plus the
        // current expiry text, while expiry events reuse the cardNumber last stored by the mask
        // listener.
        panChanges = c_2
                .b(findCachedView(R.id.editText_fragment_card_add_pan_number) as EditTextWithClear)
                .map {
                    CardInput(
                            normalizeCardNumber((findCachedView(R.id.editText_fragment_card_add_pan_number) as EditTextWithClear).text.toString()),
                            (findCachedView(R.id.editTextPeriod) as EditTextWithClear).text.toString(),
                            isItSource
                    )
                }
        expiryChanges = c_2
                .b(findCachedView(R.id.editTextPeriod) as EditTextWithClear)
                .map {
                    CardInput(
                            cardNumber,
                            it.e().toString(),
                            isItSource
                    )
                }

        (findCachedView(R.id.editTextPeriod) as EditTextWithClear).setOnClickListener {
            val dialog = DialogExpireDate()
            // Request code 256 ties the dialog to this fragment as its target.
            dialog.setTargetFragment(this, 256)
            dialog.show(requireFragmentManager(), "javaClass")
        }
        (findCachedView(R.id.buttonAddCardConfirm) as ButtonProgress).setOnClickListener {
            // The save emission sends empty strings where the confirm emission sends null and the
            // holder name, and derives prefix and postfix locally from cardNumber, which stays
            // empty until the mask listener has fired.
            saveSubject.onNext(
                    CardAddViewDomain(
                            cardNumber,
                            CardNumber(cardNumber).prefix,
                            CardNumber(cardNumber).postfix,
                            selectedDate?.let { String.format(Locale.US, "%d/%02d", it.year, it.month) },
                            "",
                            "",
                            !isItSource
                    )
            )
            // The keyboard is hidden only after the save event has been emitted.
            view.hideKeyboard()
        }
        context?.let { context ->
            ContextCompat.getColorStateList(context, R.color.progress_button_color_states)?.let {
                (findCachedView(R.id.buttonAddCardConfirm) as ButtonProgress).setBackgroundTint(it)
            }
        }
        // Only source mode touches the invoice field; otherwise it keeps the visibility the layout
        // gives it.
        if (isItSource) {
            (findCachedView(R.id.inputLayoutInvoiceNumber) as TextInputLayout).visibility = View.VISIBLE
        }
        // passThrough returns each focus value unchanged, so this stream carries the PAN field's
        // focus events as they are.
        focusChanges = jd.a_2.b(findCachedView(R.id.editText_fragment_card_add_pan_number) as EditTextWithClear).map { passThrough(it) }

    }

    private fun passThrough(focus: Boolean): Boolean {
        return focus
    }

    /**
     * Stays null until setSelectedDate runs, in which case both emissions send a null expiry
     * string.
     */
    private var selectedDate: CardExpireDate? = null

    /**
     * Stores the picked date and writes it into the expiry field in the same year/two-digit-month
     * format that the emissions use.
     */
    override fun setSelectedDate(date: CardExpireDate) {
        this.selectedDate = date
        (findCachedView(R.id.editTextPeriod) as EditTextWithClear).setText(String.format(Locale.US, "%d/%02d", date.year, date.month))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops references to the destroyed views, so the next view creation
        // looks every id up again.
        viewCache.clear()
    }

    /**
     * Digits only, as extracted by the mask listener; empty until the PAN field changes.
     */
    private var cardNumber: String = ""

    override fun navigateBack() {
        findNavController().x()
    }
}
