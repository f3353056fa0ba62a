/*
 * Follows the view model's sorts LiveData only while the adapter is attached to a RecyclerView,
 * and redraws every row on each change. Each bind labels a radio button by the sort's type, checks
 * it from the item, and sends taps to the view model, which publishes the new list.
 */
package tollsort

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import a60.TollDetailsData
import com.prisalin.app.android.R
import com.prisalin.app.android.databinding.ItemTollSortBinding
import com.prisalin.mini_domain.model.toll.TollSortType
import com.prisalin.mini_domain.model.toll.TollsSortType

/** The toll list's sorts (by date), the chosen one checked; a tap sorts the list by it. */
class TollSortAdapter(private val viewModel: TollDetailsData) : RecyclerView.Adapter<TollSortAdapter.ViewHolder>() {
    /**
     * Stays empty until the first emission after attach.
     */
    private var sorts = emptyList<TollsSortType>()
    private val observer = Observer<List<TollsSortType>> { sorts = it; notifyDataSetChanged() }

    /**
     * observeForever ignores any lifecycle, so removing the observer on detach is the only thing
     * that stops the updates.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = viewModel.sorts.observeForever(observer)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = viewModel.sorts.removeObserver(observer)

    override fun getItemCount() = sorts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemTollSortBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sort = sorts[position]
        with(holder.binding.radioButtonSort) {
            // Any type other than OLDEST gets the most-recent label.
            setText(if (sort.type == TollSortType.OLDEST) R.string.toll_sort_oldest else R.string.toll_sort_most_recent)
            isChecked = sort.selected
            // The check state comes only from sort.selected, so a tap shows the new choice only
            // after the view model emits a new list.
            setOnClickListener { viewModel.onSortSelected(sort.type) }
        }
    }

    class ViewHolder(val binding: ItemTollSortBinding) : RecyclerView.ViewHolder(binding.root)
}
