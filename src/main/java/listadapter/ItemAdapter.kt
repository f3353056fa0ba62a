/*
 * Shows a list of rows whose layout resource also serves as the view type. Each row's getLayout id
 * picks the layout that onCreateViewHolder inflates, and the row binds its own view.
 */
package listadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listitem.Item

/** A list of [Item] rows, each inflating its own layout; [model] and [setItems] replace the rows. */
open class ItemAdapter<T : Item> : RecyclerView.Adapter<ItemAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var model: List<T> = emptyList()
        set(value) {
            field = value
            /**
             * Each new list redraws every row, since no diff is computed; setItems goes through
             * this setter too.
             */
            notifyDataSetChanged()
        }

    fun setItems(items: List<T>) {
        model = items
    }

    override fun getItemViewType(position: Int) = model[position].getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = model[position].bind(holder.itemView)

    override fun getItemCount() = model.size
}
