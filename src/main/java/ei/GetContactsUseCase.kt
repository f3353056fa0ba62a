package ei

import com.prisalin.app.android.domain.model.contact.ContactDomain
import io.reactivex.Single

/** The device's contacts, one entry for each phone number. */
abstract class GetContactsUseCase {
    abstract fun execute(parameter: Unit): Single<List<ContactDomain>>
}
