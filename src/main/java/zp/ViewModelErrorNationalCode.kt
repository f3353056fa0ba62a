package zp

import com.prisalin.common.base.ViewModelBase
import com.prisalin.navigation.model.card2card.NavModelVerificationError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The national code error sheet's view model: the error it was handed; retry and close leave the sheet. */
class ViewModelErrorNationalCode(model: NavModelVerificationError) : ViewModelBase() {

    val errors: StateFlow<NavModelVerificationError> = MutableStateFlow(model)

    fun retry() = navigateBack()

    fun close() = navigateBack()
}
