/*
 * Shows a dialog for renaming a saved top-up number, and acts as the TopUpNameView that its
 * injected presenter drives. The item and the recommendation type arrive through arguments built
 * by newInstance. onCreate reads them and attaches the presenter to the lifecycle. onViewCreated
 * fills the views and replaces the click streams the presenter reads. The presenter reports back
 * through setLoading and closeDialog, and it is detached again in onDestroy.
 */
package com.prisalin.app.android.ui.topUp.recommendation

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import color.Colors
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.config.RecommendationType
import com.prisalin.app.android.domain.model.topUp.recommendation.TargetedCellNumberItemDomain
import com.prisalin.design_system.EditTextWithClear
import transformation.ImageTransformation
import extensions.bindTextWatcher
import com.prisalin.app.android.image.loader.ImageLoader
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import topup.PlateDetailsResult
import topup.TopUpNameView

class FragmentDialogEditTopUpName : DialogFragment(), TopUpNameView {

    companion object {

        /**
         * Stores the item as a Serializable under BUNDLE_RECOMMENDATION_DOMAIN and stores only the
         * type's string under "type". onCreate and the type property read them back with the same
         * keys.
         */
        fun newInstance(
            targetedCellNumberItemDomain: TargetedCellNumberItemDomain,
            type: RecommendationType
        ): FragmentDialogEditTopUpName {
            val fragment = FragmentDialogEditTopUpName()
            val args = Bundle()
            args.putSerializable(
                BUNDLE_RECOMMENDATION_DOMAIN,
                targetedCellNumberItemDomain
            )
            args.putString("type", type.type)
            fragment.arguments = args
            return fragment
        }

        private const val BUNDLE_RECOMMENDATION_DOMAIN =
            "BUNDLE_RECOMMENDATION_DOMAIN"
    }

    private val imageLoader: ImageLoader by inject()

    /**
     * Set from the arguments in onCreate. If the fragment was built without newInstance's
     * arguments, reading it in onViewCreated throws, because it is lateinit.
     */
    override lateinit var params: TargetedCellNumberItemDomain

    private var loading: Boolean = false

    private val presenter: PresenterDialogEditTopUpName by inject()


    override val type: RecommendationType by lazy {
        // A missing "type" argument falls back to "-1", which is passed to
        // RecommendationType.valuesOf like any other string.
        val string = arguments?.getString("type") ?: "-1"
        RecommendationType.valuesOf(string)
    }

    /**
     * Both start as subjects that nothing emits to. onViewCreated replaces them with the button
     * streams, so the presenter sees clicks only if it reads these properties after the view
     * exists.
     */
    override var clearClicks: Observable<Any> = PublishSubject.create()

    override var nameChanges: Observable<String> = PublishSubject.create()

    /**
     * The target (the screen that opened the sheet) is notified only if it implements
     * PlateDetailsResult. The dialog is dismissed either way.
     */
    override fun closeDialog() {
        (targetFragment as? PlateDetailsResult)?.onRecommendationChanged()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_edit_top_up_name, container, false)
    }


    override fun onDestroy() {
        // Pairs with addObserver in onCreate, so the presenter is no longer attached to this
        // fragment's lifecycle.
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = dialog
        // Nothing is requested if no dialog exists yet at this point.
        if (dialog != null) {
            val window = dialog.window
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        arguments?.let {
            params = it.getSerializable(BUNDLE_RECOMMENDATION_DOMAIN) as TargetedCellNumberItemDomain
        }
        // Added after params is set, so lifecycle callbacks reaching the presenter from here on
        // can already read params.
        lifecycle.addObserver(presenter)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Stretches the dialog to full width, with a height that fits its content. This is
            // done in onStart, when the dialog window is available.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun setLoading(isLoading: Boolean) {
        loading = isLoading
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = if (isLoading) View.VISIBLE else View.GONE
        // While a request runs, the field can be neither edited nor cleared. Afterwards, input is
        // enabled again and refreshClearIcon decides whether the clear icon shows.
        if (isLoading) {
            requireView().findViewById<EditTextWithClear>(R.id.nameInput).hideClearIcon()
            requireView().findViewById<EditTextWithClear>(R.id.nameInput).disableInput()
        } else {
            requireView().findViewById<EditTextWithClear>(R.id.nameInput).refreshClearIcon()
            requireView().findViewById<EditTextWithClear>(R.id.nameInput).enableInput()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (params.operator.imageId.isNotEmpty()) {
            imageLoader.load(params.operator.imageId, ImageTransformation(), imageView = requireView().findViewById<ImageView>(R.id.operatorImage))
        }

        requireView().findViewById<TextInputLayout>(R.id.nameInputLayout).hint = getString(R.string.favorite_title)
        requireView().findViewById<TextView>(R.id.titleText).text = params.title
        requireView().findViewById<TextView>(R.id.cellNumberText).text = params.cellNumber
        // At most one save click per second passes. Each click is turned into the field's text at
        // that moment, and the presenter then drops empty strings.
        RxView.clicks(requireView().findViewById<TextView>(R.id.saveButton)).throttleFirst(1L, TimeUnit.SECONDS)
            .map {
                requireView().findViewById<EditTextWithClear>(R.id.nameInput).text.toString()
            }.apply {
                nameChanges = this
            }
        clearClicks = RxView.clicks(requireView().findViewById<TextView>(R.id.cancelButton))
            .throttleFirst(1L, TimeUnit.SECONDS)
        // Only the first colour of a non-empty range tints the operator background, with SRC_IN
        // keeping the drawable's shape. An empty range leaves the background untinted.
        params.operator.colorRange.run {
            takeIf { this.isNotEmpty() }
        }?.apply {
            requireView().findViewById<View>(R.id.operatorBackground).background.colorFilter = PorterDuffColorFilter(Colors.argb(this[0]), PorterDuff.Mode.SRC_IN)
        }
        requireView().findViewById<EditTextWithClear>(R.id.nameInput).apply {
            setText(params.title)
            setSelected(false)
            // Greys the save button while the field is empty, matching the presenter's rule of
            // ignoring empty names.
            bindTextWatcher {
                if (TextUtils.isEmpty(it)) {
                    requireView().findViewById<TextView>(R.id.saveButton)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.steel_500))
                } else {
                    requireView().findViewById<TextView>(R.id.saveButton)
                        .setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_very_light))
                }
            }
        }
    }
}
