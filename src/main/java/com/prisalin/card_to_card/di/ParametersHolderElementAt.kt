package com.prisalin.card_to_card.di

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder

// The factories of this package read their caller's argument as b(index, class): Koin's elementAt.
@Suppress("NOTHING_TO_INLINE")
internal inline fun <T> ParametersHolder.b(index: Int, clazz: KClass<*>): T = elementAt(index, clazz)
