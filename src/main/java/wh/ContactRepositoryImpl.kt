package wh

import com.prisalin.app.android.domain.model.contact.ContactDomain
import ei.GetContactsUseCase
import io.reactivex.Single
import lh.ContactsInitializer

/** The device's contacts as the data source reads them, on the scheduler that subscribes. */
class ContactRepositoryImpl(private val dataSource: ContactsInitializer) : GetContactsUseCase() {
    override fun execute(parameter: Unit): Single<List<ContactDomain>> = Single.fromCallable { dataSource.contacts() }
}
