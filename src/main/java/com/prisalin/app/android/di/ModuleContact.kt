/*
 * Koin module that wires the contact feature; createdAtStart is false, so these singletons are
 * built only on first lookup. One PublishProcessor of ContactDomain, registered under
 * "CONTACT_BUS" and also bound as ContactEvents, is the single instance handed to both
 * TopUpNavigatorImpl and ContactBusImpl, so they share one stream.
 */
package com.prisalin.app.android.di

import com.prisalin.app.android.domain.model.contact.ContactDomain
import com.prisalin.app.android.ui.contacts.PresenterContacts
import ei.ContactBus
import ei.ContactBusImpl
import ei.ContactRepository
import ei.TopUpNavigator
import ei.TopUpNavigatorImpl
import io.reactivex.processors.PublishProcessor
import lh.ContactDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import wb0.ContactEvents
import wh.ContactRepositoryImpl

val moduleContact = module(createdAtStart = false) {

    single<TopUpNavigator> {
        TopUpNavigatorImpl(get(named("CONTACT_BUS")))
    }

    single<ContactBus>{
        // The star-projected type is enough because Koin keys definitions on the erased class plus
        // the qualifier.
        ContactBusImpl(get<PublishProcessor<*>>(named("CONTACT_BUS")))
    }

    // Shared contact bus, also exposed as ContactEvents
    single(named("CONTACT_BUS")) {
        PublishProcessor.create<ContactDomain>()
    } bind ContactEvents::class

    // Data
    single<ContactRepository> {
        ContactRepositoryImpl(get())
    }

    // Data Source
    single { ContactDataSource(androidContext()) }

    // ViewModels
    viewModel { PresenterContacts(get(qualifier = named("main")), get(qualifier = named("io")), get(), get(qualifier = named("PERMISSION_CONTACTS")), get()) }
}
