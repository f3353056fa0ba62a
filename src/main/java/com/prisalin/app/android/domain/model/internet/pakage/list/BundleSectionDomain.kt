/*
 * Names a list of bundles inside a category. The list can be changed after construction.
 */
package com.prisalin.app.android.domain.model.internet.pakage.list

data class BundleSectionDomain(
    val title: String,
    val bundles: MutableList<BundleDomain>
)
