package crediterror

import com.prisalin.app.android.ui.credit.dialogError.DialogErrorCreditArgs
import com.prisalin.common.base.ViewModelBase

/** The credit error dialog's view model (its arguments, the error shown, handed in by the dialog): closing goes back. */
class CreditChequeStateFactory(args: DialogErrorCreditArgs) : ViewModelBase() {
    fun onCloseClicked() = navigateBack()
}
