/*
 * Koin definition that wraps a caller-supplied NavModelVerificationError in a new
 * WatermarkAdapter.
 */
package com.prisalin.card_to_card.di

import com.prisalin.navigation.model.card2card.NavModelVerificationError
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import zp.WatermarkAdapter

/**
 * The error must be the first parameter; if it is missing, destructuring fails.
 */
val WatermarkAdapterDefinition: Function2<Scope, ParametersHolder, WatermarkAdapter> =
    { scope, (error: NavModelVerificationError) ->
        WatermarkAdapter(
            error
        )
    }
