/*
 * Action bar text with optional images on each side.
 */
package com.prisalin.mini_domain.model.home

data class TextActionBarDomain(
    val leftImageId: String?,
    val value: String,
    val rightImageId: String?
)
