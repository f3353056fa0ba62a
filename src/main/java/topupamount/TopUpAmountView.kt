package topupamount

import com.prisalin.app.android.domain.model.AmountItemView
import com.prisalin.app.android.domain.model.Variable
import com.prisalin.navigation.model.topup.TopUpInfoOs
import com.prisalin.navigation.model.topup.TopupBottomSheetParams
import io.reactivex.Observable
import qn.PlateDetailsResult

/** The top-up amount sheet as PresenterTopUpAmountBottomSheet reads and renders it. */
interface TopUpAmountView {
    /** The sheet's params: the number, operator and its packages. */
    fun selectParams(): Observable<TopupBottomSheetParams>

    /** A listed amount picked. */
    fun selectAmount(): Observable<AmountItemView>

    /** The wonder (amazing) charge switched on or off. */
    fun selectToggle(): Observable<Boolean>

    /** Continue: the amount chosen is confirmed. */
    fun selectReset(): Observable<Any>

    /** The amount typed. */
    fun publisherTopUpId(): Variable<Long>

    /** The typed amount cleared. */
    fun publisherDetails(): Variable<Boolean>

    fun hideProgress()
    fun setParamsVisible(visible: Boolean)
    fun setDescription(description: String)
    fun setSubDescription(subDescription: String)
    fun setAmounts(amounts: List<AmountItemView>)
    fun setMinMax(min: Long?, max: Long?)
    fun showEmpty()
    fun updateAmounts(amounts: List<AmountItemView>?)
    fun showAmountDetails(amount: AmountItemView, typedAmount: Long, chargeType: Int, description: String)
    fun displayInfo(validation: PlateDetailsResult?, info: TopUpInfoOs)
    fun setSelected(amount: Int)
    fun setToggle(isWonder: Boolean)
    fun setSelectedIndex(amountErrorVisible: Boolean)
}
