package mk

import com.prisalin.app.android.slick.PartialViewState
import com.xwray.groupie.kotlinandroidextensions.Item

/** The contacts read from the device, and the rows a search found (null while no search is on). */
data class ContactsState(val contacts: List<Item>, val searchResult: List<Item>? = null)

/** The device's contacts have been read. */
class ContactsListResult(private val contacts: List<ContactItem>) : PartialViewState<ContactsState> {
    override fun reduce(state: ContactsState) = state.copy(contacts = contacts)
}

/** A search's rows, or null when the search is cleared. */
class ContactsSearchResult(private val searchResult: List<Item>?) : PartialViewState<ContactsState> {
    override fun reduce(state: ContactsState) = state.copy(searchResult = searchResult)
}
