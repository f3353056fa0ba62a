package ps

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.mini_domain.model.credit_scoring.ScoreDomain

/** A row of the credit report's lists: a title and its value (item_credit_scoring_result_row). */
class ResultRowHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_credit_scoring_result_row, parent, false)
) {
    val title: TextView = itemView.findViewById(R.id.text_credit_scoring_result_row_title)
    val value: TextView = itemView.findViewById(R.id.text_credit_scoring_result_row_value)
}

/** The rows of one list of the report, shown as [bind] fills them. */
abstract class ResultRowAdapter<T>(private var items: List<T> = emptyList()) : RecyclerView.Adapter<ResultRowHolder>() {
    fun submit(items: List<T>) {
        this.items = items
    }

    /** submit, as the spectrum and personal-information screens call it. */
    fun setItems(items: List<T>) = submit(items)

    /** submit, as the credit scoring step's result calls it. */
    fun submitList(items: List<T>) = submit(items)

    abstract fun bind(holder: ResultRowHolder, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ResultRowHolder(parent)
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: ResultRowHolder, position: Int) = bind(holder, items[position])
}

data class PersonalInfoItem(val title: String, val value: String)

class PersonalInfoAdapter : ResultRowAdapter<PersonalInfoItem>() {
    override fun bind(holder: ResultRowHolder, item: PersonalInfoItem) {
        holder.title.text = item.title
        holder.value.text = item.value
    }
}

/** A loan of the report: its creditor and its term. */
data class LoanItem(val creditorName: String, val start: String, val end: String, val creditorImage: String, val active: Boolean)

class LoanAdapter : ResultRowAdapter<LoanItem>() {
    override fun bind(holder: ResultRowHolder, item: LoanItem) {
        holder.title.text = item.creditorName
        holder.value.text = "${item.start} - ${item.end}"
    }
}

/** The cheques' status, in the colour the report gives it. */
data class ChequeItem(val active: Boolean, val status: String, val color: Int)

class ChequeAdapter : ResultRowAdapter<ChequeItem>() {
    override fun bind(holder: ResultRowHolder, item: ChequeItem) {
        holder.title.text = item.status
        holder.title.setTextColor(item.color)
    }
}

/** The scores that make up the total. */
class ScoreAdapter(scores: List<ScoreDomain>) : ResultRowAdapter<ScoreDomain>(scores) {
    override fun bind(holder: ResultRowHolder, item: ScoreDomain) {
        holder.title.text = item.title
        holder.value.text = item.value
    }
}
