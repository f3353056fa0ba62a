package com.prisalin.digitalsign.ui.main

/** تلاش دوباره جهت بارگزاری مجدد لیست مدارک مربوط به امضاء دیجیتال **/
internal class ReloadAction(
    private val fragment: FragmentMainDigitalSign
) : Function0<Unit> {
    /**
     * Lets reloadDocuments be passed wherever a no-argument callback is expected.
     */
    override fun invoke() = fragment.reloadDocuments()
}
