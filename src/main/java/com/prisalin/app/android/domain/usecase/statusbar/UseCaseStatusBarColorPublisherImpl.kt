package com.prisalin.app.android.domain.usecase.statusbar

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain
import io.reactivex.subjects.PublishSubject

/** Pushes each colour into the app's "statusBar" subject, which the main activity's stream reads. */
class UseCaseStatusBarColorPublisherImpl(
    private val statusBar: PublishSubject<StatusBarDomain>
) : UseCaseStatusBarColorPublisher() {
    override fun execute(parameter: StatusBarDomain) = statusBar.onNext(parameter)
}
