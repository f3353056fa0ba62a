package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import com.prisalin.app.android.slick.PartialState
import mainpage.OneShot

/**
 * What the wallet transfer's first screen shows: the loading, the recommended numbers, the input,
 * and what is shown or done once (an error, a message, the input restored or hidden, where to go).
 */
data class ProfileInquiryState(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val recommendations: List<RecommendationsItemDomain> = emptyList(),
    val fillInput: OneShot<Boolean?> = OneShot(false, false),
    val inputText: String = "",
    val error: OneShot<Throwable?> = OneShot(null, null),
    val message: OneShot<String?> = OneShot(null, null),
    val hideInput: OneShot<Boolean?> = OneShot(false, false),
    val navigation: OneShot<NavigateType?> = OneShot(NavigateType.NOTHING, NavigateType.NOTHING),
    val userDetail: UserDetailDomain? = null
)

private fun loading(loading: Boolean) = OneShot(loading, loading)

/** An inquiry has started. */
class ProfileStateTransformer : PartialState<ProfileInquiryState> {
    override fun reduce(state: ProfileInquiryState) = state.copy(loading = loading(true))
}

/** The contacts are opening: the screen waits for a number picked there. */
class LoadingState : PartialState<ProfileInquiryState> {
    override fun reduce(state: ProfileInquiryState) = state.copy(loading = loading(true))
}

/** Nothing to show or do. */
class EmptyState : PartialState<ProfileInquiryState> {
    override fun reduce(state: ProfileInquiryState) = state.copy(loading = loading(false))
}

class ErrorState(private val error: Throwable) : PartialState<ProfileInquiryState> {
    override fun reduce(state: ProfileInquiryState) = state.copy(loading = loading(false), error = OneShot(error, null))
}

/** The number's user was found: on to the amount. */
class UserProfileState(private val userDetail: UserDetailDomain) : PartialState<ProfileInquiryState> {
    override fun reduce(state: ProfileInquiryState) = state.copy(
        loading = loading(false), userDetail = userDetail, hideInput = OneShot(true, false),
        navigation = OneShot(NavigateType.CONFIRM, NavigateType.NOTHING)
    )
}

class TextState(private val message: String) : PartialState<ProfileInquiryState> {
    override fun reduce(state: ProfileInquiryState) = state.copy(message = OneShot(message, null))
}

/** The scanner opens. */
class ScannerState : PartialState<ProfileInquiryState> {
    override fun reduce(state: ProfileInquiryState) = state.copy(navigation = OneShot(NavigateType.SCANNER, NavigateType.NOTHING))
}

class RecommendationState(private val recommendations: List<RecommendationsItemDomain>) : PartialState<ProfileInquiryState> {
    override fun reduce(state: ProfileInquiryState) = state.copy(recommendations = recommendations)
}

/** The number typed before, back in the input. */
class TextResultState(private val text: String) : PartialState<ProfileInquiryState> {
    override fun reduce(state: ProfileInquiryState) = state.copy(inputText = text, fillInput = OneShot(true, false))
}
