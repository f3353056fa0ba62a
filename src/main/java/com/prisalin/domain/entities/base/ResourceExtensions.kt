package com.prisalin.domain.entities.base

fun isLoading(resource: Resource<*>) = resource.status == Resource.Status.LOADING

/**
 * The message to show for [resource] (text, is-error), or null when there is none: an error's
 * message, else the [fallback]'s error message.
 */
fun toMessage(resource: Resource<*>, fallback: Resource<*>): Pair<String, Boolean>? =
    (resource.error ?: fallback.error)?.message?.let { it to true }
