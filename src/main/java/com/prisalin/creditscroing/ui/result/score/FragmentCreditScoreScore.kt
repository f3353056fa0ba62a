/*
 * Shows the credit score spectrum from the score info passed in the navigation args as a list.
 * Entries with a negative bound are dropped. Each remaining entry becomes a ScoreItem with a
 * formatted description, its colour and a faint background of that colour. Styled score text is
 * built only for an entry whose range holds the score. The adapter is created in onCreate and
 * filled in onViewCreated, so onCreate must run first.
 */
package com.prisalin.creditscroing.ui.result.score

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorConverter
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import creditscoring.Constants
import creditscoring.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.prisalin.creditscroing.ui.result.score.FragmentCreditScoreScoreArgs
import scoring.CreditScoreScoreViewModel
import scoring.ScoreAdapter
import scoring.ScoreItem
import spans.TextSpans.span
import spannable.SpannableHelper

class FragmentCreditScoreScore :  FragmentBase()  {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter : ScoreAdapter

    private val viewModel: CreditScoreScoreViewModel by viewModel()

    private val navArgs : FragmentCreditScoreScoreArgs by navArgs()

    override fun getBaseViewModel(): ViewModelBase = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar background is set before setupToolbar receives it; context!! throws if the
        // fragment is not attached.
        setupToolbar(view.findViewById<Toolbar>(R.id.toolbar_credit_score).apply { setBackgroundColor(ContextCompat.getColor(context!! , R.color.credit_score_toolbar_background)) } , title = getString(R.string.credit_score_title) , titleColor = Constants.WhiteColor )

        view.findViewById<RecyclerView>(R.id.recycler_view_score).apply {
            // The qualified this points to the fragment's adapter field, since a plain adapter
            // inside apply is the RecyclerView's own property.
            adapter = this@FragmentCreditScoreScore.adapter
            layoutManager = LinearLayoutManager(this@FragmentCreditScoreScore.context)
        }

        val scoreItems = mutableListOf<ScoreItem>()

        adapter.let {  refreshAdapter ->
            // Spectrum entries with a negative bound are not shown
            scoreItems.addAll(navArgs.scoreInfo.spectrum.filter {
                it.max > -1 && it.min > -1
            }.map{
                // Arguments go max first, then min, matching the parameter order of
                // isScoreInRange.
                val isScoreInRange = isScoreInRange(
                    it.max ,it.min , navArgs.scoreInfo.score
                )
                ScoreItem(
                    isCurrentScoreInRange = isScoreInRange,
                    scoreDesc = getString(R.string.score_spectrum_description ,it.scoreDesc,it.min,it.max),
                    color = ColorConverter.toColorInt(it.color),
                    bgColor = ColorConverter.toColorInt(it.color).let { parsed -> Color.argb(20, Color.red(parsed), Color.green(parsed), Color.blue(parsed)) },
                    itemTypeDescription = buildScoreText(
                        it.min,
                        it.max,
                        navArgs.scoreInfo.score
                    )
                )
            })
            refreshAdapter.setItems(scoreItems)
            // All rows are redrawn, because the whole list is replaced at once.
            refreshAdapter.notifyDataSetChanged()
        }
    }

    // Score text is only built for the entry the score falls into
    private fun buildScoreText(
        min: Int,
        max: Int,
        score: Int
    ): Spannable? {
        // Entries outside the range get null, so only the matching row carries the score text.
        return if (isScoreInRange(max, min, score)) {
            // The score is formatted into the template, and a span is built for the score's digits
            // within that text.
            SpannableHelper.applySpans(
                SpannableStringBuilder(),
                getString(R.string.credit_score_format, score),
                listOf(
                    span(
                        score.toString()
                    )
                )
            )
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onViewCreated, so the same adapter instance is kept when
        // only the view is destroyed and recreated.
        adapter = ScoreAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_credit_score_score, container, false)
    }

    // min is inclusive and max exclusive
    private fun isScoreInRange(max:Int, min:Int, score : Int): Boolean{
        // With min 300 and max 500, scores 300 to 499 match. A score equal to a bound shared by
        // two adjacent entries matches the upper one.
        return score >= min && score < max
    }
}
