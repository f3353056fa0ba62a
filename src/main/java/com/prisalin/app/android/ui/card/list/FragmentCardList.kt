/*
 * Shows the card list screen, whose toolbar has a back arrow and whose options menu has a single
 * add-card action. onCreate turns on the options menu, onViewCreated records the screen and sets
 * up the toolbar, and picking the add item navigates to the add-card destination.
 */
package com.prisalin.app.android.ui.card.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase

class FragmentCardList : FragmentBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would never be called
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_card_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackScreen("FragmentCardList")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2)
        val title = getString(R.string.card_2_card)
        setupToolbar(toolbar, title = title, navigationIcon = R.drawable.arrow_back) {
            findNavController().y()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the menu first removes items added by the host or other fragments, so only this
        // screen's add action appears.
        menu.clear()
        inflater.inflate(R.menu.menu_card_list_add, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_add_new_card -> {
                navigateWithId(R.id.action_card_list_to_card_add)
                // Returning true marks the click as handled, and every other id goes to the
                // superclass.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
