package ei

import com.prisalin.app.android.domain.model.contact.ContactDomain
import io.reactivex.processors.PublishProcessor

/** Hands a contact picked in the contacts screen to the screen that opened it. */
abstract class ContactSelector {
    abstract fun select(contact: ContactDomain)
}

/** Publishes the picked contact on the contact bus, which the top-up screen hears (contact.TopUpNavigator). */
class ContactBusImpl(private val bus: PublishProcessor<ContactDomain>) : ContactSelector() {
    override fun select(contact: ContactDomain) = bus.onNext(contact)
}
