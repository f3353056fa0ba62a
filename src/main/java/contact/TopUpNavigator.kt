package contact

import com.prisalin.app.android.domain.model.contact.ContactDomain
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/** The contacts picked in the app's contact list (the contact bus), as the top-up screen hears them. */
abstract class TopUpNavigator {
    abstract fun execute(parameter: Unit): Flowable<ContactDomain>
}

/** Hears the contact bus that the contact list publishes into. */
class TopUpNavigatorImpl(private val bus: PublishProcessor<ContactDomain>) : TopUpNavigator() {
    override fun execute(parameter: Unit): Flowable<ContactDomain> = bus
}
