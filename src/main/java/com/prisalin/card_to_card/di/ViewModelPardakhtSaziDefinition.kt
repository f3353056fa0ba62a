/*
 * Koin definition that builds ViewModelPardakhtSazi from three caller-supplied parameters and a
 * RegisterCardUseCase taken from the scope.
 */
package com.prisalin.card_to_card.di

import com.prisalin.card_to_card.ui.pardakhtsazi.ViewModelPardakhtSazi
import com.prisalin.navigation.model.card2card.NavModelCardProfile
import com.prisalin.navigation.model.card2card.NavModelPardakhtsazi
import usecases.RegisterCardUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are read by position, so callers must pass the card profile, the pardakhtsazi data
 * and the Boolean in that order, or creation throws; the Boolean becomes the last constructor
 * argument.
 */
val ViewModelPardakhtSaziDefinition: Function2<Scope, ParametersHolder, ViewModelPardakhtSazi> =
    { scope, (cardProfile: NavModelCardProfile, pardakhtsaziData: NavModelPardakhtsazi, showFeaturesInPardakhtsaziPage: Boolean) ->
        ViewModelPardakhtSazi(
            cardProfile,
            pardakhtsaziData,
            scope.get<RegisterCardUseCase>(),
            showFeaturesInPardakhtsaziPage
        )
    }
