package com.prisalin.design_system

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.material.bottomnavigation.BottomNavigationView

class DigiBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.bottomNavigationStyle
) : BottomNavigationView(context, attrs, defStyleAttr) {

    private val selectedItemKey = "lastSelectedItemId"
    private val superStateKey = "superState"
    private val indicatorView = View(context).apply {
        // Size and margin are raw pixels, not dp.
        layoutParams = FrameLayout.LayoutParams(84, 7).apply {
            marginStart = 84
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.kids_buy_button_background_color))
    }

    private var indicatorAnimated = true

    init {
        addView(indicatorView)
    }

    private fun moveIndicatorToItem(itemId: Int) {
        // first() throws NoSuchElementException when no menu item has this id.
        menu.children.first { it.itemId == itemId }.run {
            val itemView = findViewById<View>(itemId)
            // Posted so the item view has been laid out before its left, width and y are read.
            post { animateIndicatorTo(itemView) }
        }
    }

    private fun animateIndicatorTo(view: View) {
        if (indicatorAnimated) {
            val itemX = getItemCenterX(view)
            val itemY = view.y
            indicatorView.animate()
                .x(itemX - indicatorView.width / 2)
                .y(itemY)
                .start()
        } else {
            // The indicator is centred on the item. For example, left 200 and width 120 give
            // centre 260; with an indicator 84 wide, x is 218.
            indicatorView.x = getItemCenterX(view) - indicatorView.width / 2
            indicatorView.y = view.y
        }
    }

    private fun getItemCenterX(view: View): Float = view.left + view.width / 2f

    private fun handleItemSelected(
        listener: OnNavigationItemSelectedListener?,
        selectedItem: MenuItem
    ): Boolean {
        val selected = listener?.onNavigationItemSelected(selectedItem) ?: false
        if (selected) moveIndicatorToItem(selectedItem.itemId)
        return selected
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        with(state) {
            if (this is Bundle && this.containsKey(selectedItemKey)) {
                val itemId = getInt(selectedItemKey)
                // -1 is skipped, so the indicator stays where it is.
                if (itemId != -1) moveIndicatorToItem(itemId)
            }
        }
        // The saved state is a plain Bundle holding the parent's state. View rejects state that is
        // not an AbsSavedState, so super gets the parent's state, or EMPTY_STATE if none was saved.
        (state as? Bundle)?.classLoader = javaClass.classLoader
        val superState = (state as? Bundle)?.getParcelable<Parcelable>(superStateKey)
        super.onRestoreInstanceState(superState ?: BaseSavedState.EMPTY_STATE)
    }

    override fun onSaveInstanceState(): Parcelable {
        // The call is required by View, which throws if super is skipped. Its result is saved
        // together with the selected id.
        val superState = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable(superStateKey, superState)
        bundle.putInt(selectedItemKey, selectedItemId)
        return bundle
    }

    override fun setOnNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
        // The indicator moves on every accepted selection. With a null listener this returns false, which
        // leaves the item unselected.
        super.setOnNavigationItemSelectedListener { selectedItem ->
            handleItemSelected(listener, selectedItem)
        }
    }
}
