/*
 * Shows app feature items in one shared layout. Items are matched by uid for identity and by full
 * equality for content. The animate flag decides whether item views have their animations reset
 * when they attach, and any running animations are cleared on the same four child views when they
 * detach.
 */
package com.prisalin.home.ui.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import resources.R
import com.prisalin.common.extension.resetAnimation
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.common.base.BaseListAdapter

class AdapterAppFeature : BaseListAdapter<AppFeatureDomain>(
    areItemsTheSame = { oldItem, newItem -> oldItem.uid == newItem.uid },
    areContentsTheSame = { oldItem, newItem -> oldItem == newItem }
){
    // Every position returns the same layout id as its view type, so all items share a single view
    // type.
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_app_feature
    }

    // A real change rebinds every item through notifyDataSetChanged. Setting the same value again
    // does nothing, which avoids a needless full refresh.
    var animate:Boolean = false
        set(value) {
            if (field!=value){
                field=value
                notifyDataSetChanged()
            }
        }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        resetViews(holder.itemView)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        clearAnimations(holder.itemView)
    }

    // Stops running animations on the four child views so a detached view can be reused without
    // stale motion; the item layout must contain all four ids.
    fun clearAnimations(view: View) {
        view.findViewById<ImageView>(R.id.image_view_icon).clearAnimation()
        view.findViewById<TextView>(R.id.txt_title).clearAnimation()
        view.findViewById<ImageView>(R.id.image_view_right_badge).clearAnimation()
        view.findViewById<TextView>(R.id.txt_left_badge).clearAnimation()
    }

    // Does nothing unless animate is true, so with the flag off, attached views keep whatever
    // state binding left.
    fun resetViews(view: View) {
        if (animate){
            view.findViewById<ImageView>(R.id.image_view_icon).resetAnimation()
            view.findViewById<TextView>(R.id.txt_title).resetAnimation()
            view.findViewById<ImageView>(R.id.image_view_right_badge).resetAnimation()
            view.findViewById<TextView>(R.id.txt_left_badge).resetAnimation()
        }
    }
}
