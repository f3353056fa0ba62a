/*
 * Backs the settings screen. It loads the settings list when created, turns item taps into
 * analytics events and navigation, and runs three follow-up requests: payment link activation,
 * PIN-protection status and stateful badge opening. Each follow-up detaches its previous source
 * from a MediatorLiveData before attaching the new one, so only the latest request writes to the
 * public stream. While the payment-link or PIN request runs, updateFeatureLoading flags the
 * matching feature in the list as loading, and taps on flagged items are ignored. Several tap
 * branches treat the first list item as the user detail, so they need the list to be loaded first.
 */
package com.prisalin.settings.ui

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.AppFeatureDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.home.RequestOpenStatefulBadgeDomain
import com.prisalin.mini_domain.model.home.StatusAppFeature
import com.prisalin.mini_domain.model.settings.LogoutItem
import com.prisalin.mini_domain.model.settings.SettingsItem
import com.prisalin.mini_domain.model.settings.pin.FeatureItemProtectedStatus
import com.prisalin.mini_domain.model.settings.pin.FeatureKey
import com.prisalin.mini_domain.model.settings.pin.ResponseProtectedFeaturesDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.user.ResponseUserDetail
import com.prisalin.mini_domain.usecase.settings.UseCaseGetSettingsItems
import com.prisalin.navigation.model.setting.NavModelSettingHelpCategories
import com.prisalin.navigation.model.setting.NavModelSettingHelpCategoryItem
import com.prisalin.navigation.model.socialPayment.NavModelSocialPaymentUserInfo
import com.prisalin.common.utils.Event
import dw.OpenStatefulBadgeUseCase
import lib.core.navigation.NavDestinations
import com.prisalin.app.android.SettingsDirections
import kotlinx.coroutines.launch
import usecase.ActivePaymentLinkUseCase
import usecase.GetPinProtectedFeaturesUseCase
import usecase.SettingsRepository
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.pin_security.Authorization

/**
 * firebase and insider are both AnalyticsTracker. Fixed profile and logout events go to firebase,
 * while each feature's own fireBaseEvent and insiderEvent go to the matching tracker.
 */
internal class ViewModelSettings(
    private val useCaseGetSettingsItems: UseCaseGetSettingsItems,
    private val useCaseActiveUserPaymentLink: ActivePaymentLinkUseCase,
    private val useCaseGetPinProtectedFeatures: GetPinProtectedFeaturesUseCase,
    private val useCaseOpenStatefulBadge: OpenStatefulBadgeUseCase,
    private val useCaseUpdtaeItemsBadge: SettingsRepository,
    private val authorization: Authorization,
    private val urlHelp: String,
    private val urlFAQ: String,
    private val firebase: AnalyticsTracker,
    private val insider: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Written by loadSettingsItems with each emitted Resource, and overwritten by
     * updateFeatureLoading with a copied list whenever a feature's loading flag changes.
     */
    private val _settingsItemsLiveData = MediatorLiveData<Resource<List<SettingsItem>>>()
    val settingsItemsLiveData: LiveData<Resource<List<SettingsItem>>> = _settingsItemsLiveData

    /**
     * Set to Event(true) after every emission of the settings use case, including loading and
     * error emissions, not only after success.
     */
    private val _loadingEventLiveData = MutableLiveData<Event<Boolean>>()
    val loadingEventLiveData: LiveData<Event<Boolean>> = _loadingEventLiveData

    /**
     * Receives every emission of the latest stateful badge request. Nothing in this class reads it
     * back.
     */
    private val _resultLiveData = MediatorLiveData<Resource<Any>>()
    val resultStateLiveData: LiveData<Resource<Any>> = _resultLiveData

    /**
     * Holds the current badge request so the next readStatefulBadge call can detach it before
     * replacing it.
     */
    private var _statefulBadgeLiveData: LiveData<Resource<Any>> = MutableLiveData()

    /**
     * True only while the latest list resource is LOADING. updateFeatureLoading always writes a
     * success resource, so it also turns this false.
     */
    val loadingLiveData: LiveData<Boolean> = settingsItemsLiveData.map {
        it?.status == Resource.Status.LOADING
    }

    private val _paymentLinkLiveData = MediatorLiveData<Resource<String>>()
    val paymentLinkLiveData: LiveData<Resource<String>> = _paymentLinkLiveData

    /**
     * Holds the current activation request so a retry or repeat tap can detach it first; otherwise
     * an older request could still write results.
     */
    private var _paymentLinkLiveSource: LiveData<Resource<String>> = MutableLiveData()

    private val _responsePinProtectedStatusLiveData =
        MediatorLiveData<Resource<ResponseProtectedFeaturesDomain>>()
    val pinStatusLiveData: LiveData<Resource<ResponseProtectedFeaturesDomain>> =
        _responsePinProtectedStatusLiveData

    /**
     * Holds the current PIN-status request, swapped the same way as the payment-link source.
     */
    private var _responseProtectedStatusLiveSource: LiveData<Resource<ResponseProtectedFeaturesDomain>> =
        MutableLiveData()

    init {
        loadSettingsItems()
    }

    fun reloadSettingsItems() {
        loadSettingsItems()
    }

    /**
     * checkForUnauthorized gets a retry lambda that reruns this method with the same user. The
     * feature spinner clears on any non-loading status, success or error, and only success
     * continues to the social payment page.
     */
    private fun activatePaymentLink(responseUserDetail: ResponseUserDetail) {
        viewModelScope.launch {
            updateFeatureLoading(FeatureActionType.SETTINGS_SOCIAL_PAYMENT, true)
            _paymentLinkLiveData.removeSource(_paymentLinkLiveSource)
            _paymentLinkLiveSource = useCaseActiveUserPaymentLink(Unit)
            _paymentLinkLiveData.addSource(_paymentLinkLiveSource) {
                checkForUnauthorized(it.toPair()) { activatePaymentLink(responseUserDetail) }
                postError(it)
                _paymentLinkLiveData.value = it
                if (it.status != Resource.Status.LOADING) {
                    updateFeatureLoading(FeatureActionType.SETTINGS_SOCIAL_PAYMENT, false)
                }
                if (it.status == Resource.Status.SUCCESS) {
                    navigateToProfile(responseUserDetail)
                }
            }
        }
    }

    /**
     * Rebuilds the list, copying only AppFeatureDomain items whose featureName equals type. For
     * [user, PASSWORD feature, logout] with type SETTINGS_PASSWORD and true, only the middle item
     * becomes a copy with isLoading true. If no list data is loaded yet, it returns without
     * writing.
     */
    private fun updateFeatureLoading(type: FeatureActionType, loading: Boolean) {
        val list = settingsItemsLiveData.value?.data ?: return
        val updated = list.map {
            if (it is AppFeatureDomain && it.featureName == type) {
                it.copy(isLoading = loading)
            } else {
                it
            }
        }
        _settingsItemsLiveData.value = Resource.success(updated)
    }

    /**
     * Fetches which features are PIN-protected, then routes the password setting either to OTP or
     * to PIN entry. The password item shows a spinner until a non-loading result arrives.
     */
    private fun checkPinProtectedStatus() {
        viewModelScope.launch {
            updateFeatureLoading(FeatureActionType.SETTINGS_PASSWORD, true)
            _responsePinProtectedStatusLiveData.removeSource(_responseProtectedStatusLiveSource)
            _responseProtectedStatusLiveSource = useCaseGetPinProtectedFeatures(Unit)
            _responsePinProtectedStatusLiveData.addSource(_responseProtectedStatusLiveSource) {
                checkForUnauthorized(it.toPair()) { checkPinProtectedStatus() }
                postError(it)
                _responsePinProtectedStatusLiveData.value = it
                if (it.status != Resource.Status.LOADING) {
                    updateFeatureLoading(FeatureActionType.SETTINGS_PASSWORD, false)
                }
                if (it.status == Resource.Status.SUCCESS) {
                    // The features are saved before getProtectedStatus is read, so the OTP-or-PIN
                    // choice uses the response that just arrived.
                    authorization.saveProtectedFeatures(it.data?.features)
                    val key = FeatureKey.SETTINGS_PASSWORD
                    if (authorization.getProtectedStatus(key) == FeatureItemProtectedStatus.OTP) {
                        navigateDirections(SettingsDirections.actionToOtp())
                    } else {
                        // Any status other than OTP opens PIN entry, with settingsPassword as the
                        // destination to reach afterwards and the key passed as its string form.
                        navigateTo(
                            NavDestinations.pinEntry,
                            bundleOf(
                                "destination" to NavDestinations.settingsPassword,
                                "key" to key.toString(),
                                "showToolbar" to true,
                                "isBackWorking" to true,
                                "showLogo" to false,
                                "destinationPop" to null
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Each call starts a new collector on the settings flow. A reload while an earlier collection
     * is still active leaves both writing to the same LiveData.
     */
    private fun loadSettingsItems() {
        viewModelScope.launch {
            useCaseGetSettingsItems(Unit).collect {
                checkForUnauthorized(it.toPair()) { loadSettingsItems() }
                postError(it)
                _settingsItemsLiveData.value = it
                _loadingEventLiveData.value = Event(true)
            }
        }
    }

    /**
     * Checks run in a fixed order: user row, then logout row, then features. Non-feature,
     * non-user, non-logout items do nothing.
     */
    fun onSettingsItemClick(item: SettingsItem) {
        if (item is ResponseUserDetail) {
            firebase.sendEvent("Setting_ProfEdt_btn_Prsd")
            firebase.sendEvent("profile_show_data")
            navigateDirections(SettingsDirections.actionToEditProfile())
        } else if (item is LogoutItem) {
            firebase.sendEvent("Setting_Logout_btn_Prsd")
            navigateDirections(SettingsDirections.actionToLogout())
        } else if (item is AppFeatureDomain) {
            // Ignores repeat taps while the feature's request is still running, so a second
            // request cannot be started.
            if (item.isLoading) {
                return
            }
            item.fireBaseEvent?.let { firebase.sendEvent(it) }
            item.insiderEvent?.let { insider.sendEvent(it) }
            // Badge reading happens before, and regardless of, the ENABLE check, so even disabled
            // features clear a stateful badge.
            if (item.textBadge?.stateful == true)
                readStatefulBadge(item, item.textBadge?.uid)
            // Only ENABLE features navigate. Other statuses get only the analytics events and the
            // badge handling above.
            if (item.status.value == StatusAppFeature.ENABLE) {
                when (item.featureName) {
                    FeatureActionType.SETTINGS_PASSWORD -> {
                        checkPinProtectedStatus()
                    }
                    FeatureActionType.SETTINGS_CASH_OUT -> {
                        navigateDirections(
                            SettingsDirections.actionToCashOut()
                        )
                    }
                    FeatureActionType.SETTINGS_DIGITAL_SIGN -> {
                        // The bare return leaves onSettingsItemClick entirely when the first list
                        // item is not a ResponseUserDetail, for example while the list is empty.
                        val user =
                            settingsItemsLiveData.value?.data?.firstOrNull() as? ResponseUserDetail
                                ?: return
                        navigateDirections(SettingsDirections.actionToDigitalSign(user.userId))
                    }
                    FeatureActionType.SETTINGS_UPDATE -> {
                        navigateDirections(SettingsDirections.actionToUpdate())
                    }
                    FeatureActionType.SETTINGS_HELP -> {
                        // Builds two help categories, the first pointing at urlHelp and the second
                        // at urlFAQ, each passing true as its fourth argument.
                        NavModelSettingHelpCategories(
                            listOf(
                                NavModelSettingHelpCategoryItem(
                                    "راهنمای اپلیکیشن نمونه",
                                    urlHelp,
                                    "راهنمای اپلیکیشن نمونه",
                                    true
                                ),
                                NavModelSettingHelpCategoryItem(
                                    "راهنمای بخش دریافت وام",
                                    urlFAQ,
                                    "راهنمای بخش دریافت وام",
                                    true
                                )
                            )
                        ).let {
                            navigateDirections(SettingsDirections.actionToHelp(it))
                        }
                    }
                    FeatureActionType.SETTINGS_FEEDBACK -> {
                        navigateToFeedback()
                    }
                    FeatureActionType.SETTINGS_ABOUT_US -> {
                        // Skips navigation when the item has no url, and uses the item name as the
                        // page title.
                        item.url?.let { navigateToWebPage(it, item.name) }
                    }
                    FeatureActionType.SETTINGS_TERMS -> {
                        item.url?.let { navigateToWebPage(it, item.name) }
                    }
                    FeatureActionType.SETTINGS_C2C_MANAGEMENT -> {
                        navigateDirections(SettingsDirections.actionToC2cManagement())
                    }
                    FeatureActionType.SETTINGS_REMINDER -> {
                        navigateDirections(SettingsDirections.actionToReminder())
                    }
                    FeatureActionType.SETTINGS_SOCIAL_PAYMENT -> {
                        // The first list item must be the user; otherwise the method returns. A
                        // user with a blank providedUserName and no non-blank cached payment link
                        // gets a link activated first, and navigateToProfile runs later on
                        // success. Every other case navigates at once.
                        settingsItemsLiveData.value?.data?.firstOrNull()
                            ?.let { it as? ResponseUserDetail ?: return }
                            ?.also { user ->
                                if (user.providedUserName.isBlank() &&
                                    paymentLinkLiveData.value?.data.isNullOrBlank()
                                ) {
                                    activatePaymentLink(user)
                                    return
                                }
                                navigateToProfile(user)
                            }
                    }
                    FeatureActionType.SETTINGS_REFERRAL -> {
                        navigateDirections(SettingsDirections.actionToReferral())
                    }
                    FeatureActionType.SETTINGS_TOKEN_REVOCATION -> {
                        navigateToTokenRevocation()
                    }
                    FeatureActionType.WEBVIEW -> {
                        item.url?.let { navigateToWebPage(it, item.name) }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Only fullname, cellNumber and imageId from the user detail go to the social payment screen.
     */
    private fun navigateToProfile(responseUserDetail: ResponseUserDetail) {
        navigateDirections(
            SettingsDirections.actionToSocialPayment(
                NavModelSocialPaymentUserInfo(
                    responseUserDetail.fullname,
                    responseUserDetail.cellNumber,
                    responseUserDetail.imageId
                )
            )
        )
    }

    fun navigateToFeedback() {
        navigateDirections(SettingsDirections.actionToFeedback())
    }

    private fun navigateToTokenRevocation() {
        navigateDirections(SettingsDirections.actionToTokenRevocation())
    }

    /**
     * Public, and also reached from the about, terms and generic web view branches.
     */
    fun navigateToWebPage(url: String, name: String) {
        navigateDirections(SettingsDirections.actionToWebView(url, name))
    }

    /**
     * Does nothing when the badge uid is null. Otherwise it asks to open the badge, identified by
     * the feature uid plus the badge uid, and on success removes it locally through
     * removeStatefulBadge.
     */
    private fun readStatefulBadge(appFeatureDomain: AppFeatureDomain, textBadgeKey: String?) {
        viewModelScope.launch {
            val itemId = textBadgeKey ?: return@launch
            val id = appFeatureDomain.uid
            _resultLiveData.removeSource(_statefulBadgeLiveData)
            _statefulBadgeLiveData =
                useCaseOpenStatefulBadge(RequestOpenStatefulBadgeDomain(id, itemId))
            _resultLiveData.addSource(_statefulBadgeLiveData) {
                _resultLiveData.value = it
                if (it.status == Resource.Status.SUCCESS) {
                    removeStatefulBadge(appFeatureDomain)
                }
            }
        }
    }

    /**
     * Collects the repository flow only to run it, discarding every emitted value. It is called
     * only after the badge request succeeds.
     */
    private fun removeStatefulBadge(appFeatureDomain: AppFeatureDomain) {
        viewModelScope.launch {
            useCaseUpdtaeItemsBadge(appFeatureDomain).collect { }
        }
    }
}
