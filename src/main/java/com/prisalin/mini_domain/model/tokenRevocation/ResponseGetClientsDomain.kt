/*
 * Wraps a mutable list of clients that is null by default.
 */
package com.prisalin.mini_domain.model.tokenRevocation

import java.util.ArrayList

data class ResponseGetClientsDomain(
        var clienst: ArrayList<ClientsDomain>? = null
)
