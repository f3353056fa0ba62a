/*
 * Names a group of bundle sections, each of which holds bundles.
 */
package com.prisalin.app.android.domain.model.internet.pakage.list

data class BundleCategoryDomain(
    var title: String,
    var bundleSections: List<BundleSectionDomain>
)
