package com.prisalin.app.android.domain.usecase.statusbar

import com.prisalin.app.android.domain.model.statusbar.StatusBarDomain

/**
 * Publishes the status bar colour a screen asks for, for the main activity to apply. Screens call
 * it as execute, publish, run or setColorStatusBar; all four publish.
 */
abstract class UseCaseStatusBarColorPublisher {
    abstract fun execute(parameter: StatusBarDomain)

    fun publish(parameter: StatusBarDomain) = execute(parameter)

    fun run(parameter: StatusBarDomain) = execute(parameter)

    fun setColorStatusBar(parameter: StatusBarDomain) = execute(parameter)
}
