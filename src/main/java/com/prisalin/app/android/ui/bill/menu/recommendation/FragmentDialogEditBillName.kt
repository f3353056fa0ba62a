/*
 * Shows a dialog for renaming one bill recommendation. The item arrives as a serialized argument
 * built by newInstance and is read back in onCreate. In onViewCreated it fills the image, title,
 * first info row, color swatch and name field. The presenter is attached as a lifecycle observer
 * in onCreate and removed in onDestroy, and it reaches the dialog through the EditBillNameView
 * members: setLoading locks the field during a request and closeDialog ends the dialog. Save and
 * Cancel taps are exposed as the nameInput and cancelClicks streams.
 */
package com.prisalin.app.android.ui.bill.menu.recommendation

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.prisalin.app.android.image.loader.ImageLoader

import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain

import transformation.ImageTransformation

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_dialog_edit_bill_recommendation_name.*

import at.asColor

import com.jakewharton.rxbinding2.view.RxView.clicks

import org.koin.android.ext.android.inject

import listeners.DismissListener
import billrecommendation.EditBillNameView

import java.util.concurrent.TimeUnit

class FragmentDialogEditBillName : DialogFragment(), EditBillNameView {
    private val imageLoader: ImageLoader by inject()
    private val presenter: PresenterDialogEditBillName by inject()

    override lateinit var params: RecommendationsItemDomain
    private var loading = false
    /**
     * These are placeholder subjects that nothing here emits to. onViewCreated replaces both with
     * click streams, so anything that reads these properties before that point holds the
     * placeholders.
     */
    override var cancelClicks: Observable<Any> = PublishSubject.create()
    override var nameInput: Observable<String> = PublishSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_edit_bill_recommendation_name, container, false)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The window is set to full screen width, with height fitting its content; the safe calls
        // skip this when the fragment has no dialog.
        dialog?.window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
        progressView.visibility = if (loading) View.VISIBLE else View.GONE
        // While a request runs, the field takes no input and shows no clear icon; both come back
        // when loading ends.
        if (loading) {
            editTextBillName.hideClearIcon()
            editTextBillName.disableInput()
        } else {
            editTextBillName.refreshClearIcon()
            editTextBillName.enableInput()
        }
    }

    override fun closeDialog() {
        (targetFragment as? DismissListener)?.run {
            notifyDismissed()
        }
        dismiss()
    }

    //region view
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        imageLoader.load(
            url = params.imageId,
            transformation = ImageTransformation(),
            imageView = imageRecommendation
        )

        textViewTitle.text = params.title
        // Only the first info entry is shown, and an empty list leaves both text views as
        // inflated.
        params.info.takeIf { it.isNotEmpty() }?.get(0)?.run {
            textViewItemRecommendationTitle.text = label
            textViewItemRecommendationValue.text = value
        }

        // Each Save tap yields the field's current text. throttleFirst drops taps within one
        // second of an accepted one: taps at 0 ms and 400 ms send one name, and a tap at 1200 ms
        // sends another.
        nameInput = clicks(textViewSave).throttleFirst(1, TimeUnit.SECONDS).map {
            editTextBillName.text.toString()
        }

        cancelClicks =
            clicks(textViewCancel)
                .throttleFirst(1, TimeUnit.SECONDS)

        // SRC_IN tints the swatch background with the item's color while keeping the drawable's
        // shape.
        params.color.let {
            viewColor.background.colorFilter =
                PorterDuffColorFilter(it.asColor(), PorterDuff.Mode.SRC_IN)

        }

        editTextBillName.setText(params.title)
        editTextBillName.isSelected = false

    }
    //endregion

    //region lifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // params is set only from these arguments, so the dialog must be built through newInstance
        // before onViewCreated reads params.
        arguments?.run { params = getSerializable(BUNDLE_RECOMMENDATION_DOMAIN) as RecommendationsItemDomain }
        lifecycle.addObserver(presenter)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
    //endregion

    companion object {
        private const val BUNDLE_RECOMMENDATION_DOMAIN = "BUNDLE_RECOMMENDATION_DOMAIN"

        fun newInstance(recommendationsItemDomain: RecommendationsItemDomain): FragmentDialogEditBillName {
            return FragmentDialogEditBillName().apply {
                arguments = Bundle().apply {
                    putSerializable(BUNDLE_RECOMMENDATION_DOMAIN, recommendationsItemDomain)
                }
            }
        }
    }
}
