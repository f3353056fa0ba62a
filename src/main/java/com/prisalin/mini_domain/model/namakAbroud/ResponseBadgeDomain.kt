/*
 * Describes a badge's text and colors; background is a Long, while borderColor and textColor are
 * Ints.
 */
package com.prisalin.mini_domain.model.namakAbroud

data class ResponseBadgeDomain (
    val text: String,
    val background: Long,
    val borderColor: Int,
    val textColor: Int
)
