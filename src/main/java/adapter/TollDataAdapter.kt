/*
 * Binds toll plates through a diffing ListAdapter. The row tap and the options-button tap go to
 * two callbacks supplied by the caller, so the adapter holds no view model. Each bind formats the
 * plate's parts, colors, state and debt from the item alone.
 */
package adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.databinding.ItemTollDataBinding
import com.prisalin.mini_domain.model.toll.ResponseTollDataDomain

/**
 * The toll landing's plates: a row a plate with its title, state and debt. A tap on the row opens
 * the plate's tolls, its options button the plate's settings.
 */
class TollDataAdapter(
    private val onSettingsClick: (ResponseTollDataDomain) -> Unit,
    private val onItemClick: (ResponseTollDataDomain) -> Unit
) : ListAdapter<ResponseTollDataDomain, TollDataAdapter.ViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemTollDataBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            // The four plate parts are joined with single spaces: "12", "B", "345", "67" gives "12
            // B 345 67".
            textViewPlate.text = listOf(item.first, item.second, item.third, item.forth).joinToString(" ")
            // The color text gets a "#" prefix before parsing. parseColor throws on text it cannot
            // read, runCatching drops that, and the view keeps whatever color it had before.
            runCatching { Color.parseColor("#" + item.color) }.getOrNull()?.let(textViewPlate::setBackgroundColor)
            runCatching { Color.parseColor("#" + item.textColor) }.getOrNull()?.let(textViewPlate::setTextColor)
            textViewTitle.text = item.title
            val (badge, label) = item.checkingState(item.state)
            // Empty parts are dropped before joining. An empty badge and the label "Paid" show
            // "Paid"; two non-empty parts show as "badge · label".
            textViewState.text = listOf(badge, label).filter { it.isNotEmpty() }.joinToString(" · ")
            // "%,d" groups thousands for the default locale, so 1250000 shows as "1,250,000". The
            // amount must be an integer type, or String.format throws.
            textViewAmount.text = String.format("%,d", item.amountDept)
            root.setOnClickListener { onItemClick(item) }
            imageButtonSettings.setOnClickListener { onSettingsClick(item) }
        }
    }

    class ViewHolder(val binding: ItemTollDataBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<ResponseTollDataDomain>() {
        /**
         * Items are the same only when fully equal, so any changed field counts as a removed item
         * plus an inserted one. equalsContent is then checked only for items already equal.
         */
        override fun areItemsTheSame(oldItem: ResponseTollDataDomain, newItem: ResponseTollDataDomain) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ResponseTollDataDomain, newItem: ResponseTollDataDomain) = oldItem.equalsContent(newItem)
    }
}
