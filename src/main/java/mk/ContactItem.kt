package mk

import android.widget.ImageView
import android.widget.TextView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.contact.ContactDomain
import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.common.utils.PhoneNumber
import com.xwray.groupie.kotlinandroidextensions.GroupieViewHolder
import com.xwray.groupie.kotlinandroidextensions.Item

/** A contact's row: photo (or the placeholder), name and number. */
class ContactItem(val contact: ContactDomain, private val imageLoader: ImageLoader) : Item() {
    val phoneNumber = PhoneNumber(contact.contactNumber)

    override fun getLayout() = R.layout.p5_item_contact

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val row = viewHolder.containerView
        row.findViewById<TextView>(R.id.textView_contact_name).text = contact.contactName
        row.findViewById<TextView>(R.id.textView_contact_number).text = phoneNumber.displayText()
        imageLoader.load(contact.contactPhoto, placeholder = R.drawable.ic_placeholder_contacts, imageView = row.findViewById<ImageView>(R.id.imageView_contact_photo))
    }
}

/** A suggested contact's row (the suggestions above the list; the presenter shows none yet). */
abstract class PlateDetailsResult(val contact: ContactDomain) : Item()
