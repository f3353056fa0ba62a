/*
 * Koin definition function that supplies a String.
 */
package com.prisalin.app.android.ui.credit.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FileStringFactory : Function2<Scope, ParametersHolder, String> {
    /**
     * Each call returns the literal "file", whatever scope and params are passed.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): String =
        "file"
}
