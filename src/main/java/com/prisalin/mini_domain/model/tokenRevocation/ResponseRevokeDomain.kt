/*
 * Revoke result holding a position and a loading flag, which is false by default.
 */
package com.prisalin.mini_domain.model.tokenRevocation

class ResponseRevokeDomain(
    var isLoading: Boolean = false,
    val position: Int
)
