package com.prisalin.digitalsign.ui.main

/** اجرای عمل تلاش مجدد نمای خطا **/
internal class ErrorViewRetryAction(
    private val retryAction: Function0<Unit>
) : Function0<Unit> {
    /**
     * Only forwards to the wrapped action; it adds no behaviour of its own.
     */
    override fun invoke() {
        retryAction()
    }

}
