/*
 * A horizontal countdown built from four timer items, each labelled from a string resource when
 * the view is created. setRemainingTime splits a millisecond count into days, hours, minutes and
 * seconds and writes each value into one item. Each child item is found by id once and then kept
 * in a map, so repeated timer updates skip the view-tree search.
 */
package com.prisalin.app.android.view.credit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prisalin.app.android.R

class ViewCreditTimer : LinearLayout {
    /**
     * Maps a timer item id to its view; filled lazily by findCachedView, and only successful
     * lookups are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * This is the only constructor, so the view is always built with attributes, as when it is
     * inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_credit_timer, this)
        bindTexts(context)
    }

    private fun bindTexts(context: Context) {
        // The `!!` throws if the inflated layout lacks any of the four item ids.
        findCachedView(R.id.timer_item_first)!!.findViewById<TextView>(R.id.textView_timer_item_title).text = context.getString(R.string.credit_timer_first)
        findCachedView(R.id.timer_item_second)!!.findViewById<TextView>(R.id.textView_timer_item_title).text = context.getString(R.string.credit_timer_second)
        findCachedView(R.id.timer_item_third)!!.findViewById<TextView>(R.id.textView_timer_item_title).text = context.getString(R.string.credit_timer_third)
        findCachedView(R.id.timer_item_fourth)!!.findViewById<TextView>(R.id.textView_timer_item_title).text = context.getString(R.string.credit_timer_fourth)
    }

    /** The time left in days, hours, minutes and seconds, one a timer item. */
    fun setRemainingTime(timeInMillis: Long) {
        // Integer division truncates at each step, e.g. 90061500 ms gives 90061 s, which is 1 day,
        // 1 hour, 1 minute and 1 second; days have no upper bound.
        val seconds = timeInMillis / 1000
        listOf(R.id.timer_item_first to seconds / 86400, R.id.timer_item_second to seconds / 3600 % 24,
            R.id.timer_item_third to seconds / 60 % 60, R.id.timer_item_fourth to seconds % 60).forEach { (id, value) ->
            findCachedView(id)!!.findViewById<TextView>(R.id.textView_timer_item_value).text = value.toString()
        }
    }

    /**
     * A missed lookup is not cached, so the search is repeated on the next call.
     */
    private fun findCachedView(id: Int): View? =
        viewCache[id] ?: findViewById<View?>(id).also {
            if (it != null) {
                viewCache[id] = it
            }
        }
}
