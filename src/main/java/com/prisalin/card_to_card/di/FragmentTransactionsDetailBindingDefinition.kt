/*
 * Supplies a Koin definition that builds a new FragmentTransactionsDetailBinding.
 */
package com.prisalin.card_to_card.di

import cq.FragmentTransactionsDetailBinding
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both the scope and the parameters are ignored.
 */
val FragmentTransactionsDetailBindingDefinition: Function2<Scope, ParametersHolder, FragmentTransactionsDetailBinding> =
    { scope, _ ->
        FragmentTransactionsDetailBinding()
    }
