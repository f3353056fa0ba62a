/*
 * Draws a plain coloured View per PIN slot in a RecyclerView, with no layout inflation. Callers
 * replace the whole slot list through updateItems, which redraws every dot.
 */
package pinmodule

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.pin.PinEnum

/** The PIN slots as dots: empty, filled, or in error. */
class PinItemAdapter(private val context: Context, private var items: List<PinItem>) :
    RecyclerView.Adapter<PinItemAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun updateItems(items: List<PinItem>) {
        /**
         * toList makes a copy, so later changes to the caller's list don't reach the adapter
         * before the next update.
         */
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Each dot is size by size pixels with half a size of margin on each side, so a 16px dot
        // gets 8px margins and takes 32px per slot.
        val size = context.resources.getDimensionPixelSize(R.dimen.p2_pin_dot)
        return Holder(View(context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) }
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The when is used as a value, so it must cover every PinEnum; a new state won't compile
        // until it gets a colour here.
        val color = when (items[position].type) {
            PinEnum.NOT_SET -> R.color.p2_pin_empty
            PinEnum.NUMBER -> R.color.p2_pin_filled
            PinEnum.ERROR -> R.color.p2_pin_error
        }
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, color))
    }
}
