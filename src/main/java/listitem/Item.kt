package listitem

import android.view.View

/** A row of an [listadapter.ItemAdapter]: its layout, and how it binds its view. */
interface Item {
    fun getLayout(): Int
    fun bind(itemView: View)
    fun getCount(): Int
}
