package billinfo

import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import io.reactivex.Observable

/**
 * What the bill info screen (a bill's bill id and pay id) shows and sends to its presenter,
 * PresenterBillInfoWithPayId: the inquiry asked for with both ids, the fields' texts, and the
 * inquired bill shown.
 */
interface BillInfoView {
    fun inquiryClicks(): Observable<BillInfo>
    fun payIdChanges(): Observable<String>
    fun payNumberChanges(): Observable<String>
    fun toggleChanges(): Observable<Boolean>
    fun closeClicks(): Observable<Unit>
    fun congestionCarPlateClicks(): Observable<Unit>
    fun inquiryErrorMessages(): Observable<String>
    fun careCode(): BillType?

    fun handleError(error: Throwable)
    fun showLoading(loading: Boolean)
    fun setButtonEnabled(enable: Boolean)
    fun showTermInfo(info: TermDomain)
    fun setBillId(billId: String)
    fun setPayId(payId: String)
    fun showPayInfo(payId: String, billId: String)
    fun closeScreen()
}
