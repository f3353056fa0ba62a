/*
 * Lists a credit score's spectrum ranges and marks the one the score falls in. In onViewCreated
 * the fragment reads the score and its spectrum from navigation arguments and drops any range with
 * a negative bound. It maps each remaining range to a ScoreItem holding an in-range flag, a label,
 * a color, a faint tint and, for the matching range only, a styled score text. The adapter is
 * built once in onCreate and is handed the finished list.
 */
package com.prisalin.app.android.ui.credit.scoring.result.score

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.prisalin.common.utils.viewBinding

import app.common.util.extension.toColor

import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.common.base.ViewModelBase
import com.prisalin.creditscroing.databinding.FragmentCreditScoreScoreBinding

import com.prisalin.app.android.ui.credit.scoring.result.score.FragmentCreditStepScoreScoreArgs
import scoring.CreditScoreScoreViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

import scoring.ScoreAdapter
import scoring.ScoreItem

import spannable.applySpans

import spans.TextSpans

class FragmentCreditStepScoreScore : FragmentBase(R.layout.fragment_credit_score_score) {

    private val args by navArgs<FragmentCreditStepScoreScoreArgs>()

    private val viewModel: CreditScoreScoreViewModel by viewModel()

    private val binding by viewBinding(FragmentCreditScoreScoreBinding::bind)

    /**
     * Set in onCreate, which runs before onViewCreated, so it is initialised by the time the list
     * is bound to it.
     */
    private lateinit var adapter: ScoreAdapter

    override fun getBaseViewModel(): ViewModelBase = viewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ScoreAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            view.findViewById<Toolbar>(R.id.toolbar_2).apply { setBackgroundColor(ContextCompat.getColor(context!!, R.color.white_900)) },
            title = getString(R.string.score_detail),
            navigationIcon = R.drawable.arrow_back
        )
        binding.scoreRecycler.adapter = adapter
        binding.scoreRecycler.layoutManager = LinearLayoutManager(context)
        val array = arrayListOf<ScoreItem>()
        // A range whose min or max is below zero is filtered out and never shown, even if the
        // score would fall inside it.
        array.addAll(args.score.spectrum
                .filter { it.max > -1 && it.min > -1 }
                .map {
                    // Arguments go in order: in-range flag, label from description and bounds,
                    // full color, tinted background, then score text that is non-null only when
                    // the flag is true.
                    ScoreItem(
                            isScoreInRange(it.max, it.min, args.score.score),
                            getString(R.string.score_item_format, it.scoreDesc, it.min, it.max),
                            it.color.toColor(),
                            // Same color with a low alpha as the item background
                            it.color.toColor().let { color ->
                                Color.argb(20, Color.red(color), Color.green(color), Color.blue(color))
                            },
                            buildScoreText(it.min, it.max, args.score.score)
                    )
                })

        adapter.setItems(array)
        // The list is rebuilt each time the view is created, so every row is refreshed at once.
        adapter.notifyDataSetChanged()
    }

    /**
     * For score 550, the range 500–600 gets the formatted score with a span on the substring
     * "550". The range 600–700 gets null, so at most one item carries score text.
     */
    private fun buildScoreText(min: Int, max: Int, score: Int): Spannable? {
        return if (isScoreInRange(max, min, score)) {
            val scoreText = getString(R.string.credit_score_format, score)
            SpannableStringBuilder().applySpans(scoreText, listOf(TextSpans.span(score.toString())))
        } else {
            null
        }
    }

    // True when the score lies from min up to, not including, max
    private fun isScoreInRange(max: Int, min: Int, score: Int): Boolean {
        // min is inclusive and max exclusive: for min 500 and max 600, scores 500 to 599 match, so
        // a score on the edge two ranges share highlights one item.
        return score in min until max
    }

}
