/*
 * Fills a credit score result screen from a parcelable that the caller puts in the fragment
 * arguments. onCreate reads that parcelable into scoreResult, and onViewCreated uses it afterwards
 * to fill the views. The result's color string, converted through ColorConverter, tints the
 * circular progress bar, the circle behind it and the score text. setLoading switches between a
 * loading indicator and the content group. The toolbar close icon and the accept button both
 * navigate up.
 */
package com.prisalin.app.android.ui.credit.result

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import colors.ColorConverter
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.credit.NavModelResponseScoreResult
import com.prisalin.app.android.image.loader.ImageLoader
import kotlinx.android.synthetic.main.fragment_credit_score_result.*
import org.koin.android.ext.android.inject

/**
 * Bundle key under which the caller stores the score result; onCreate reads it back with this key.
 */
private const val ARG_SCORE_RESULT = "data"

class FragmentCreditScoreResult : FragmentBase() {
    private var scoreResult: NavModelResponseScoreResult? = null
    private var loading = false
    private val presenter: ImageLoader by inject()

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_credit_score_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar_2,
            title = getString(R.string.score_result_page_title),
            navigationIcon = R.drawable.ic_close,
            onNavigationClick = { findNavController().navigateUp() }
        )

        // Copied into a local val so the null check smart-casts; the field itself is a mutable
        // var.
        val result = scoreResult

        if (result != null) {
            // When the fragment has no context, the tinting is skipped but the texts and the
            // progress values are still set.
            context?.let { context ->
                // Semi-transparent tint of the score color for the circle behind the progress
                val circularBackground = Color.argb(
                        76,
                        Color.red(ColorConverter.toColorInt(result.color)),
                        Color.green(ColorConverter.toColorInt(result.color)),
                        Color.blue(ColorConverter.toColorInt(result.color))
                    )
                // Alpha 76 out of 255 gives roughly 30% opacity; SRC_IN keeps the drawable's
                // circle shape but paints it entirely in that tint.
                pb_credit_score_result_circular.background =
                    ContextCompat.getDrawable(context, R.drawable.circle_shape_accepted)
                pb_credit_score_result_circular.background.setColorFilter(
                    circularBackground, PorterDuff.Mode.SRC_IN)
                // The progress ring gets the same color at full opacity, so it stands out against
                // the faint circle behind it.
                pb_credit_score_result_circular.progressDrawable =
                    ContextCompat.getDrawable(context, R.drawable.background_circular_progress_bar_accepted)
                pb_credit_score_result_circular.progressDrawable.setColorFilter(
                    ColorConverter.toColorInt(result.color), PorterDuff.Mode.SRC_IN)
            }
            // max is set before progress because ProgressBar clamps progress to max; with the
            // default max of 100, a score of 650 set first would be cut to 100.
            pb_credit_score_result_circular.max = result.maxScore
            pb_credit_score_result_circular.progress = result.score
            tv_credit_score_activation_result_action_text.text = result.actionText
            tv_credit_score_activation_description.text = result.description
            tv_credit_score_activation_account_balance_amount.text =
                result.scoreString
            tv_credit_score_activation_account_balance_amount.setTextColor(ColorConverter.toColorInt(result.color))
            tv_credit_score_activation_result_max_score.text =
                result.maxScore.toString()
            // Only reached when a result exists, so with null arguments the visibility stays as
            // the layout defines it.
            setLoading(false)
            val wallet = result.image
            // An empty image string skips the load and leaves the icon view as it is.
            if (wallet.isNotEmpty()) {
                presenter.load(
                    wallet,
                    imageView = image_view_credit_score_result_icon
                )
            }
        }
        btn_credit_score_activation_result_accept.setOnClickListener { onBackClicked(it) }

    }

    /**
     * Keeps exactly one of the two views visible: the loading indicator while status is true,
     * otherwise the content group.
     */
    fun setLoading(status: Boolean) {
        loading = status
        pb_credit_score_result_circular_loading.visibility = if (loading) View.VISIBLE else View.GONE
        cg_credit_score_result.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Runs before onCreateView and onViewCreated, so scoreResult is already set when the views are
     * filled; without arguments it stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            scoreResult = it.getParcelable(ARG_SCORE_RESULT)
        }
    }
}
