package com.prisalin.app.android.ui.setting

import com.prisalin.app.android.domain.model.badge.BadgeItemsDomain
import com.prisalin.app.android.domain.model.feedback.category.CategoriesItemDomain
import com.prisalin.app.android.domain.model.security.features.FeatureItemProtectedStatus
import com.prisalin.app.android.domain.model.security.features.FeatureItemsDomain
import com.prisalin.app.android.domain.model.security.features.FeatureKey
import com.prisalin.app.android.slick.ViewState
import com.prisalin.common.utils.Event
import com.prisalin.pin_security.Authorization

/** The user as the settings screen shows them. */
data class SettingProfile(val fullName: String = "", val cellNumber: String = "")

/**
 * The settings screen's state: the profile (loading, name, number, picture, email), the gateway's
 * activation, the badges, the protected features, and what is shown once (an error, the feedback
 * categories and the category picked, the PIN or one-time code check, the profile edit, logout).
 */
data class StateSetting(
    val isProfileLoading: Boolean = false,
    val profile: SettingProfile = SettingProfile(),
    val imageId: String? = null,
    val email: String? = null,
    val firebaseToken: String? = null,
    val error: Event<Throwable?> = Event(null),
    val feedbackCategories: Event<List<CategoriesItemDomain>?> = Event(null),
    val selectedCategory: Event<CategoriesItemDomain?> = Event(null),
    val protectedFeatures: List<FeatureItemsDomain>? = null,
    val protectedStatus: Event<FeatureItemProtectedStatus?> = Event(null),
    val logoutSuccess: Event<Boolean> = Event(false),
    val badges: List<BadgeItemsDomain>? = null,
    val showProfileEdit: Event<Boolean> = Event(false),
    val isGatewayLoading: Boolean = false,
    val gatewayStatus: String? = null
)

/** The profile is being read. */
class ProfileUpdateAction : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(isProfileLoading = true)
}

class ProfileLoadedAction(
    private val cellNumber: String,
    private val imageId: String?,
    private val fullName: String,
    private val email: String?
) : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(
        isProfileLoading = false,
        profile = SettingProfile(fullName, cellNumber),
        imageId = imageId,
        email = email
    )
}

/** An error to show once; null clears it. */
class ErrorAction(private val error: Throwable?) : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) =
        state.copy(isProfileLoading = false, isGatewayLoading = false, error = Event(error))
}

/** The profile picture was deleted. */
class PinAction : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(imageId = null)
}

/** A click that changes nothing in the state (a badge seen, a colour sent on). */
class FeatureAction : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state
}

class FirebaseTokenAction(private val token: String) : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(firebaseToken = token)
}

class CategoryListAction(private val badges: List<BadgeItemsDomain>) : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(badges = badges)
}

class FeedbackCategoryAction(private val categories: List<CategoriesItemDomain>) : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(feedbackCategories = Event(categories))
}

class CategorySelectAction(private val category: CategoriesItemDomain) : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(selectedCategory = Event(category))
}

/**
 * The protected features read: the password's protection (none, PIN or one-time code) decides
 * what is asked before the PIN settings open.
 */
class PinCheckAction(
    private val features: List<FeatureItemsDomain>?,
    private val authorization: Authorization
) : ViewState<StateSetting> {
    override fun reduce(state: StateSetting): StateSetting {
        authorization.track(features)
        val status = features?.firstOrNull { it.key == FeatureKey.SETTINGS_PASSWORD }?.isProtected
            ?: FeatureItemProtectedStatus.NONE
        return state.copy(protectedFeatures = features, protectedStatus = Event(status))
    }
}

/** Logout's clean-up is done: the login screen follows. */
class ProfileImageUploadAction : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(logoutSuccess = Event(true))
}

/** The gateway is being activated. */
class LogoutAction : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(isGatewayLoading = true)
}

/** The gateway is active under this name: its user info opens. */
class ProfileResultAction(private val status: String?) : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) =
        state.copy(isGatewayLoading = false, gatewayStatus = status, showProfileEdit = Event(true))
}

class ProfileErrorAction(private val error: Throwable) : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(isGatewayLoading = false, error = Event(error))
}

/** A click on the active gateway opens its user info. */
class ChangeAction : ViewState<StateSetting> {
    override fun reduce(state: StateSetting) = state.copy(showProfileEdit = Event(true))
}
