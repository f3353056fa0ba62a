/*
 * Presenter for one item of an internet-package list. bind merges three view streams into partial
 * states applied onto a fresh PackageListItemState: section lists, packages, and bundle clicks.
 * Clicks only cause side effects, which are publishing and tracking, and then yield an
 * EmptyPackageItem. render shows the selected package once the state has one.
 */
package com.prisalin.app.android.ui.internet.pakage.list

import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.app.android.slick.SlickPresenterUni
import internetpackagelist.BundleSectionsItem
import internetpackagelist.EmptyPackageItem
import internetpackagelist.InternetPackageItem
import internetpackagelist.PackageListItemClickPublisher
import internetpackagelist.PackageListItemState
import internetpackagelist.PackageListItemView
import io.reactivex.Scheduler

class PresenterInternetPackageListItem(main: Scheduler, io: Scheduler, private val useCasePackageListItemClickPublish: PackageListItemClickPublisher, private val firebase: AnalyticsTracker) : SlickPresenterUni<PackageListItemView, PackageListItemState>(main, io) {
    override fun bind(view: PackageListItemView) {
        subscribe(PackageListItemState(), merge(command {
            it.sections()
        }.map {
            // An empty section list changes nothing (RxJava takes no null), instead of a BundleSectionsItem carrying no
            // sections.
            if (it.isEmpty()) EmptyPackageItem() else BundleSectionsItem(it)
        }, command {
            it.packages()
        }.map {
            InternetPackageItem(it)
        },
                command {
                    it.bundleClicks()
                }
                        .doOnNext {
                            // Each click is published and tracked before it is mapped to
                            // EmptyPackageItem, so a click never changes state itself.
                            useCasePackageListItemClickPublish.publish(it)
                            firebase.track("InternetPkg_PkgSlct_Pkg_item_Prsd")
                        }
                        .map { EmptyPackageItem() }
        ))
    }

    override fun render(state: PackageListItemState, view: PackageListItemView) {
        state.loading.value
        // A null selection shows nothing, so the view keeps whatever it last displayed.
        state.selectedPackage.value?.let { view.showPackage(it) }
    }
}
