/*
 * Mutable record of one client login: its id, device, login ip and time, plus a loading flag.
 */
package com.prisalin.mini_domain.model.tokenRevocation

import com.prisalin.mini_domain.model.user.DeviceDomain

data class ClientsDomain(
        var clientId: String? = null,
        var device: DeviceDomain? = null,
        var loginIp: String? = null,
        var loginTime: String? = null,
        var loading: Boolean = false
)
