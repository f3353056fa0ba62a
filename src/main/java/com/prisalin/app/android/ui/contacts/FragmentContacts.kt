/*
 * Shows the device contacts in a vertical list with a search bar and a horizontal suggestions
 * strip, and lets the user pick one, which goes to ContactSelector before the fragment pops back.
 * PresenterContacts observes the fragment's lifecycle from onCreate to onDestroy and talks to it
 * through ContactsView: it reads searchTerm and searchCleared and sends lists back through
 * showContacts, showEmpty and hideEmpty. The search bar text flows through a text-change
 * subscription into searchTextSubject, which is created once per fragment, so the presenter's
 * stream survives view recreation. onViewCreated wires listeners and adapters, and onDestroyView
 * detaches them.
 */
package com.prisalin.app.android.ui.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.app.android.view.empty.retry.ViewEmptyRetry
import com.prisalin.design_system.EditTextWithClear
import ei.ContactSelector
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import lh.ContactsInitializer
import mk.ContactItem
import mk.ContactsView
import mk.PlateDetailsResult
import com.xwray.groupie.GroupAdapter
import org.koin.android.ext.android.inject
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item
import com.jakewharton.rxbinding2.widget.RxTextView
import com.prisalin.common.utils.KeyboardUtils

class FragmentContacts : FragmentBase(), ContactsView {

    /**
     * Both adapters live as long as the fragment, not the view; onDestroyView detaches them from
     * their RecyclerViews and onViewCreated attaches them to each new view.
     */
    private val contactsAdapter = GroupAdapter<GroupieViewHolder>()
    private val suggestionsAdapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Emits once each time the cancel text is clicked and is exposed as searchCleared; the
     * presenter ignores the emitted value and only reacts to the event.
     */
    private val searchSubject: PublishSubject<Any> = PublishSubject.create()

    private val contactSelector by inject<ContactSelector>()

    // Receives the search bar text of the current view; fed from onViewCreated until onDestroyView
    private val searchTextSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * Subscription that pushes search bar text into searchTextSubject; it is disposed and nulled
     * in onDestroyView so the old EditText stops feeding the subject.
     */
    private var searchTextDisposable: Disposable? = null

    // Emits the search bar text on every change, skipping the initial value
    private val searchTrigger by lazy {
        // Backed by a subject that outlives the view, so each recreated view feeds the same stream.
        searchTextSubject.share()
    }


    private val presenter by inject<PresenterContacts>()
    val contactsInitializer by inject<ContactsInitializer>()


    /**
     * While the search bar has focus, the cancel text is shown and the suggestions strip is
     * hidden; losing focus only hides the cancel text, so this method leaves the suggestions
     * hidden.
     */
    private fun onFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            requireView().findViewById<TextView>(R.id.textView_cancel).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView_suggestions).visibility = View.GONE
        } else requireView().findViewById<TextView>(R.id.textView_cancel).visibility = View.GONE
    }

    /**
     * Clears and unfocuses the search bar, then signals searchCleared. Setting the text to null
     * fires a text change, so an empty term is pushed into searchTextSubject before searchSubject
     * emits, and an empty term matches every contact in the presenter's filter.
     */
    private fun onClearClicked(view: View) {
        requireView().findViewById<EditTextWithClear>(R.id.search_bar).setText(null)
        requireView().findViewById<EditTextWithClear>(R.id.search_bar).clearFocus()
        searchSubject.onNext(1)
        KeyboardUtils.hideKeyboard(view)
    }

    /**
     * Handles clicks in the suggestions list; the cast throws ClassCastException unless the
     * clicked item is a PlateDetailsResult. Selecting and then popping the back stack hands the
     * choice to the previous screen through ContactSelector.
     */
    private fun onContactClicked(item: com.xwray.groupie.Item<*>, view: View) {
        contactSelector.select((item as PlateDetailsResult).contact)
        findNavController().popBackStack()
    }

    /**
     * Handles clicks in the contacts list, whose items come from showContacts; it casts to
     * ContactItem to reach the contact.
     */
    private fun onSuggestionClicked(item: com.xwray.groupie.Item<*>, view: View) {
        contactSelector.select((item as ContactItem).contact)
        findNavController().popBackStack()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contacts, container, false)
    }

    /**
     * Removes the observer added in onCreate, so the presenter stays attached for the fragment's
     * whole lifetime rather than for a single view.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
    }

    /**
     * Undoes the listeners, subscription and adapter attachments made in onViewCreated; the
     * adapters and subjects themselves are kept for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<TextView>(R.id.textView_cancel).setOnClickListener(null)
        requireView().findViewById<EditTextWithClear>(R.id.search_bar).onFocusChangeListener = null
        searchTextDisposable?.dispose()
        searchTextDisposable = null
        suggestionsAdapter.setOnItemClickListener(null)
        contactsAdapter.setOnItemClickListener(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_suggestions).adapter = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView_contacts).adapter = null


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.contacts),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = {
                findNavController().popBackStack()
            }
        )
        contactsInitializer.initialize()
        requireView().findViewById<EditTextWithClear>(R.id.search_bar).setEndIcon(R.drawable.ic_remove, R.color.black_50)
        requireView().findViewById<EditTextWithClear>(R.id.search_bar).setStartIcon(ContextCompat.getDrawable(context!!, R.drawable.ic_search))
        requireView().findViewById<EditTextWithClear>(R.id.search_bar).setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(view, hasFocus)
        }
        // skipInitialValue drops the event emitted for the text already present at subscription
        // time, so only later edits, including the clear in onClearClicked, reach the presenter.
        searchTextDisposable = RxTextView.textChangeEvents(requireView().findViewById<EditTextWithClear>(R.id.search_bar))
            .skipInitialValue()
            .map { it.text().toString() }
            .subscribe { searchTextSubject.onNext(it) }
        requireView().findViewById<TextView>(R.id.textView_cancel).setOnClickListener {
            onClearClicked(it)
        }
        suggestionsAdapter.setOnItemClickListener { item, v ->
            onContactClicked(item, v)
        }
        contactsAdapter.setOnItemClickListener { item, v ->
            onSuggestionClicked(item, v)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView_suggestions).adapter = suggestionsAdapter
        // Suggestions scroll horizontally, while contacts scroll vertically with dividers added
        // below.
        requireView().findViewById<RecyclerView>(R.id.recyclerView_suggestions).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.recyclerView_contacts).adapter = contactsAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView_contacts).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_contacts).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    /**
     * Returns the subject itself, so the presenter sees every later clear click; a PublishSubject
     * keeps no history, so clicks made before subscription are not replayed.
     */
    override val searchCleared: Observable<Any>
        get() = searchSubject

    /**
     * Replaces the list contents and jumps back to the top, so each new search result is shown
     * from its first match.
     */
    override fun showContacts(list: List<Item>) {
        contactsAdapter.update(list)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_contacts).scrollToPosition(0)
    }

    /**
     * render calls this when the list being shown is empty and calls hideEmpty otherwise.
     */
    override fun showEmpty() {
        requireView().findViewById<ViewEmptyRetry>(R.id.viewEmpty_contacts).showEmptyState(getString(R.string.no_contact_found))
    }

    override fun hideEmpty() {
        requireView().findViewById<ViewEmptyRetry>(R.id.viewEmpty_contacts).hideAll()
    }

    /**
     * Every read returns the same shared stream because searchTrigger is lazy, so repeated binds
     * subscribe to one source.
     */
    override val searchTerm: Observable<String>
        get() = searchTrigger

    /**
     * Registered in onCreate rather than onViewCreated, so the presenter keeps observing across
     * view recreation until onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
    }


}
