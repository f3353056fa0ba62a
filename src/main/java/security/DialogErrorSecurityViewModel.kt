package security

import com.prisalin.common.base.ViewModelBase

/**
 * The digital sign's screen-lock dialog: cancel shows the tab the
 * digital sign is reached from, a screen lock set up closes it.
 */
class DialogErrorSecurityViewModel : ViewModelBase() {
    fun selectTab(tabId: Int, isVisible: Boolean) = postSelectTab(tabId, isVisible)

    fun close() = navigateBack()
}
