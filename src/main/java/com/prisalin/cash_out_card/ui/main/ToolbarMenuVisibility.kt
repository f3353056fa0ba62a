package com.prisalin.cash_out_card.ui.main

import androidx.appcompat.widget.Toolbar
import android.view.View
import com.prisalin.app.android.R

/** Shows (View.VISIBLE) or hides the toolbar's right action that setupToolbar placed (a button, or its menu item's view). */
fun setToolbarMenuVisibility(toolbar: Toolbar, visibility: Int) {
    toolbar.findViewById<View?>(R.id.imageButton_toolbar_other_button)?.let { it.visibility = visibility }
        ?: toolbar.menu.findItem(R.id.imageButton_toolbar_other_button)?.setVisible(visibility == View.VISIBLE)
}
