/*
 * Koin definition that creates a fresh UseCaseCardToCardDefaults with no dependencies, ignoring
 * scope and parameters.
 */
package com.prisalin.card_to_card.di

import jv.UseCaseCardToCardDefaults
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UseCaseCardToCardDefaultsDefinition: Function2<Scope, ParametersHolder, UseCaseCardToCardDefaults> =
    { _, _ -> UseCaseCardToCardDefaults() }
