/*
 * Pairs an operator's result with its bundle categories. Both default to null, so either can be
 * absent.
 */
package com.prisalin.app.android.domain.model.internet.pakage.list

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseInternetPackageOperatorDomain(
    var result: ResultDomain? = null,
    var bundleCategories: List<BundleCategoryDomain>? = null
)
