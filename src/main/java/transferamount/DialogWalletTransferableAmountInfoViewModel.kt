package transferamount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.common.base.ViewModelBase

/**
 * The wallet's transferable amount dialog (DialogWalletTransferableAmountInfo), built from its
 * navigation arguments in the order the dialog passes them: the wallet's serial, the amount that
 * can be transferred, and whether that amount is shown.
 */
class DialogWalletTransferableAmountInfoViewModel(
    val serial: String,
    transferableAmount: Long,
    isVisible: Boolean
) : ViewModelBase() {

    /** The amount, as the dialog's layout shows it. */
    val amount: LiveData<String> = MutableLiveData(transferableAmount.toString())

    val amountVisible: LiveData<Boolean> = MutableLiveData(isVisible)
}
