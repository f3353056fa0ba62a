/*
 * Koin definition that creates a ViewModelCardToCardShared with no constructor arguments; the
 * scope and parameters go unused.
 */
package com.prisalin.card_to_card.di

import aq.ViewModelCardToCardShared
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ViewModelCardToCardSharedDefinition: Function2<Scope, ParametersHolder, ViewModelCardToCardShared>  = { scope, _ -> ViewModelCardToCardShared() }
