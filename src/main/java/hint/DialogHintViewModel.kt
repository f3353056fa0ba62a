package hint

import com.prisalin.common.base.ViewModelBase

/** The digital sign's hint dialog: close goes back. */
class DialogHintViewModel : ViewModelBase() {
    fun close() = navigateBack()
}
