package lh

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.prisalin.app.android.domain.model.contact.ContactDomain

/**
 * Reads the device's phone numbers from the contacts provider (one entry for each number, by
 * name), once after each [initialize]: the contacts screen initializes it as it opens, so the
 * contacts are read afresh each time it shows. Reading needs the contacts permission.
 */
class ContactsInitializer(private val context: Context) {
    @Volatile
    private var contacts: List<ContactDomain>? = null

    fun initialize() {
        contacts = null
    }

    fun contacts(): List<ContactDomain> = contacts ?: read().also { contacts = it }

    private fun read(): List<ContactDomain> {
        val projection = arrayOf(Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI)
        val cursor = context.contentResolver.query(Phone.CONTENT_URI, projection, null, null, Phone.DISPLAY_NAME + " ASC")
            ?: return emptyList()
        return cursor.use {
            generateSequence { if (it.moveToNext()) it else null }.map { row ->
                ContactDomain(row.getInt(0), row.getInt(1), row.getString(2).orEmpty(), row.getString(3).orEmpty(), row.getString(4))
            }.toList()
        }
    }
}
