/*
 * Koin definition function that supplies a v_2 from multipartModality().
 */
package com.prisalin.app.android.ui.credit.di

import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import sh0.v_2

object CreditSettingsProviderMultipartFactory :
    Function2<Scope, ParametersHolder, v_2> {
    /**
     * Neither the scope nor the params are handed on to multipartModality().
     */
    override fun invoke(scope: Scope, params: ParametersHolder): v_2 =
        multipartModality()
}
