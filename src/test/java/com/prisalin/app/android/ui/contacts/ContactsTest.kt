/*
 * Runs the contacts picker in Robolectric over the test's own phone-number provider, registered
 * for the contacts authority. Before each test, device grants the contacts permission, makes
 * activity starts fail when nothing resolves them, and registers DeviceContacts. openContacts then
 * opens top-up, asks it for contacts and waits until the list has items, and numbers reads only
 * the laid-out rows. Of the four provider rows the tests expect two numbers shown: the two
 * spellings of the first number appear once, and the short landline row not at all.
 */
package com.prisalin.app.android.ui.contacts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.Launch
import com.prisalin.app.android.R
import com.prisalin.app.android.ui.topUp.FragmentTopUp
import com.prisalin.design_system.EditTextWithClear
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The contacts screen, opened from the top-up screen where no contacts app answers the pick. */
@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    /**
     * A new backend per test instance, stopped after each test together with Koin.
     */
    private val backend = Launch.startBackend()

    /** The device's phone numbers (id, contact, name, number). */
    class DeviceContacts : ContentProvider() {
        override fun onCreate() = true
        // Builds the cursor with exactly the columns asked for; each row maps every requested
        // column through the map, so columns outside the four known ones come back null, and a
        // null projection fails at the !!.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                // _ID and CONTACT_ID both take the row id, so each contact has exactly one number.
                rows.forEach { (id, name, number) -> addRow(projection!!.map { mapOf(ContactsContract.CommonDataKinds.Phone._ID to id, ContactsContract.CommonDataKinds.Phone.CONTACT_ID to id, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME to name, ContactsContract.CommonDataKinds.Phone.NUMBER to number)[it] }) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            /**
             * Four rows: one number spelled two ways under different names, a mobile number
             * written with spaces, and a short landline number.
             */
            val rows = listOf(Triple(1, "Ali", "+98 912 111 2233"), Triple(2, "Ali work", "09121112233"), Triple(3, "Sara", "0935 444 5566"), Triple(4, "Office", "021 8888"))
        }
    }

    @Before
    fun device() {
        val app = RuntimeEnvironment.getApplication()
        // READ_CONTACTS is granted so the screen may query the provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no activity resolves, so top-up's pick finds no contacts app.
        shadowOf(app).checkActivities(true)
        // Registering under ContactsContract.AUTHORITY routes the app's contacts queries to
        // DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts::class.java, ContactsContract.AUTHORITY)
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun openContacts(): Pair<androidx.navigation.fragment.NavHostFragment, RecyclerView> {
        val host = Launch.behindChecks(R.id.fragment_top_up, graph = R.navigation.nav_graph_home)
        (Launch.shown(host) as FragmentTopUp).openContacts()
        // openContacts is called straight on the fragment; the wait ends once the host shows
        // FragmentContacts.
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentContacts })
        val list = Launch.shown(host)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView_contacts)
        // Items may load after the view exists, so the wait also needs a non-empty adapter.
        assertTrue(Launch.idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        return host to list
    }

    private fun RecyclerView.numbers(): List<String> {
        // Runs 50 ms of main-looper work first so that a newly filtered list is laid out before
        // its rows are read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.textView_contact_number).text.toString() }
    }

    @Test
    fun `a contact picked from the top-up screen fills its number`() {
        val (host, list) = openContacts()
        // Exactly these two numbers, in this order.
        assertTrue(Launch.idleUntil { list.numbers() == listOf("09121112233", "09354445566") })
        // The second row is Sara's; tapping it returns to top-up, whose field gets the number as
        // the provider wrote it, spaces included.
        Launch.tap(list.getChildAt(1))
        assertTrue(Launch.idleUntil { Launch.shown(host) is FragmentTopUp })
        val number = (Launch.shown(host) as FragmentTopUp).requireView().findViewById<EditText>(R.id.editText_top_up_phone_num)
        assertTrue(Launch.idleUntil { number.text.toString() == "0935 444 5566" })
    }

    @Test
    fun `a search matches names and Persian digits, and cancel shows all again`() {
        val (host, list) = openContacts()
        val screen = Launch.shown(host)!!.requireView()
        val search = screen.findViewById<EditTextWithClear>(R.id.search_bar)
        search.requestFocus() // as a tap into the field gives it
        // The query is in Persian digits; the single expected match shows it is compared against
        // the number's Latin digits.
        search.setText("۰۹۳۵")
        assertTrue(Launch.idleUntil { list.numbers() == listOf("09354445566") })
        search.setText("nobody")
        val empty = screen.findViewById<View>(R.id.viewEmpty_contacts)
        // A query matching nobody empties the list and shows the empty view with its title.
        assertTrue(Launch.idleUntil { list.numbers().isEmpty() && empty.visibility == View.VISIBLE })
        assertEquals("No contact found", empty.findViewById<TextView>(R.id.textView_empty_retry_title).text.toString())
        Launch.tap(screen.findViewById<View>(R.id.textView_cancel))
        // Cancel clears the search, and both numbers return.
        assertTrue(Launch.idleUntil { list.numbers().size == 2 })
    }
}
