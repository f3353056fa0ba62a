/*
 * Screen where feedback about an item passed in through navigation arguments is written and
 * submitted. As a FeedbackView, it pushes text edits and submit taps into two PublishSubjects. Its
 * other overrides change the counter, error colors, button state and input, or show the success
 * dialog. The presenter is added as a lifecycle observer in onCreate and removed in onDestroy, so
 * it spans the fragment's life rather than its view's. PublishSubjects keep no history, so an
 * event emitted before anything subscribes is lost.
 */
package com.prisalin.app.android.ui.feedback

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import feedback.FeedbackNavArgs
import feedback.FeedbackRequest
import feedback.FeedbackView
import com.afollestad.materialdialogs.MaterialDialog
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_permission.view.*
import kotlinx.android.synthetic.main.fragment_feedback.*
import org.koin.android.ext.android.inject

class FragmentFeedback : FragmentBase(), FeedbackView {

    /**
     * Emits the full comment text after every edit, including the empty string written by
     * clearInput.
     */
    override val textChanges: PublishSubject<String> = PublishSubject.create()
    override val feedbackSubject: PublishSubject<FeedbackRequest> = PublishSubject.create()
    private val navArgs: FeedbackNavArgs by navArgs()
    private val presenter: PresenterFeedback by inject()
    /**
     * Reuses the dialog_permission layout as the dialog body, and fills its description and
     * animation through the shown dialog's customView. The title and content both use the same
     * font, and the positive button navigates up off the feedback screen.
     */
    override fun showSubmittedDialog() {
        val typeface = ResourcesCompat.getFont(requireContext(), R.font.iran_yekan_reqular_mobile_fa_num)
        MaterialDialog.Builder(requireContext())
            .title(R.string.send_feedback)
            .typeface(typeface, typeface)
            .positiveText(R.string.close)
            .onPositive { _, _ ->
                findNavController().navigateUp()
            }
            .positiveColor(ContextCompat.getColor(requireContext(), R.color.primary_light))
            .customView(R.layout.dialog_permission, false)
            .show()
            .customView?.apply {
                this.textView_dialog_description.setText(
                    String.format(getString(R.string.your_request_submitted), navArgs.feedback.name)
                )
                this.imageView_dialog_icon.setAnimation(
                    getString(
                        R.string.lottie_feedback
                    )
                )
            }
    }

    override fun clearInput() {
        editText_feedback_comment.setText("")
    }

    override fun showCount(count: String) {
        textView_feedback_count.text = count
    }

    override fun setSubmitEnabled(b: Boolean) {
        button_feedback_submit.isEnabled = b
    }

    /**
     * true paints both the input box outline and the counter with secondary_light, and false
     * restores colorPrimary for both.
     */
    override fun setErrorState(b: Boolean) {
        textInputLayout_feedback_comment.setBoxStrokeColor(
            ContextCompat.getColor(
                requireContext(),
                if (b) R.color.secondary_light else R.color.colorPrimary
            )
        )
        textView_feedback_count.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (b) R.color.secondary_light else R.color.colorPrimary
            )
        )
    }

    override fun setSubmitLoading(b: Boolean) {
        button_feedback_submit.setLoading(b)
    }

    override fun setCountVisible(b: Boolean) {
        textView_feedback_count.visibility = if (b) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar title falls back to the send_feedback string when the item has no name, and
        // the back arrow navigates up.
        setupToolbar(
            toolbar_2,
            title = navArgs.feedback.name ?: getString(R.string.send_feedback),
            logoResId = R.drawable.arrow_back,
            onBackClick = { findNavController().navigateUp() }
        )

        // Caps the comment at 500 characters; longer pasted text is cut at the limit, so the
        // emitted text never goes past it.
        editText_feedback_comment.filters = arrayOf(InputFilter.LengthFilter(500))
        button_feedback_submit.setBackgroundTint(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.progress_button_color_states
            )!!
        )
        // Only afterTextChanged forwards text. The other two callbacks are required by TextWatcher
        // and left empty.
        editText_feedback_comment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                textChanges.onNext(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // Each tap sends the current text as it is, together with two null fields and fixed
        // strings. An item without an id is sent with -1.
        button_feedback_submit.setOnClickListener {
            feedbackSubject.onNext(
                FeedbackRequest(
                    editText_feedback_comment.text.toString(),
                    null,
                    null,
                    "2.3.7",
                    "136",
                    navArgs.feedback.id ?: -1
                )
            )
        }
        // When the item has no description, the view keeps whatever text its layout gives it.
        navArgs.feedback.description?.let {
            textView_feedback_description.setText(it)
        }
    }
}
