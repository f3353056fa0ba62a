/*
 * Domain response wrapping a mutable, nullable ResultDomain, null by default.
 */
package com.prisalin.app.android.domain.model.security.pin

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseDeletePinDomain(var result: ResultDomain? = null)
