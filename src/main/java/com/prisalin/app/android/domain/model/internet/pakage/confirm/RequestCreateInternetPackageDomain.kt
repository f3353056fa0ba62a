/*
 * Request data for creating an internet package: a target cell number, an operator id and the
 * chosen package.
 */
package com.prisalin.app.android.domain.model.internet.pakage.confirm

import com.prisalin.app.android.domain.model.internet.pakage.list.InternetPackageDomain

/**
 * Every property is a nullable var with a null default, so the object can be built empty and then
 * filled in one field at a time.
 */
data class RequestCreateInternetPackageDomain(
        var targetedCellNumber: String? = null,
        var operatorId: Int? = null,
        var internetPackage: InternetPackageDomain? = null
)
