/*
 * Shows a preview of a telecabin purchase built from the navigation argument's preview object and
 * takes the user through paying for it. onViewCreated fills in the card, price, person count,
 * phone number and details list, and wires the confirm button to the view model. When the view
 * model's ticket LiveData emits, the injected payment SDK starts; its callbacks log success,
 * cancel or failure events, and a failure navigates back. The loading LiveData toggles the confirm
 * button, and activity results are forwarded to the SDK. Views are found through getViewById,
 * which caches them by id until the view hierarchy is destroyed.
 */
package com.prisalin.namakabroud.ui.telecabin.preview

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.AdapterArrivalDetails

import com.prisalin.namakabroud.ui.telecabin.preview.FragmentPreviewTelecabinArgs

import app.common.util.extension.toColor

import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.design_system.ButtonProgress
import com.prisalin.sdk_payment.model.InternalSdkException

import databinding.FragmentPreviewTelecabinBinding

import core.common.ui.extensions.px
import extensions.setPrice

import base.common.extensions.view.loadImage

import namakabroud.R

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import paymentmodel.InternalPaymentResult
import paymentsdk.PaymentSdk

import util.BitmapUtils

class FragmentPreviewTelecabin : FragmentBase() {

    /**
     * Both the view model and args are lazy, so the terms URL and title are read from the
     * navigation arguments only when the view model is first accessed.
     */
    private val viewModel by viewModel<ViewModelPreviewTelecabin>(
        parameters = {
            parametersOf(
                args.preview.tacUrl,
                args.preview.tacTitle
            )
        }
    )

    private val args by navArgs<FragmentPreviewTelecabinArgs>()

    private var binding: FragmentPreviewTelecabinBinding? = null

    /**
     * Stays null until the first ticket starts a payment, so activity results that arrive before
     * then reach only the superclass.
     */
    private var paymentDialog: PaymentSdk? = null
    private val paymentSdk: PaymentSdk by inject()
    /**
     * Maps a view id to the view found for it in the current hierarchy; onDestroyView empties it
     * so views from a destroyed hierarchy are not returned later.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private fun showPaymentDialog(ticketNumber: String) {
        val crystalOption = paymentSdk
        crystalOption.startSdkPayment(
            ticket = ticketNumber,
            onSuccessListener = { crystalData ->
                onPaymentStart(crystalData)
            },
            onFailureListener = { sdkException, crystalData ->
                onPaymentError(sdkException, crystalData)
            },
            fragment = this
        )
        this.paymentDialog = crystalOption
    }

    /**
     * Runs for both cancelled and failed payments; after the matching event is logged, the
     * fragment always leaves the preview screen.
     */
    private fun onPaymentError(
        sdkException: InternalSdkException,
        crystalData: InternalPaymentResult?
    ) {
        // Error code -2 is reported separately from the other payment errors
        when (sdkException.code) {
            -2 -> viewModel.logCancelEvent()
            else -> viewModel.logFailureEvent()
        }
        findNavController().navigateUp()
    }

    /**
     * On success only the event is logged; the fragment stays on this screen.
     */
    private fun onPaymentStart(crystalData: InternalPaymentResult) {
        viewModel.logSuccessEvent()
    }

    /**
     * Disables the button while loading so a second submit cannot start during a running request.
     */
    private fun updateLoading(it: Boolean) {
        getViewById<ButtonProgress>(R.id.button_preview_confirm).setLoading(it)
        getViewById<ButtonProgress>(R.id.button_preview_confirm).setEnabled(!it)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        paymentDialog?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Hands the whole preview to the view model, which is expected to answer through its ticket
     * and loading LiveData observed in onViewCreated.
     */
    private fun onConfirmClicked(view: View) {
        viewModel.submitClicked(args.preview)
    }

    private fun setupDetails() {
        val adapterArrivalDetails = AdapterArrivalDetails(viewModel)
        val id = R.id.recycler_view_preview_details
        getViewById<RecyclerView>(id).layoutManager =
            LinearLayoutManager(context)
        getViewById<RecyclerView>(id).adapter = adapterArrivalDetails
        // When details are null or empty, the title and list are hidden and the adapter keeps no
        // items.
        if (args.preview.details.isNullOrEmpty()) {
            getViewById<TextView>(R.id.text_view_preview_details_title).visibility = View.GONE
            getViewById<RecyclerView>(id).visibility = View.GONE
        } else {
            getViewById<TextView>(R.id.text_view_preview_details_title).visibility = View.VISIBLE
            getViewById<RecyclerView>(id).visibility = View.VISIBLE
            adapterArrivalDetails.setItems(args.preview.details)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding to viewLifecycleOwner makes the layout's LiveData bindings update only while
        // this view exists.
        binding = FragmentPreviewTelecabinBinding.inflate(inflater, container, false).also {
            it.viewModel = viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = view.findViewById(R.id.toolbar_preview),
            title = getString(R.string.preview_toolbar_title),
            titleColor = -1,
            navigationIcon = R.drawable.ic_back
        )
        getViewById<ImageView>(R.id.image_view_card_preview_icon).loadImage(args.preview.icon, true)

        // Gradient of the card colors with the rounded pattern drawn on top of it
        getViewById<ConstraintLayout>(R.id.constraint_layout_card_preview).background =
            LayerDrawable(arrayOf(GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, args.preview
                .colors
                .takeIf { it.size > 1 }?.map { it.toColor() }?.toIntArray()
            ).apply {
                cornerRadius =
                    context!!.px(8)
            }, RoundedBitmapDrawableFactory.create(context!!.resources, BitmapUtils.getBitmap(context!!, R.drawable.card_preview_pattern)).apply {
                cornerRadius = context!!.px(8)
            }))

        // For a title "A" and subtitle "B", this shows "A - B".
        getViewById<TextView>(R.id.text_view_card_preview_title).text =
            "${args.preview.title} - ${args.preview.subTitle}"
        getViewById<TextView>(R.id.text_view_card_preview_amount)
            .setPrice(
                args.preview.totalAmount,
                resources.getDimension(R.dimen.preview_amount_text_size).toInt(),
                resources.getDimension(R.dimen.preview_amount_text_size).toInt(),
                true
            )

        // The item is inflated with attachToRoot false and then added explicitly, so it takes the
        // frame's layout params and is added exactly once.
        getViewById<FrameLayout>(R.id.frame_layout_preview_info).addView(LayoutInflater.from(context!!).inflate(R.layout.item_preview_info, getViewById<FrameLayout>(
            R.id.frame_layout_preview_info
        ), false).apply {
            findViewById<TextView>(R.id.text_view_info_title).text = getString(R.string.person_count_title)
            findViewById<TextView>(R.id.text_view_info_value).text =
                getString(R.string.person_count_value, args.preview.personCount)
        })

        getViewById<TextView>(R.id.text_view_preview_phone_number).text =
            args.preview.phoneNumber
        getViewById<TextView>(R.id.text_view_preview_phone_title).text =
            getString(R.string.phone_number_title)
        getViewById<ButtonProgress>(R.id.button_preview_confirm).apply {
            setLoading(false)
            setEnabled(true)
            setText(getString(R.string.confirm_pay))
            setBackgroundTint(ContextCompat.getColorStateList(context!!, R.color.button_confirm_tint)!!)
            setOnClickListener {
                onConfirmClicked(it)
            }
        }

        // A null ticket is ignored; each non-null value starts a new payment and replaces the
        // stored SDK reference.
        viewModel.ticket.observe(viewLifecycleOwner) { it?.let(::showPaymentDialog) }
        viewModel.loading.observe(viewLifecycleOwner) { updateLoading(it) }
        viewModel.voucher.observe(viewLifecycleOwner) {

        }
        // The list is set up last, after the observers, using the same view-model instance that
        // the adapter receives.
        setupDetails()
    }

    override fun provideViewModel(): ViewModelBase? = viewModel

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cache miss searches the current view. If getView() is null or the id is not found, nothing
     * is cached, so the next call searches again.
     */
    fun <T : View> getViewById(id: Int): T {
        var view: View? = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            // Only views that were found are cached
            if (view != null) {
                viewCache[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    /**
     * The cache is cleared after the superclass runs so the next onCreateView starts with fresh
     * lookups.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
