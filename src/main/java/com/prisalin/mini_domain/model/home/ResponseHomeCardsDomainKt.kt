/*
 * Builds copies of a card group with one flip setting applied to every card, keeping the title and
 * action button as they are.
 */
@file:JvmName("ResponseHomeCardsDomainKt")

package com.prisalin.mini_domain.model.home

fun ResponseHomeCardsDomain.copyWith(flipToBack: Boolean, isFlipping: Boolean): ResponseHomeCardsDomain {
    return copy(
        data = data.map {
            it.copy(
                flipToBack = flipToBack,
                isFlipping = isFlipping
            )
        }
    )
}

fun ResponseHomeCardsDomain.copyWith(flipRotation: Int): ResponseHomeCardsDomain {
    return copy(
        data = data.map {
            // The rotation sits on the nested card, so both levels are copied.
            val card = it.card
            it.copy(
                card = card.copy(
                    flipRotation = flipRotation
                )
            )
        }
    )
}
