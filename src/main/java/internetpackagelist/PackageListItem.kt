package internetpackagelist

import android.os.Bundle
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleSectionDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.InternetPackageDomain
import com.prisalin.app.android.slick.PartialViewState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import mainpage.OneShot

/** One page of the internet package list (a category's sections), as its presenter drives it. */
interface PackageListItemView {
    fun sections(): Observable<Array<BundleSectionDomain>>
    fun packages(): Observable<InternetPackageDomain>
    fun bundleClicks(): Observable<Bundle>
    fun showPackage(internetPackage: InternetPackageDomain)
}

/** Hands a package chosen on a page (its confirm screen's arguments) to the list screen. */
class PackageListItemClickPublisher(private val subject: PublishSubject<Bundle>) {
    fun publish(bundle: Bundle) = subject.onNext(bundle)
}

/** A page's sections, the package it shows (once) and whether it is loading. */
data class PackageListItemState(
    val loading: OneShot<Boolean> = OneShot(false, false),
    val sections: List<BundleSectionDomain> = emptyList(),
    val selectedPackage: OneShot<InternetPackageDomain?> = OneShot(null, null)
)

/** The page's sections arrived. */
class BundleSectionsItem(private val sections: Array<BundleSectionDomain>) : PartialViewState<PackageListItemState> {
    override fun reduce(state: PackageListItemState) = state.copy(sections = sections.toList())
}

/** A package to show. */
class InternetPackageItem(private val internetPackage: InternetPackageDomain) : PartialViewState<PackageListItemState> {
    override fun reduce(state: PackageListItemState) = state.copy(selectedPackage = OneShot(internetPackage, null))
}

/** A package chosen went to the list screen: the page itself does not change. */
class EmptyPackageItem : PartialViewState<PackageListItemState> {
    override fun reduce(state: PackageListItemState) = state
}
