/*
 * Shows one targeted cell number item in a bottom sheet, with a header (operator image, title,
 * number) and four action rows: unpin, pin, edit name and remove. onCreate reads the item from the
 * arguments and registers the injected presenter as a lifecycle observer. onViewCreated then fills
 * the header and rows and swaps the click streams for throttled view clicks. The loading flags and
 * closeDialog/showEditNameDialog are the members the RecommendationActions side drives, and every
 * view is reached through findViewCached.
 */
package com.prisalin.app.android.ui.topUp.recommendation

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
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.app.android.image.loader.ImageLoader
import topup.PlateDetailsResult
import topup.RecommendationActions
import transformation.ImageTransformation

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class FragmentBottomSheetTopUpRecommendation : BottomSheetDialogFragment(), RecommendationActions {
    /**
     * Maps a view id to its found view, and is exposed as a plain Java field.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Assigned only in onCreate from the arguments, so a sheet not built through create() has no
     * value here and bindHeader throws on first access.
     */
    lateinit var params: TargetedCellNumberItemDomain

    private val imageLoader: ImageLoader by inject()

    private val presenter: PresenterBottomSheetTopUpRecommendation by inject()

    /**
     * Until bindClicks runs, these are subjects that nothing in this class emits on; bindClicks
     * replaces them with click streams, so subscribers must read them after onViewCreated to see
     * clicks.
     */
    override var pinClicks = PublishSubject.create<TargetedCellNumberItemDomain>() as Observable<TargetedCellNumberItemDomain>
    override var unpinClicks = PublishSubject.create<TargetedCellNumberItemDomain>() as Observable<TargetedCellNumberItemDomain>
    override var removeClicks = PublishSubject.create<TargetedCellNumberItemDomain>() as Observable<TargetedCellNumberItemDomain>
    override var editClicks = PublishSubject.create<Any>() as Observable<Any>

    /**
     * Each loading setter shows the row's progress bar and hides its indicator when true, and the
     * reverse when false; it uses !! on the row, so it may only be set while the view exists.
     */
    override var unpinLoading = false
        set(value) {
            field = value
            findViewCached(R.id.unpinItem)!!.findViewById<ProgressBar>(R.id.actionProgress).visibility = if (unpinLoading) View.VISIBLE else View.GONE
            findViewCached(R.id.unpinItem)!!.findViewById<ImageView>(R.id.actionIndicator).visibility = if (unpinLoading) View.GONE else View.VISIBLE
        }

    override var removeLoading = false
        set(value) {
            field = value
            findViewCached(R.id.removeItem)!!.findViewById<ProgressBar>(R.id.actionProgress).visibility = if (removeLoading) View.VISIBLE else View.GONE
            findViewCached(R.id.removeItem)!!.findViewById<ImageView>(R.id.actionIndicator).visibility = if (removeLoading) View.GONE else View.VISIBLE
        }

    override var pinLoading = false
        set(value) {
            field = value
            findViewCached(R.id.pinItem)!!.findViewById<ProgressBar>(R.id.actionProgress).visibility = if (pinLoading) View.VISIBLE else View.GONE
            findViewCached(R.id.pinItem)!!.findViewById<ImageView>(R.id.actionIndicator).visibility = if (pinLoading) View.GONE else View.VISIBLE
        }

    /**
     * Read once, on first access, from the "type" argument; with no arguments or no such key, "-1"
     * is passed to valuesOf instead.
     */
    override val recommendationType: RecommendationType by lazy {
        RecommendationType.valuesOf(arguments?.getString("type") ?: "-1")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_bottom_bill_recommendation_action, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindHeader()
        bindActions()
        bindClicks()
    }

    private fun bindClicks() {
        // throttleFirst lets the first click through and drops the rest for one second: taps at 0
        // ms and 400 ms give one event, and a tap at 1200 ms gives another. map reads params at
        // emission time.
        unpinClicks = RxView.clicks(findViewCached(R.id.unpinItem)!!).throttleFirst(1, TimeUnit.SECONDS).map { params }
        pinClicks = RxView.clicks(findViewCached(R.id.pinItem)!!).throttleFirst(1, TimeUnit.SECONDS).map { params }
        removeClicks = RxView.clicks(findViewCached(R.id.removeItem)!!).throttleFirst(1, TimeUnit.SECONDS).map { params }
        editClicks = RxView.clicks(findViewCached(R.id.editItem)!!).throttleFirst(1, TimeUnit.SECONDS)
    }

    private fun bindActions() {
        findViewCached(R.id.unpinItem)!!.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_unpin_grey)
        findViewCached(R.id.unpinItem)!!.findViewById<TextView>(R.id.actionLabel).setText(R.string.bottom_sheet_bill_add_to_unpin_label)
        findViewCached(R.id.pinItem)!!.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_pin_grey)
        findViewCached(R.id.pinItem)!!.findViewById<TextView>(R.id.actionLabel).setText(R.string.bottom_sheet_bill_add_to_pin_label)
        findViewCached(R.id.editItem)!!.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_edit_grey)
        findViewCached(R.id.editItem)!!.findViewById<TextView>(R.id.actionLabel).text = getString(R.string.edit_name_label)
        findViewCached(R.id.removeItem)!!.findViewById<ImageView>(R.id.actionIcon).setImageResource(R.drawable.ic_delete)
        findViewCached(R.id.removeItem)!!.findViewById<TextView>(R.id.actionLabel).setText(R.string.bottom_sheet_bill_remove_label)
        // context!! requires the fragment to be attached, which holds during onViewCreated.
        findViewCached(R.id.removeItem)!!.findViewById<TextView>(R.id.actionLabel).setTextColor(ContextCompat.getColor(context!!, R.color.secondary_light))
        // The pinned flag shows exactly one of the pin and unpin rows: if pinned is true, only
        // unpin shows.
        findViewCached(R.id.unpinItem)!!.visibility = if (params.pinned) View.VISIBLE else View.GONE
        findViewCached(R.id.pinItem)!!.visibility = if (params.pinned) View.GONE else View.VISIBLE
    }

    private fun bindHeader() {
        // An empty imageId skips loading, leaving the image view as the layout defines it.
        params.operator.imageId.takeIf {
            it.isNotEmpty()
        }?.let {
            imageLoader.load(it, ImageTransformation(), imageView = findViewCached(R.id.operatorImage) as ImageView)
        }
        (findViewCached(R.id.titleText) as TextView).text = params.title
        (findViewCached(R.id.cellNumberText) as TextView).text = params.cellNumber
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one written in create(), and the cast fails if another type
            // is stored there.
            params = it.getSerializable("BUNDLE_RECOMMENDATION_DOMAIN") as TargetedCellNumberItemDomain
        }
        // The presenter follows this fragment's lifecycle from creation until onDestroy removes
        // it.
        lifecycle.addObserver(presenter)
    }

    override fun closeDialog() {
        // The opener is told only if it implements PlateDetailsResult, and the sheet is dismissed
        // either way.
        targetFragment?.let {
            if (it is PlateDetailsResult)
                it.onDialogClosed()
        }
        dismiss()
    }

    override fun showEditNameDialog() {
        FragmentDialogEditTopUpName.newInstance(params, recommendationType).apply {
            // The edit dialog is given this sheet's own target rather than this sheet, so its
            // result goes straight to the fragment that opened the sheet, with request code 256;
            // the sheet leaves for the dialog.
            setTargetFragment(this@FragmentBottomSheetTopUpRecommendation.targetFragment, 256)
            // fragmentManager!! requires the sheet to still be attached when the dialog is shown.
            show(this@FragmentBottomSheetTopUpRecommendation.fragmentManager!!, "")
        }
        dismiss()
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    // Looks a view up in the fragment's view once and keeps it until the view is destroyed
    fun findViewCached(viewId: Int): View? {
        // A hit returns the cached view without searching the hierarchy again.
        var found = viewCache[viewId]
        if (found == null) {
            // If there is no view yet or any more, or the id is not found, this returns null and
            // caches nothing, so a later call searches again.
            found = view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = found
        }
        return found
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops a recreated view from being served stale views from the old
        // hierarchy.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        /**
         * Stores the item under the key onCreate reads and the type's string under "type", which
         * recommendationType parses back.
         */
        fun create(targetedCellNumberItemDomain: TargetedCellNumberItemDomain, type: RecommendationType): FragmentBottomSheetTopUpRecommendation {
            val fragment = FragmentBottomSheetTopUpRecommendation()
            val bundle = Bundle()
            bundle.putSerializable("BUNDLE_RECOMMENDATION_DOMAIN", targetedCellNumberItemDomain)
            bundle.putString("type", type.type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
