package com.prisalin.app.android.list.adapter

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder

/** A list's row: a groupie item. */
typealias Item = com.xwray.groupie.kotlinandroidextensions.Item

/** A list of rows, set all at once. */
class AdapterList : GroupAdapter<GroupieViewHolder>() {
    fun setItems(items: List<Item>) = update(items)
}
