package scoring

import android.text.Spannable
import androidx.core.view.isVisible
import ps.ResultRowAdapter
import ps.ResultRowHolder

/** A band of the score spectrum screen: its description in its colour; the band the score falls in also says the score. */
data class ScoreItem(val isCurrentScoreInRange: Boolean, val scoreDesc: String, val color: Int, val bgColor: Int, val itemTypeDescription: Spannable?)

/** The bands of the score spectrum screen (FragmentCreditScoreScore), one row each. */
class ScoreAdapter : ResultRowAdapter<ScoreItem>() {
    override fun bind(holder: ResultRowHolder, item: ScoreItem) {
        holder.itemView.setBackgroundColor(item.bgColor)
        holder.title.text = item.scoreDesc
        holder.title.setTextColor(item.color)
        holder.value.text = item.itemTypeDescription
        holder.value.isVisible = item.isCurrentScoreInRange
    }
}
