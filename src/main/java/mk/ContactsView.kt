package mk

import io.reactivex.Observable
import com.xwray.groupie.kotlinandroidextensions.Item

/** The contacts screen as its presenter drives it: the search typed and cleared, the rows shown. */
interface ContactsView {
    val searchTerm: Observable<String>
    val searchCleared: Observable<Any>
    fun showContacts(list: List<Item>)
    fun showEmpty()
    fun hideEmpty()
}
