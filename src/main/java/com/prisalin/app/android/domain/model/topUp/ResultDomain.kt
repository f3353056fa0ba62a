/*
 * Holds an optional title, message and integer status for an operation's result.
 */
package com.prisalin.app.android.domain.model.topUp

data class ResultDomain(
    var title: String? = null,
    var message: String? = null,
    var status: Int? = null
)
