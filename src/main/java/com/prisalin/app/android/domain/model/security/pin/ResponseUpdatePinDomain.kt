/*
 * Domain response wrapping a read-only, nullable ResultDomain, null by default.
 */
package com.prisalin.app.android.domain.model.security.pin

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseUpdatePinDomain(val result: ResultDomain? = null)
