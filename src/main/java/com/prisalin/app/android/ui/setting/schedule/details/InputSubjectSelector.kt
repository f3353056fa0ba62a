/*
 * Tells the presenter to read its String input from the view's deleteSubject, so each emitted id
 * starts a delete.
 */
package com.prisalin.app.android.ui.setting.schedule.details

import com.prisalin.app.android.slick.SlickPresenterUni
import io.reactivex.subjects.PublishSubject

object InputSubjectSelector: SlickPresenterUni.Selector<String, ScheduleDetailContract> {
    override val ScheduleDetailContract.inputSubject: PublishSubject<String>
        get() = deleteSubject
}
