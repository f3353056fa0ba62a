/*
 * Describes one card action: label, drawable resource, optional color int and its CardActionsType.
 */
package com.prisalin.mini_domain.model.cardManagement

data class CardActionModel(
    val title: String,
    val drawableResId: Int,
    val color: Int?,
    val type: CardActionsType
)
