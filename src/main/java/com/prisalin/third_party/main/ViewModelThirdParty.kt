/*
 * Holds state for a third-party screen: on creation it fetches the user's access token off the
 * main thread, publishes it as request headers, and fills the category list with every enum value.
 * A category click stores the item and calls navigateBack. A later submitSelection turns the
 * stored item into a click event, or raises a failure event if none is stored, and then clears it.
 * The remaining methods forward cancel, unsuccessful-transaction and plain event names to two
 * separate analytics trackers.
 */
package com.prisalin.third_party.main

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.usecase.security.UseCaseGetUserAccessToken
import com.prisalin.third_party.main.uploadImageCategories.items.ThirdPartyUploadImagecategories
import com.prisalin.common.utils.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.prisalin.third_party.main.FragmentThirdPartyDirections

class ViewModelThirdParty(
    private val useCaseGetUserAccessToken: UseCaseGetUserAccessToken,
    private val firebaseAnalytics: AnalyticsTracker,
    private val insiderAnalytics: AnalyticsTracker
) : ViewModelBase() {

    private val bearerHeaders: MutableLiveData<Map<String, String>> = MutableLiveData()
    val headers: LiveData<Map<String, String>> = bearerHeaders

    private val selectedCategory = MutableLiveData<ThirdPartyUploadImagecategories>()
    private val selectedCategoryLiveData: LiveData<ThirdPartyUploadImagecategories> = selectedCategory

    private val categoryClickEvent = MutableLiveData<Event<ThirdPartyUploadImagecategories>>()
    val categoryClickEvents: LiveData<Event<ThirdPartyUploadImagecategories>> = categoryClickEvent

    val failureEvent = MutableLiveData<Event<Boolean>>()

    val categories = MutableLiveData<List<ThirdPartyUploadImagecategories>>()

    init {
        fetchBearerToken()
        // The list follows the enum's declaration order.
        categories.value = ThirdPartyUploadImagecategories.values().toList()
    }

    /**
     * The use case runs on the IO dispatcher and the headers are set back on the launching
     * context. If the use case gives no data, the Authorization header is still set, with an empty
     * token.
     */
    private fun fetchBearerToken(): Job = viewModelScope.launch {
        val bearerToken = withContext(Dispatchers.IO) {
            useCaseGetUserAccessToken.invoke(Unit).value?.data ?: ""
        }
        bearerHeaders.value = mapOf(
            "Authorization" to "Bearer $bearerToken",
            "agent" to "ANDROID"
        )
    }

    fun submitSelection() {
        // This local shadows the field, which is why the reset below uses this.selectedCategory.
        val selectedCategory = selectedCategoryLiveData.value
        if (selectedCategory != null) {
            categoryClickEvent.value = Event(selectedCategory)
        } else {
            showFailure()
        }
        // The selection is cleared on both branches, so a second submit without a new click
        // reports failure.
        this.selectedCategory.value = null
    }

    /**
     * For the name "Pay" this sends "Pay_Cancel" and then "Unsuccessful_TXN_Cancel"; with null it
     * sends only the generic event.
     */
    fun logFirebaseCancel(transactionName: String?) {
        transactionName?.let {
            firebaseAnalytics.sendEvent(it.plus("_Cancel"))
        }
        firebaseAnalytics.sendEvent("Unsuccessful_TXN_Cancel")
    }

    fun logInsiderCancel(transactionName: String?) {
        transactionName?.let {
            insiderAnalytics.sendEvent(it.plus("_Cancel"))
        }
        insiderAnalytics.sendEvent("Unsuccessful_TXN_Cancel")
    }

    fun showFailure() {
        failureEvent.value = Event(true)
    }

    fun launchSafely() {
        navigateDirections(FragmentThirdPartyDirections.directions())
    }

    /**
     * The name is sent unchanged, followed by "Unsuccessful_TXN"; null skips the first event.
     */
    fun logFirebaseUnsuccessfulTxn(transactionName: String?) {
        transactionName?.let {
            firebaseAnalytics.sendEvent(it)
        }
        firebaseAnalytics.sendEvent("Unsuccessful_TXN")
    }

    fun logInsiderUnsuccessfulTxn(transactionName: String?) {
        transactionName?.let {
            insiderAnalytics.sendEvent(it)
        }
        insiderAnalytics.sendEvent("Unsuccessful_TXN")
    }


    /** A successful payment's event of the service, when it names one. */
    fun logFirebaseEvent(event: String?) {
        event?.let { firebaseAnalytics.sendEvent(it) }
    }

    fun logInsiderEvent(event: String?) {
        event?.let { insiderAnalytics.sendEvent(it) }
    }

    /**
     * The item is stored before navigating back, so submitSelection can read it afterwards.
     */
    fun onCategoryClicked(clickedItem: ThirdPartyUploadImagecategories) {
        selectedCategory.value = clickedItem
        navigateBack()
    }

}
