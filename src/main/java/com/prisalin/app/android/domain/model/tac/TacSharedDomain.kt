/*
 * Wraps a single Boolean flag in a value-compared data class.
 */
package com.prisalin.app.android.domain.model.tac

data class TacSharedDomain(
    val tac: Boolean
)
