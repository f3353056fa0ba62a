package topupconfirm

import com.prisalin.app.android.ui.main.ErrorHandler2
import com.prisalin.navigation.model.topup.NavModelTopUpButtonClick
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import io.reactivex.Observable

/** The top-up confirm screen as PresenterTopUpConfirm reads and renders it (its errors by handleError). */
interface TopUpConfirmView : ErrorHandler2 {
    /** The error shown is done with (it is cleared). */
    fun selectConfirm(): Observable<Any>

    /** Pay: the top-up is created and its ticket handed on to be paid. */
    fun selectTayid(): Observable<NavModelTopUpButtonClick>

    /** A reminder for this top-up: its request body. */
    fun selectSubmit(): Observable<NavModelTopUpButtonClick>

    /** The operator's image id. */
    fun selectText(): Observable<String>

    /** Back: the screen is left. */
    fun selectView(): Observable<Any>

    /** The plain amount sheet, for an operator without packages. */
    fun selectBank(): Observable<TopupBottomSheetParams>

    /** The package sheet: the operator's packages are fetched first. */
    fun selectInfo(): Observable<TopupBottomSheetParams>

    fun showLoading()
    fun showSubmitted()
    fun setSubmitEnabled(enabled: Boolean)
    fun setProgressVisible(visible: Boolean)
    fun setTitle(title: String)
    fun showParams(params: TopupBottomSheetParams)
    fun displayInfo()
    fun setEnabled(enabled: Boolean)
    fun setBankLabel(params: TopupBottomSheetParams)

    /** A reminder for this top-up to add: its request body, the schedule's payload. */
    fun showReminder(payload: String)
}
