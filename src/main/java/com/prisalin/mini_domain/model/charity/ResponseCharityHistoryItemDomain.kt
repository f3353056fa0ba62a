/*
 * Describes one donation history entry, which references its image by id rather than by URL.
 */
package com.prisalin.mini_domain.model.charity

data class ResponseCharityHistoryItemDomain(
        val color: Int,
        val desc: String,
        val imageId: String,
        val title: String,
        val trackingCode: String
)
