/*
 * Shows a list of card packs, binding each into a row whose nested vertical RecyclerView uses a
 * cylinder layout manager and an inner HomeCardAdapter fed with that pack's items. The outer
 * adapter passes inner scroll-state changes, center changes and clicks through its nullable
 * listener properties. Each bind reads these properties, so they must be set before rows are
 * bound. Per-row state lives in three maps: saved layout states keyed by adapter position, current
 * centers keyed by position, and last seen item counts keyed by pack title. A row's saved layout
 * is restored on rebind only when its pack's item count is unchanged.
 */
package com.prisalin.home.ui.home.card

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bu.R
import com.prisalin.common.recyclerviewUtils.cylinder.CylinderLayoutManager
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain
import cs.setOnClickWithDelay
import com.prisalin.common.base.BaseListAdapter
import wr.CylinderSnapHelper
import wr.SnapScrollListener

class HomeCardPackAdapter :
    BaseListAdapter<Resource<ResponseHomeCardsDomain>>({ old, new -> old == new }, { old, new -> old == new }) {

    var scrollStateListener: ((state: Int) -> Unit)? = null

    var centerListener: ((childAdapterPosition: Int, adapterPosition: Int) -> Unit)? = null

    var onMoreListener: (() -> Unit)? = null

    var detailsListener: (() -> Unit)? = null

    var seeAllListener: (() -> Unit)? = null

    //being used to save and reopen previous scroll position of inner adapters
    private val layoutStates: MutableMap<Int, Parcelable?> = mutableMapOf()

    //being used as a store for the current center positions of each recyclerview
    private val selectedPositions: MutableMap<Int, Int> = mutableMapOf()

    //being used to determine if the data has changed
    private val dataSizes: MutableMap<String, Int> = mutableMapOf()

    // Records the item count per title and reports a change when the count differs from the stored
    // one; a pack with no data or no title is never reported as changed. Example: a title first
    // seen with 5 items is stored as 0, then 5, and returns true, while a later bind with 5
    // returns false. A title first seen with 0 items returns false.
    private fun hasDataChanged(newData: ResponseHomeCardsDomain?): Boolean {
        if (newData != null) {
            val title = newData.title
            if (title != null) {
                if (dataSizes.containsKey(title).not()) {
                    dataSizes[title] = 0
                }

                val newSize = newData.data.size

                val dataSize = dataSizes[title]
                if (dataSize == null || dataSize != newSize) {
                    dataSizes[title] = newSize
                    return true
                }
            }
        }
        return false
    }

    private fun ViewHolder.findRecyclerView(): RecyclerView? {
        return itemView.findViewById<View>(R.id.rv_home_card_pack) as? RecyclerView
    }

    fun getCenterPosition(position: Int): Int? {
        return selectedPositions[position]
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // A holder no longer tied to a position reports -1, so nothing is saved for it.
        val adapterPosition = holder.bindingAdapterPosition.takeIf { it >= 0 } ?: return

        val rv = holder.findRecyclerView()
        val layoutManager = rv?.layoutManager as? CylinderLayoutManager
        layoutStates[adapterPosition] = layoutManager?.onSaveInstanceState()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        getItem(position)

        val adapter = HomeCardAdapter().apply {
            onMoreClick = detailsListener
            onItemClick = seeAllListener
        }

        val cylinderLayoutManager =
            CylinderLayoutManager(holder.itemView.context, RecyclerView.VERTICAL, true).apply {
                setStartPosition(1)
                setSnapHelper(CylinderSnapHelper())
                setOnCenterChangeListener {
                    // The position captured at bind time keys the stored center, which
                    // getCenterPosition reads back.
                    selectedPositions[position] = it
                    centerListener?.invoke(it, position)
                }
            }

        holder.findRecyclerView()?.apply {
            this.adapter = adapter
            this.layoutManager = cylinderLayoutManager
            // A recycled row's RecyclerView keeps its old listeners, so they are cleared before
            // new ones are added to avoid duplicate callbacks.
            clearOnScrollListeners()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    scrollStateListener?.invoke(newState)
                }
            })
            addOnScrollListener(SnapScrollListener())

            setOnClickWithDelay(delay = 300F) {
                onMoreListener?.invoke()
            }

            // The saved layout is applied only when the pack's item count matches the last bind;
            // otherwise the new manager keeps its start position of 1.
            if (hasDataChanged(getItem(position)?.data).not()) {
                val adapterPosition = holder.bindingAdapterPosition.takeIf { it >= 0 }

                layoutStates[adapterPosition]?.let { layoutState ->
                    val layoutManager =
                        layoutManager as? CylinderLayoutManager
                    layoutManager?.onRestoreInstanceState(layoutState)
                }
            }
        }

        adapter.submitList(getItem(position)?.data?.data)
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.home_card_pack
    }
}
