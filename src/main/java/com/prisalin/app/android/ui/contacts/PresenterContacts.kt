/*
 * Loads the device contacts once permission is granted, drops invalid and duplicate phone numbers,
 * and filters the contacts by the view's search term. bind merges three streams into reduce,
 * starting from an empty ContactsState: the permission-gated load, search terms and clear events.
 * render draws whichever list the state holds and keeps that state in oldState. Because
 * searchContacts filters oldState.contacts, each search runs over the full loaded list and not
 * over the previous result.
 */
package com.prisalin.app.android.ui.contacts

import com.prisalin.app.android.image.loader.ImageLoader
import com.prisalin.app.android.domain.usecase.permission.PermissionState
import com.prisalin.app.android.slick.SlickPresenterUni
import ei.GetContactsUseCase
import permission.PermissionDataSource
import com.prisalin.common.utils.PhoneNumber
import io.reactivex.Observable
import io.reactivex.Scheduler
import mk.ContactItem
import mk.ContactsListResult
import mk.ContactsSearchResult
import mk.ContactsState
import mk.ContactsView
import com.xwray.groupie.kotlinandroidextensions.Item

class PresenterContacts(
    main: Scheduler,
    io: Scheduler,
    private val useCaseGetContacts: GetContactsUseCase,
    private val useCasePermissionContacts: PermissionDataSource,
    private val imageLoader: ImageLoader
) : SlickPresenterUni<ContactsView, ContactsState>(main, io) {

    /**
     * Must be set by render before searchContacts runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oldState: ContactsState

    private fun isGranted(permissionState: PermissionState): Boolean {
        return PermissionState.GRANTED == permissionState
    }

    // Replaces Persian digits in the search term with Latin ones
    private fun normalizeDigits(value: String): String {
        // Folds over the ten digit pairs and replaces each Persian digit everywhere in the string,
        // so "۰۹۱۲ ali" becomes "0912 ali"; other characters pass through unchanged.
        return listOf(
            "1" to "۱",
            "2" to "۲",
            "3" to "۳",
            "4" to "۴",
            "5" to "۵",
            "6" to "۶",
            "7" to "۷",
            "8" to "۸",
            "9" to "۹",
            "0" to "۰"
        ).fold(value) { acc, (latin, persian) ->
            acc.replace(persian, latin)
        }
    }

    // Matches the term against contact name or number, ignoring case
    private fun searchContacts(term: String) =
        Observable.fromIterable(oldState.contacts)
            .filter { contact ->
                contact as ContactItem
                // An empty term matches every contact because contains("") is true; the cast
                // assumes every item in oldState.contacts is a ContactItem.
                contact.contact.contactName.contains(term, true) ||
                        contact.phoneNumber.displayText().contains(term, true)
            }
            .toList().toObservable()


    private fun getSearchTerms(view: ContactsView) = view.searchTerm

    private fun getSearchEvents(view: ContactsView) = view.searchCleared


    private fun toContactsResult(terms: List<Item>) = ContactsSearchResult(terms)

    /**
     * Flattens the contact list, keeps only numbers that PhoneNumber accepts as valid, and keeps
     * the first contact for each normalized number, so one number written two ways appears once.
     * toList still emits when nothing passes, which gives a ContactsListResult with an empty list.
     */
    private fun loadContacts(granted: PermissionState) =
        useCaseGetContacts.execute(Unit)
            .subscribeOn(io).toObservable()
            .flatMapIterable {
                it
            }.filter {
                PhoneNumber(it.contactNumber).isValid()
            }.distinct {
                PhoneNumber(it.contactNumber).normalized()
            }.toList().toObservable().map {
                it.map { cn ->
                    ContactItem(cn, imageLoader)
                }
            }.map {
                ContactsListResult(it)
            }

    /**
     * A non-null searchResult takes priority over the full list, so a search is cleared by setting
     * searchResult to null; whichever list is shown, an empty one brings up the empty state.
     */
    override fun render(state: ContactsState, view: ContactsView) {
        oldState = state
        val searchResult = state.searchResult
        if (searchResult != null) {
            view.showContacts(searchResult)
            if (searchResult.isEmpty())
                view.showEmpty()
            else view.hideEmpty()
        } else {
            view.showContacts(state.contacts)
            if (state.contacts.isEmpty())
                view.showEmpty()
            else view.hideEmpty()
        }
    }

    override fun bind(viewContacts: ContactsView) {
        // When permission is not granted, the filter drops the value and nothing is loaded, so the
        // contact list stays empty.
        val contactsIntent = useCasePermissionContacts.execute(Unit)
            .filter { isGranted(it) }
            .toObservable().flatMap {
                loadContacts(it)
            }

        // Digits are normalized before filtering, so a term typed with Persian digits is compared
        // using Latin digits.
        val searchIntent = command { view ->
            getSearchTerms(view)
        }.map { normalizeDigits(it) }.flatMap {
            searchContacts(it)
        }.map { toContactsResult(it) }

        // The event value is ignored; the null list makes render fall back to state.contacts.
        val clearSearchIntent = command { view ->
            getSearchEvents(view)
        }.map { ContactsSearchResult(null) }


        // The state starts with no contacts, so any search made before contactsIntent delivers
        // matches nothing.
        reduce(ContactsState(emptyList()), merge(contactsIntent, searchIntent, clearSearchIntent))
    }


}
