/*
 * Bottom sheet for one bill recommendation: it shows the item's image, title and first info entry,
 * plus rows to pin or unpin, edit the name, and remove. The item comes in as a serializable
 * argument, which onCreate reads into params. onViewCreated then fills the header, sets up the
 * action rows and builds the click streams, in that order. Pin, unpin and remove clicks become
 * throttled observables that emit params and are exposed through RecommendationView. The
 * setPinned, setUnpinned and setLoading callbacks toggle a spinner on a row, and showDeleted and
 * closeDialog notify the target fragment and close the sheet.
 */
package com.prisalin.app.android.ui.bill.menu.recommendation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.image.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import listeners.DismissListener
import billrecommendation.RecommendationView

class FragmentBottomSheetBillRecommendation : BottomSheetDialogFragment(), RecommendationView, DismissListener {

    /**
     * Starts as a subject that nothing emits to. bindClicks replaces it with the pin row's click
     * stream once the view exists.
     */
    override var pinClicks: Observable<RecommendationsItemDomain> = PublishSubject.create()

    override var unpinClicks: Observable<RecommendationsItemDomain> = PublishSubject.create()

    override var removeClicks: Observable<RecommendationsItemDomain> = PublishSubject.create()

    /**
     * This is not part of RecommendationView. bindClicks subscribes it to onEditName directly.
     */
    var editClicks: Observable<Any> = PublishSubject.create()

    private val imageLoader: ImageLoader by inject()

    private val presenter: PresenterBottomSheetBillRecommendation by inject()

    /**
     * When true, this shows the pin row's progress bar and hides its action image; when false, it
     * does the reverse. Visibility 0 is View.VISIBLE and 8 is View.GONE. requireView throws if
     * this is set while no view exists.
     */
    var pinLoading: Boolean = false
        set(value) {
            field = value
            val item: View = requireView().findViewById(R.id.itemPin)
            item.findViewById<ProgressBar>(R.id.actionLoading).visibility = if (pinLoading) 0 else 8
            requireView().findViewById<View>(R.id.itemPin)
                .findViewById<ImageView>(R.id.actionImage).visibility = if (pinLoading) 8 else 0
        }

    /**
     * Same spinner toggle as pinLoading, applied to the unpin row.
     */
    var unpinLoading: Boolean = false
        set(value) {
            field = value
            val item: View = requireView().findViewById(R.id.itemUnpin)
            item.findViewById<ProgressBar>(R.id.actionLoading).visibility = if (unpinLoading) 0 else 8
            requireView().findViewById<View>(R.id.itemUnpin)
                .findViewById<ImageView>(R.id.actionImage).visibility = if (unpinLoading) 8 else 0
        }

    /**
     * Set in onCreate from the arguments. If the fragment was not created with arguments, the
     * first read in bindHeader throws UninitializedPropertyAccessException.
     */
    lateinit var params: RecommendationsItemDomain

    /**
     * Same spinner toggle, applied to the remove row and driven by setLoading.
     */
    var deleteLoading: Boolean = false
        set(value) {
            field = value
            val item: View = requireView().findViewById(R.id.itemRemove)
            item.findViewById<ProgressBar>(R.id.actionLoading).visibility = if (deleteLoading) 0 else 8
            requireView().findViewById<View>(R.id.itemRemove)
                .findViewById<ImageView>(R.id.actionImage).visibility = if (deleteLoading) 8 else 0
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_bottom_bill_recommendation_action,
            container,
            false
        )
    }

    /**
     * Runs after onCreate has set params, so each bind step can read it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHeader()
        bindActions()
        bindClicks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            // If arguments exist but lack this key, getSerializable returns null, and the cast to
            // the non-null type throws.
            this.params = bundle.getSerializable(BUNDLE_RECOMMENDATION_DOMAIN) as RecommendationsItemDomain
        }
        // The presenter receives this fragment's lifecycle events until onDestroy removes it.
        lifecycle.addObserver(presenter)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    private fun bindHeader() {
        imageLoader.load(
            params.imageId,
            imageView = requireView().findViewById<ImageView>(R.id.headerImage)
        )
        val vName: TextView = requireView().findViewById(R.id.headerTitle)
        vName.text = params.title
        // only the first info entry is shown, if there is one
        params.info.takeIf { it.isNotEmpty() }?.get(0)?.let { info ->
            val vInfoName: TextView = requireView().findViewById(R.id.infoLabel)
            vInfoName.text = info.label
            val vInfoValue: TextView = requireView().findViewById(R.id.infoValue)
            vInfoValue.text = info.value
        }
    }

    private fun bindActions() {
        requireView().findViewById<View>(R.id.itemUnpin)
            .findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_unpin_grey)
        requireView().findViewById<View>(R.id.itemUnpin)
            .findViewById<TextView>(R.id.actionTitle).setText(R.string.bottom_sheet_bill_add_to_unpin_label)
        requireView().findViewById<View>(R.id.itemPin)
            .findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_pin_grey)
        requireView().findViewById<View>(R.id.itemPin)
            .findViewById<TextView>(R.id.actionTitle).setText(R.string.bottom_sheet_bill_add_to_pin_label)
        requireView().findViewById<View>(R.id.itemEditName)
            .findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_edit_grey)
        requireView().findViewById<View>(R.id.itemEditName)
            .findViewById<TextView>(R.id.actionTitle).setText(R.string.bottom_sheet_bill_edit_name_label)
        requireView().findViewById<View>(R.id.itemRemove)
            .findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_delete)
        requireView().findViewById<View>(R.id.itemRemove)
            .findViewById<TextView>(R.id.actionTitle).setText(R.string.bottom_sheet_bill_remove_label)
        val vTitle: TextView =
            requireView().findViewById<View>(R.id.itemRemove).findViewById(R.id.actionTitle)
        // context!! throws if the fragment is detached. Only the remove row's title gets this
        // colour.
        vTitle.setTextColor(ContextCompat.getColor(context!!, R.color.secondary_light))
        // Exactly one of the unpin and pin rows is visible. A pinned item shows only unpin, and an
        // unpinned one shows only pin.
        requireView().findViewById<View>(R.id.itemUnpin).visibility = if (params.isPinned) 0 else 8
        requireView().findViewById<View>(R.id.itemPin).visibility = if (params.isPinned) 8 else 0
    }

    private fun bindClicks() {
        // throttleFirst passes the first click and drops any others within the next second. For
        // example, taps at 0 ms, 400 ms and 1200 ms emit at 0 and 1200. map replaces each click
        // with params.
        unpinClicks = RxView.clicks(requireView().findViewById(R.id.itemUnpin))
            .throttleFirst(1, TimeUnit.SECONDS)
            .map { params }
        pinClicks = RxView.clicks(requireView().findViewById(R.id.itemPin))
            .throttleFirst(1, TimeUnit.SECONDS)
            .map { params }
        removeClicks = RxView.clicks(requireView().findViewById(R.id.itemRemove))
            .throttleFirst(1, TimeUnit.SECONDS)
            .map { params }
        editClicks = RxView.clicks(requireView().findViewById(R.id.itemEditName))
            .throttleFirst(1, TimeUnit.SECONDS)
        // Edit name is handled inside the fragment rather than through the view contract.
        editClicks.subscribe { onEditName() }
    }

    // The presenter's contract (billrecommendation.RecommendationView): the requests' progress, removed, closed.
    override val retryClicks: Observable<Any> = Observable.never()
    /**
     * Each flag is forwarded to the matching loading property, whose setter swaps that row's icon
     * for a spinner.
     */
    override fun setPinned(pinned: Boolean) { pinLoading = pinned }
    override fun setUnpinned(unpinned: Boolean) { unpinLoading = unpinned }
    override fun setLoading(loading: Boolean) { deleteLoading = loading }
    /**
     * Both this and closeDialog notify a DismissListener target fragment and then dismiss the
     * sheet.
     */
    override fun showDeleted() = notifyDismissed()
    override fun closeDialog() = onCloseClicked()

    fun onCloseClicked() {
        (targetFragment as? DismissListener)?.notifyDismissed()
        dismiss()
    }

    override fun notifyDismissed() {
        (targetFragment as? DismissListener)?.notifyDismissed()
        dismiss()
    }

    fun onEditName() {
        val fragment: FragmentDialogEditBillName = FragmentDialogEditBillName.newInstance(params)
        // Makes this sheet the edit dialog's target fragment with request code 512.
        // fragmentManager!! throws if the fragment is not attached.
        fragment.setTargetFragment(this, 512)
        fragment.show(fragmentManager!!, "")
    }

    companion object {
        private const val BUNDLE_RECOMMENDATION_DOMAIN: String = "BUNDLE_RECOMMENDATION_DOMAIN"

        /**
         * Stores the item under the key that onCreate reads. Building the fragment here is what
         * lets params be set.
         */
        fun newInstance(recommendationsItemDomain: RecommendationsItemDomain): FragmentBottomSheetBillRecommendation {
            val fragment = FragmentBottomSheetBillRecommendation()
            val args = Bundle()
            args.putSerializable("BUNDLE_RECOMMENDATION_DOMAIN", recommendationsItemDomain)
            fragment.arguments = args
            return fragment
        }
    }
}
