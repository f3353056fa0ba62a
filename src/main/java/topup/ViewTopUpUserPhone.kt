package topup

import io.reactivex.Observable
import pn.TopUpUserPhoneView

/**
 * The top-up screen's own-number button under the screen's names, as PresenterTopUpUserPhone's
 * [TopUpUserPhoneView]: the button's clicks ask for the profile's number, its shown number is
 * reported as set; the field's helper and error texts.
 */
interface ViewTopUpUserPhone : TopUpUserPhoneView {
    fun setUserPhoneClicked(): Observable<Any>
    fun userPhoneSet(): Observable<Any>
    fun showUserPhoneHelper()
    fun showPhoneError(error: String?)

    override fun useUserPhoneClicks() = setUserPhoneClicked()
    override fun userPhoneSetConsumed() = userPhoneSet()
}
