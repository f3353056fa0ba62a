package util

import com.prisalin.app.android.domain.model.internet.pakage.list.BundleSectionDomain

/** The categories to show: each with the sections that still hold a package, a category left with none dropped. */
fun toPackageMap(packages: Map<String, List<BundleSectionDomain>>): Map<String, List<BundleSectionDomain>> =
    packages.mapValues { (_, sections) -> sections.filter { section -> section.bundles.any { !it.internetPackages.isNullOrEmpty() } } }
        .filterValues { it.isNotEmpty() }
