package billinfo

import com.prisalin.app.android.domain.model.BillInfo
import com.prisalin.app.android.domain.model.bill.config.BillType
import com.prisalin.app.android.domain.model.bill.mobile.TermDomain
import com.prisalin.app.android.ui.main.ErrorHandler2
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The bill info page by bill id and pay id (FragmentBillInfoWithPayId) under its own names, handed
 * to its presenter's BillInfoView: the done button's bill info is the inquiry, the fields' texts
 * the ids typed, the bill type the care code; loading, the inquired term (to its confirm screen)
 * and the ids the presenter fills in go to the page's members. The page has no switch, close or
 * plate controls, so those streams stay silent.
 */
interface ViewBillInfo : BillInfoView, ErrorHandler2 {
    var billInfo: Observable<BillInfo>
    var billType: BillType
    var inquiryClicks: Observable<Any>
    val billIdSubjectBaseView: PublishSubject<String>
    fun getBillIdText(): Observable<String>
    fun getPayIdText(): Observable<String>
    fun getBillIdFocus(): Observable<Boolean>
    fun getPayIdFocus(): Observable<Boolean>
    fun navigateToConfirm(info: TermDomain)
    fun showBillIdHelper(visibility: Boolean)
    fun showPayIdHelper(visibility: Boolean)
    fun requestCameraOpen()
    fun setLoading(isLoading: Boolean)
    fun setBillAndPayIds(billId: String, payId: String)

    override fun inquiryClicks(): Observable<BillInfo> = billInfo
    override fun payIdChanges(): Observable<String> = getPayIdText()
    override fun payNumberChanges(): Observable<String> = getBillIdText()
    override fun toggleChanges(): Observable<Boolean> = Observable.never()
    override fun closeClicks(): Observable<Unit> = Observable.never()
    override fun congestionCarPlateClicks(): Observable<Unit> = Observable.never()
    override fun inquiryErrorMessages(): Observable<String> = Observable.never()
    override fun careCode(): BillType? = billType
    override fun showLoading(loading: Boolean) = setLoading(loading)
    override fun showTermInfo(info: TermDomain) = navigateToConfirm(info)
    override fun setBillId(billId: String) {}
    override fun setPayId(payId: String) {}
    override fun showPayInfo(payId: String, billId: String) = setBillAndPayIds(billId, payId)
    override fun closeScreen() {}
    override fun handleError(error: Throwable) = handleError(error, null)
}
