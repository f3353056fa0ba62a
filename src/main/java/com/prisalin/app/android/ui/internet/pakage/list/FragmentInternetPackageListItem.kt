/*
 * Shows the internet packages of one set of bundle sections for a given phone number and operator,
 * and turns a package click into a navigation Bundle. newInstance packs the parcelable view models
 * into the arguments. onCreate turns them back into domain models and registers the presenter as a
 * lifecycle observer, and onDestroy removes it. onViewCreated then builds one watermarked section
 * per bundle and hands them to the ReceiptAdapter. A click either opens the approval dialog or
 * goes straight to showPackage, which converts the domain models back to view models and pushes
 * the result on the subject returned by bundleClicks().
 */
package com.prisalin.app.android.ui.internet.pakage.list

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleSectionDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.InternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.PrefixesDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.bill.BundleSectionView
import com.prisalin.navigation.model.bill.InternetPackageView
import com.prisalin.navigation.model.bill.OperatorsView
import com.prisalin.navigation.model.bill.PrefixesView
import internetpackage.ApprovalDialogHelper
import internetpackagelist.PackageListItemView
import internetpackage.SectionItem
import internetpackage.WatermarkAdapter
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_internet_package_list_item.*
import internetpackage.ReceiptAdapter
import org.koin.android.ext.android.inject

class FragmentInternetPackageListItem : FragmentBase(), PackageListItemView {

    companion object {
        /**
         * The argument keys here must match the ones onCreate reads. A null simType is written as
         * 0, and a null bundleSections leads onViewCreated to show the retry view.
         */
        fun newInstance(
                phoneNumber: String,
                operatorsDomain: OperatorsView,
                simType: SimType?,
                bundleSections: Array<BundleSectionView>?
        ): FragmentInternetPackageListItem {
            return FragmentInternetPackageListItem().apply {
                arguments = Bundle().apply {
                    putString("BUNDLE_PHONE_NUMBER", phoneNumber)
                    putParcelable("BUNDLE_OPERATOR", operatorsDomain)
                    putParcelableArray(
                            "BUNDLE_INTERNET_PACKAGE_DOMAIN",
                            bundleSections
                    )
                    putInt("BUNDLE_SIM_TYPE", simType?.ordinal ?: 0)
                }
            }
        }
    }

    /**
     * Created in onCreate, so showPackages must not run before onCreate.
     */
    private lateinit var adapter: ReceiptAdapter

    /**
     * Receives the Bundle built by showPackage and is exposed to the presenter through
     * bundleClicks(); the other two subjects are exposed through sections() and packages().
     */
    private val bundleSubject = PublishSubject.create<Bundle>()
    private val bundleSectionsSubject = PublishSubject.create<Array<BundleSectionDomain>>()
    private val internetPackageSubject = PublishSubject.create<InternetPackageDomain>()


    private var phoneNumber: String? = null
    /**
     * Must be non-null by the time showPackage runs, because that method dereferences it with !!.
     */
    var operatorsDomain: OperatorsDomain? = null
    private var simType: SimType? = null
    private var bundleSections: Array<BundleSectionDomain>? = null


    private val presenter: PresenterInternetPackageListItem by inject()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_internet_package_list_item, container, false)
    }

    override fun onDestroy() {
        // Undoes the addObserver from onCreate before the fragment is destroyed.
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view_empty_retry.hideRetryButton()
        // bundleSections is filled in onCreate, which runs before this method. If it is null, only
        // the retry view is shown; if it is non-null but every section has no bundles, neither the
        // list nor the retry view appears.
        bundleSections?.let {
            val packages: List<SectionItem> = arrayListOf<SectionItem>().also { listSection ->
                it.map { domain ->
                    showRecyclerView()
                    // Each bundle, not each section, becomes its own SectionItem, watermarked with
                    // its section's title. For example, a section "A" with two bundles gives two
                    // items both marked "A". A null package list becomes an empty list.
                    domain.bundles.takeIf { it.isNotEmpty() }?.map { bundleDomain ->
                        listSection.add(
                                SectionItem(
                                        adapter = WatermarkAdapter(
                                                watermarkText = domain.title,
                                                packages = bundleDomain.internetPackages
                                                        ?: emptyList(),
                                                clickListener = {
                                                    if (it.needApproval){
                                                        // The dialog calls back into showPackage, so
                                                        // approved packages take the same path as packages
                                                        // that need no approval.
                                                        showApprovalDialog(it)
                                                    }else{
                                                        showPackage(it)
                                                    }
                                                }

                                        )
                                )
                        )
                    }
                }
            }

            if (packages.isNotEmpty()) {
                // The adapter and layout manager are attached only when there is at least one
                // item.
                showPackages(packages)
            }
        } ?: run {
            showRetry()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(presenter)
        arguments?.let {
            // All conversions below run once per onCreate, so a recreated fragment rebuilds its
            // state from the arguments rather than from savedInstanceState.
            phoneNumber = it.getString("BUNDLE_PHONE_NUMBER")
            // If the parcel is not an OperatorsView, operatorsDomain stays null, and showPackage
            // then throws on its !!.
            operatorsDomain = (it.getParcelable<Parcelable>("BUNDLE_OPERATOR") as? OperatorsView)?.let { operatorView ->
                OperatorsDomain(
                        name = operatorView.name,
                        description = operatorView.description,
                        operatorId = operatorView.operatorId,
                        prefixes = operatorView.prefixes?.map { prefixView ->
                            PrefixesDomain(
                                    value = prefixView.value,
                                    types = prefixView.simTypeValues?.map { number ->
                                        number.toInt().let { int ->
                                            SimType.valueOf(int)!!
                                        }
                                    }
                            )
                        },
                        colorRange = operatorView.colorRange,
                        imageId = operatorView.imageId
                )
            }
            // If this cast yields null, bundleSections stays null and onViewCreated shows retry.
            // Null titles become "", null bundle lists become an empty list, and a null typeValue
            // is passed to SimType.valueOf as 0.
            val bun = it.getParcelableArray("BUNDLE_INTERNET_PACKAGE_DOMAIN") as? Array<BundleSectionView>
            bundleSections = bun?.map { bundle ->
                BundleSectionDomain(
                        title = bundle.title ?: "",
                        bundles = bundle.bundles?.map { bundleDomain ->
                            BundleDomain(
                                    type = SimType.valueOf(bundleDomain.typeValue
                                            ?: 0),
                                    internetPackages = bundleDomain.internetPackages?.map {
                                        InternetPackageDomain(
                                                bundleId = it.bundleId,
                                                amount = it.amount,
                                                description = it.description,
                                                title = it.title,
                                                duration = it.duration,
                                                imageId = it.imageId,
                                                needApproval = it.needApproval,
                                                approvalMessage = it.approvalMessage
                                        )
                                    }
                            )
                        }?.toMutableList() ?: ArrayList()
                )
            }?.toTypedArray()
            // Reads back the int that newInstance stored with the "BUNDLE_SIM_TYPE" key.
            simType = SimType.valueOf(it.getInt("BUNDLE_SIM_TYPE"))
        }
        adapter = ReceiptAdapter()
    }

    fun showApprovalDialog(internetPackageDomain: InternetPackageDomain){
        // When the fragment is not attached there is no context, and the click is dropped.
        context?.let {
            ApprovalDialogHelper.show(context = it,pack = internetPackageDomain){pack->showPackage(pack)}
        }
    }

    fun showPackages(itemList: List<SectionItem>) {
        adapter.setItems(itemList)
        // Reassigns the layout manager and adapter on each call, then scrolls back to the first
        // item.
        rvRecycler.let {
            it.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = adapter
        }
        rvRecycler.apply { this.scrollToPosition(0) }

    }

    fun showRecyclerView() {
        rvRecycler.visibility = View.VISIBLE
    }

    fun showRetry() {
        // onViewCreated has already hidden the retry button, so only the empty view becomes
        // visible here.
        view_empty_retry.visibility = View.VISIBLE
    }

    override fun sections(): PublishSubject<Array<BundleSectionDomain>> = bundleSectionsSubject

    override fun bundleClicks(): PublishSubject<Bundle> = bundleSubject

    override fun packages(): PublishSubject<InternetPackageDomain> = internetPackageSubject


     override fun showPackage(item: InternetPackageDomain) {
         // phoneNumber and operatorsDomain must both be set, or the !! throws. The operator goes
         // in under "BUNDLE_OPERATOR_DOMAIN", not the "BUNDLE_OPERATOR" argument key, so the
         // receiver must read that key. Each prefix's SIM types are written back as their simType
         // values.
         bundleClicks().onNext(bundleOf(
                 "BUNDLE_PHONE_NUMBER" to phoneNumber!!,
                 "BUNDLE_OPERATOR_DOMAIN" to operatorsDomain!!.let {
                     OperatorsView(
                             name = it.name,
                             description = it.description,
                             operatorId = it.operatorId,
                             prefixes = it.prefixes?.map {prefixView ->
                                 PrefixesView(
                                         value = prefixView.value,
                                         simTypeValues = prefixView.types?.map {simType ->
                                             simType.simType
                                         }
                                 )
                             },
                             colorRange = it.colorRange,
                             imageId = it.imageId
                     )
                 },
                 "BUNDLE_INTERNET_PACKAGE" to item.run {
                     InternetPackageView(
                             bundleId = bundleId,
                             amount = amount,
                             description = description,
                             title = title,
                             duration = duration,
                             imageId = imageId,
                         needApproval = needApproval,
                         approvalMessage = approvalMessage
                     )
                 }))
    }
}
