package com.prisalin.app.android.ui.wallet.transfer.profile

import com.prisalin.app.android.domain.model.Variable
import com.prisalin.app.android.domain.model.bill.recommendation.RecommendationsItemDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The wallet transfer's first screen as [PresenterProfileInquiry] sees it: where the destination's
 * phone number is typed, picked from the contacts or scanned, and what the presenter shows there.
 */
interface ProfileInquiryView {
    /** Asks for the numbers recommended for a transfer. */
    fun loadRecommendations(): PublishSubject<Unit>

    /** A number picked from the contacts. */
    fun contactSelected(): PublishSubject<String>

    /** The number typed before, restored into the input ("EMPTY" when none). */
    fun previousInput(): BehaviorSubject<String>

    /** A number typed and submitted. */
    fun inputSubmitted(): PublishSubject<String>

    /** What the scanner read. */
    fun qrScanResult(): Variable<String>

    /** The status bar colour the scanner asks for as it opens. */
    fun statusBarColor(): Variable<Int>

    /** Messages to show. */
    fun messages(): PublishSubject<String>

    fun qrIconClicks(): Observable<Any>

    fun contactIconClicks(): Observable<Any>

    fun showLoading(loading: Boolean)

    fun showRecommendations(recommendations: List<RecommendationsItemDomain>)

    fun setInputText(text: String)

    fun showError(error: Throwable)

    fun showMessage(message: String)

    fun hideInput()

    fun navigateToScanner()

    /** Goes to the amount for the user the number belongs to. */
    fun navigateToConfirm(userDetail: UserDetailDomain?)
}
