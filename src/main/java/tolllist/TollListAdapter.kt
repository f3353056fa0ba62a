package tolllist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import a60.TollDetailsData
import com.prisalin.app.android.databinding.ItemTollListBinding

/**
 * A plate's tolls (the graph-scoped view model's list, in its order): a row a toll with its date,
 * gate and amount, checked when it is chosen for payment; a tap chooses it, or no longer.
 */
class TollListAdapter(private val viewModel: TollDetailsData) : RecyclerView.Adapter<TollListAdapter.ViewHolder>() {
    private var rows = emptyList<TollDetailsData.TollRow>()
    private val observer = Observer<List<TollDetailsData.TollRow>> { rows = it; notifyDataSetChanged() }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = viewModel.tolls.observeForever(observer)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = viewModel.tolls.removeObserver(observer)

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemTollListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = rows[position]
        with(holder.binding) {
            textViewDate.text = row.toll.dateString
            textViewGateway.text = row.toll.messageText
            textViewAmount.text = String.format("%,d", row.toll.amount)
            checkBoxToll.isChecked = row.selected
            checkBoxToll.isClickable = false
            root.setOnClickListener { viewModel.onTollClicked(row.toll) }
        }
    }

    class ViewHolder(val binding: ItemTollListBinding) : RecyclerView.ViewHolder(binding.root)
}
