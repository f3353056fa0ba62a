/*
 * Declares the settings screen's contract with its presenter. Methods returning subjects or
 * observables are the user's intents, which the presenter subscribes to. The show and navigate
 * methods are what the presenter calls to render state or open another screen.
 */
package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.feedback.category.CategoriesItemDomain
import com.prisalin.app.android.domain.model.logout.RequestLogoutDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The settings screen as PresenterSetting drives it: the user's intents out, the state's parts in.
 */
interface ViewSetting {
    /** The status bar colour the screen asks for. */
    interface StatusBarColor {
        /**
         * Because this is a PublishSubject, a subscriber receives only colours published after it
         * subscribes.
         */
        fun colorPublisher(): PublishSubject<Int>
    }

    /**
     * The presenter reaches the colour stream through this holder rather than directly.
     */
    fun statusBarColor(): StatusBarColor
    fun errorHandled(): Observable<Any>
    fun featureClicked(): PublishSubject<FeatureKey>
    fun gatewayClicked(): PublishSubject<Unit>
    fun imageOptionSelected(): Observable<Int>
    fun logoutClicked(): Observable<RequestLogoutDomain>
    fun feedbackClicked(): PublishSubject<Unit>
    fun passwordClicked(): Observable<Any>

    fun showProfileLoading(loading: Boolean)
    fun navigateToFeedback(category: CategoriesItemDomain)
    fun showFeedbackCategories(categories: List<CategoriesItemDomain>)
    fun showProfileImage(imageId: String?)
    fun showName(fullName: String, email: String?)
    fun showEmail(email: String?, fullName: String)
    fun handleError(error: Throwable)
    fun navigateToLogin()
    fun navigateToOtp()
    fun navigateToPin()
    fun showBadge(featureKey: FeatureKey, text: String)
    /**
     * Takes the profile fields that the edit screen opens with.
     */
    fun navigateToProfileEdit(email: String?, cellNumber: String, imageId: String?)
    fun showGatewayLoading(loading: Boolean)
    fun showGatewayStatus(status: String?, loading: Boolean)
}
