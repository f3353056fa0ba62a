/*
 * Koin definition that wraps the scope's Gson in a GsonJsonConverter, exposed as JsonConverter.
 * Gson must be registered without a qualifier, or the lookup throws.
 */
package com.prisalin.app.android.ui.credit.di

import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import registration.GsonJsonConverter
import registration.JsonConverter

internal object JsonConverterDefinition : Lambda<JsonConverter>(2), Function2<Scope, ParametersHolder, JsonConverter> {
    override fun invoke(scope: Scope, params: ParametersHolder): JsonConverter = GsonJsonConverter(scope.get(Gson::class, null, null))
}
