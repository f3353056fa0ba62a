/*
 * Shows the details of one draft and relays the user's continue and cancel taps. onCreate reads
 * the url and tracking code from the arguments, and only when both are present does it register
 * the presenter as a lifecycle observer. The presenter then drives the screen through the
 * DraftDetailsView setters, which find their views with requireView(), so those setters need
 * onViewCreated to have run. The reference id and tracking code that the presenter pushes are kept
 * in fields. Continue taps read them and emit through actionSubject, and cancel taps emit the
 * argument tracking code through cancelSubject.
 */
package com.prisalin.app.android.ui.transaction.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prisalin.app.android.R
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.ui.main.DraftActionRequest
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.design_system.ButtonProgress

import core.common.util.view.ColorUtils
import core.common.util.view.TextStyler
import h.i.a.b
import h.i.a.i_2

import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject

class FragmentDraftDetails : FragmentBase(), DraftDetailsView {
    /**
     * Injected lazily by Koin, so the presenter is first created when onCreate registers it as an
     * observer.
     */
    private val presenter: PresenterDraftDetails by inject()

    /**
     * Used only by setImage to fetch the header image when the draft has an image id.
     */
    private val draftUseCase: ImageLoader by inject()

    override fun showError(error: Throwable) {
        handleError(error)
    }

    /**
     * Emits one DraftActionRequest per continue tap, but only while referenceId is non-null; a
     * PublishSubject gives subscribers only the taps that follow their subscription.
     */
    val actionSubject: PublishSubject<DraftActionRequest> = PublishSubject.create()
    /**
     * Emits the argument tracking code on each cancel tap.
     */
    val cancelSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Holds the value from the last setPlaceholderVisible call; isLoading reads it.
     */
    private var loading: Boolean = false

    /**
     * Overwritten on every render by setTrackingCode and may become null; continue taps send its
     * current value.
     */
    private var trackingCode: String? = null

    /**
     * Overwritten on every render by setReferenceId; while it is null, continue taps emit nothing.
     */
    private var referenceId: String? = null

    var url: String = ""
    /**
     * Comes from the fragment arguments and is separate from trackingCode, which the presenter
     * sets.
     */
    private var argTrackingCode: String? = null

    /**
     * Both groups stay null until onViewCreated, so group calls made before then are skipped by
     * the safe calls.
     */
    private var shimmerGroup: i_2? = null
    private var detailGroup: i_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing url becomes "", so the check below treats an absent url and an empty one
            // the same way.
            url = getString("url") ?: ""
            argTrackingCode = getString("trackingCode")
        }
        // For example, arguments with url "x" but no trackingCode take this branch, so the
        // presenter is never observed and nothing is rendered.
        if (url.isEmpty() || argTrackingCode == null) {
            findNavController().y()
        } else {
            lifecycle.addObserver(presenter)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_draft_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenName("FragmentDraftDetail")
        //Details
        val adapter = b()
        requireView().findViewById<RecyclerView>(R.id.draft_details_list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.draft_details_list).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        shimmerGroup = i_2()
        detailGroup = i_2()

        requireView().findViewById<ImageButton>(R.id.button_draft_detail_close).setOnClickListener {
            findNavController().y()
        }

        // The shimmer group is placed before the detail group, so placeholders appear above the
        // details.
        adapter.J(listOf(shimmerGroup, detailGroup))
        requireView().findViewById<ButtonProgress>(R.id.button_progress_cancel_payment)
            .setLoading(false)
        requireView().findViewById<ButtonProgress>(R.id.button_progress_continue_payment)
            .setLoading(false)

        // Both buttons stay disabled until enableButtons, which the presenter calls only once
        // draft details are present.
        requireView().findViewById<ButtonProgress>(R.id.button_progress_cancel_payment)
            .setEnabled(false)
        requireView().findViewById<ButtonProgress>(R.id.button_progress_continue_payment)
            .setEnabled(false)

        requireView().findViewById<ButtonProgress>(R.id.button_progress_continue_payment).setBackgroundTint(
            ContextCompat.getColorStateList(context!!, R.color.progress_button_color_states)!!
        )

        requireView().findViewById<ButtonProgress>(R.id.button_progress_cancel_payment)
            .setTextColor(ContextCompat.getColor(context!!, R.color.black_60))

        requireView().findViewById<ButtonProgress>(R.id.button_progress_continue_payment)
            .setOnClickListener {
                referenceId?.let {
                    actionSubject.onNext(DraftActionRequest(it, trackingCode, "draft"))
                }
            }

        requireView().findViewById<ButtonProgress>(R.id.button_progress_cancel_payment)
            .setOnClickListener {
                // Sends the tracking code from the arguments, not the one the presenter set.
                cancelSubject.onNext(argTrackingCode!!)
            }

    }

    override fun showMessage(message: String) {
        requireView().findViewById<TextView>(R.id.draft_detail_message).text =
            message
        requireView().findViewById<LinearLayout>(R.id.draft_detail_message_container)
            .visibility = View.VISIBLE
    }

    override fun setTitle(value: String) {
        requireView().findViewById<TextView>(R.id.textView_draft_detail_title).text = value
    }

    override fun setPlaceholderVisible(visible: Boolean) {
        // The flag is stored on every call; placeholders are put in the group when it is true
        // and taken out of it when it is false.
        loading = visible
        if (isLoading()) {
            shimmerGroup?.let { group ->
                //shimmer placeholder
                val itemGroup = listOf(0, 0, 0, 0).map {
                    val vs = DraftDetailItem()
                    vs
                }
                group.O(itemGroup)
            }
        } else {
            // Passing an empty list takes the placeholders out of the group.
            shimmerGroup?.O(emptyList<DraftDetailItem>())
        }
    }

    fun isLoading(): Boolean {
        return loading
    }

    override fun setName(value: String) {
        requireView().findViewById<TextView>(R.id.draft_detail_name).text = value
    }

    override fun setAmount(amount: Int) {
        // Formats the amount through TextStyler, with the 24sp and 16sp dimensions converted to
        // whole pixel sizes.
        TextStyler.formatAmount(
            requireView().findViewById(R.id.draft_detail_amount),
            amount,
            resources.getDimension(R.dimen.dimen_24sp).toInt(),
            resources.getDimension(R.dimen.dimen_16sp).toInt(),
            true
        )
    }


    fun reference(): String? {
        return referenceId
    }

    override fun showActivity(value: LinkedHashMap<Int, LinkedHashMap<String, String>>) {
        value.keys.map { ke ->
            value[ke]!!.toList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setBackColor(color: Int) {
        // The raw color value is passed through ColorUtils.resolveColor before it is applied.
        requireView().findViewById<View>(R.id.draft_view_back)
            .setBackgroundColor(ColorUtils.resolveColor(color))
    }

    fun trackingCode(): String? {
        return trackingCode
    }

    override fun setImage(s: String?) {
        // A non-null id is loaded through the image loader with the contacts placeholder; a null
        // id sets that placeholder drawable directly.
        if (s != null) {
            draftUseCase.loadImage(s, m.a.a.a.a(), R.drawable.ic_placeholder_contacts,
                view = requireView().findViewById(R.id.imageView_receipt_header))
        } else {
            requireView().findViewById<ImageView>(R.id.imageView_receipt_header)
                .setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_placeholder_contacts))
        }
    }

    override fun setTrackingCode(trackingCode: String?) {
        this.trackingCode = trackingCode
    }

    override fun setReferenceId(referenceId: String?) {
        this.referenceId = referenceId
    }

    override fun setCancelLoading(loading: Boolean) {
        // Called on every render with the state's cancelLoading flag.
        requireView().findViewById<ButtonProgress>(R.id.button_progress_cancel_payment).setLoading(loading)
    }

    override fun enableButtons() {
        requireView().findViewById<ButtonProgress>(R.id.button_progress_continue_payment).setEnabled(true)
        requireView().findViewById<ButtonProgress>(R.id.button_progress_cancel_payment).setEnabled(true)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the presenter stops receiving lifecycle events from
        // this fragment.
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun close() {
        // Called by the presenter whenever the state's close flag is true.
        findNavController().y()
    }


}
