/*
 * Shows the internet packages for one phone number, operator and SIM type in a tabbed ViewPager,
 * with loading, empty and offline states. onCreate reads those three values from the arguments and
 * registers the injected presenter as a lifecycle observer. onResume then pushes a refresh signal
 * and a package request through the two PublishSubjects that packagesRequest and operatorRequest
 * hand out. setPackages builds a fresh pager adapter from the sectioned result, and initPager
 * attaches it, wires the tabs and picks a start page after a short delay. The visibility callbacks
 * look every widget up from requireView(), so they need the view to exist.
 */
package com.prisalin.app.android.ui.internet.pakage.list

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.prisalin.app.android.R
import com.prisalin.app.android.domain.model.internet.pakage.list.BundleSectionDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.RequestInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.OperatorsDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.PrefixesDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.ui.error.ErrorHandler
import com.prisalin.app.android.ui.main.FragmentBase
import com.prisalin.navigation.model.bill.OperatorsView
import internetpackage.InternetPackageListView
import internetpackage.InternetPackagePagerAdapter
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import utils.ContextUtils
import util.ViewUtils

class FragmentInternetPackageList : FragmentBase(),
    InternetPackageListView,
    TabLayout.OnTabSelectedListener {

    companion object

    /**
     * phoneNumber, operator and simType are lateinit and only assigned in onCreate, so every
     * request and the adapter built in setPackages need onCreate to have set them first.
     */
    private lateinit var phoneNumber: String
    private lateinit var operator: OperatorsDomain
    private lateinit var simType: SimType

    private var pagerAdapter: InternetPackagePagerAdapter? = null

    /**
     * Each call makes a new adapter, so the identity check in initPager never matches and the
     * pager, tabs and start page are set up again for every result. The map keeps insertion order,
     * which the adapter receives as is.
     */
    override fun setPackages(items: LinkedHashMap<String, List<BundleSectionDomain>>) {
        pagerAdapter = InternetPackagePagerAdapter(
            childFragmentManager,
            phoneNumber,
            operator,
            simType,
            items
        )
        initPager()
    }

    private val presenter: PresenterInternetPackageList by inject()
    private var tabSelectSubject: PublishSubject<String> = PublishSubject.create()
    override fun operatorRequest(): PublishSubject<RequestInternetPackageDomain> {
        return requestSubject
    }

    override fun packagesRequest(): PublishSubject<Unit> {
        return refreshSubject
    }

    override fun setEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            requireView().findViewById<TextView>(R.id.internet_package_list_empty_text).visibility =
                View.VISIBLE
            requireView().findViewById<ViewPager>(R.id.internet_package_list_view_pager).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.internet_package_list_empty_text).visibility =
                View.GONE
            requireView().findViewById<ViewPager>(R.id.internet_package_list_view_pager).visibility = View.VISIBLE
        }
    }

    override fun openBundle(bundle: Bundle) {
        navigate(R.id.action_internet_package_list_to_package_confirm, bundle)
    }

    override fun getSimType(): SimType {
        return simType
    }

    private fun sendRequest(view: View) {
        // A null operatorId is sent as an empty string. The clicked view is not used.
        requestSubject.onNext(RequestInternetPackageDomain(operator.operatorId ?: "", simType, phoneNumber))
    }

    private val requestSubject: PublishSubject<RequestInternetPackageDomain> = PublishSubject.create()
    /**
     * A negative value, such as the starting -1, makes selectInitialPage fall back to the
     * adapter's default position. Only this class can change it.
     */
    var initialPage = -1
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments none of the three lateinit fields is assigned here.
        arguments?.let { bundle ->
            phoneNumber = bundle.getString("BUNDLE_PHONE_NUMBER") ?: ""
            (bundle.getParcelable<Parcelable>("BUNDLE_OPERATOR") as? OperatorsView)?.let {
                operator = OperatorsDomain(
                    it.name,
                    it.description,
                    it.operatorId,
                    it.prefixes?.map { prefix ->
                        PrefixesDomain(
                            prefix.value,
                            prefix.simTypeValues?.map { st ->
                                SimType.valueOf(st)!!
                            }
                        )
                    },
                    it.colorRange,
                    it.imageId,
                )
            }

            // getInt returns 0 for a missing key. Only a positive index assigns simType, and a
            // positive index that SimType.valueOf cannot map falls back to POST_PAID.
            val simTypeIndex = bundle.getInt("BUNDLE_SIM_TYPE")
            if (simTypeIndex > 0)
                simType = SimType.valueOf(simTypeIndex) ?: SimType.POST_PAID
        }
        // Registering here and removing in onDestroy ties the presenter's observation to the
        // fragment's whole lifecycle, not just the view's.
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_internet_package_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
            toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_2),
            title = getString(R.string.internet_package_list_title),
            navigationIcon = R.drawable.arrow_back,
            onNavigationClick = {
                findNavController().navigateUp()
            }
        )

        // This fragment is the tab listener, so onTabSelected forwards each selection.
        requireView().findViewById<TabLayout>(R.id.internet_package_list_tab_layout)
            .addOnTabSelectedListener(this)

        requireView().findViewById<MaterialButton>(R.id.no_internet_retry_button)
            .setOnClickListener {
                // Retry re-sends the same operator, SIM type and phone request as reloadPackages.
                sendRequest(it)
            }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab yields the text "null", because toString is called on the null result.
        tabSelectSubject.onNext(tab?.text.toString())
    }

    private fun initPager() {
        with(requireView()) {
            // Pager setup runs only while the pager does not hold the current adapter, so tab
            // binding, styling and the delayed initial selection happen once per adapter.
            if (findViewById<ViewPager>(R.id.internet_package_list_view_pager).adapter !== pagerAdapter) {
                findViewById<ViewPager>(R.id.internet_package_list_view_pager).adapter = pagerAdapter
                // Keeps up to four pages on each side of the current one alive, so switching
                // nearby tabs does not recreate their fragments.
                findViewById<ViewPager>(R.id.internet_package_list_view_pager).offscreenPageLimit = 4
                findViewById<TabLayout>(R.id.internet_package_list_tab_layout)
                    .setupWithViewPager(findViewById<ViewPager>(R.id.internet_package_list_view_pager))
                ViewUtils.styleTabLayout(findViewById<TabLayout>(R.id.internet_package_list_tab_layout))
                // Wait for the tabs to be laid out before selecting the initial page
                lifecycleScope.launch {
                    delay(100)
                    // The coroutine can resume after the view is gone; checking view first keeps
                    // requireView() in selectInitialPage from throwing.
                    if (view != null)
                        selectInitialPage()
                }
            }
        }
    }

    override fun clearTabs() {
        with(requireView()) {
            // Tabs are removed only when there are some, so clearing an empty layout does nothing.
            if (findViewById<TabLayout>(R.id.internet_package_list_tab_layout).tabCount > 0)
                findViewById<TabLayout>(R.id.internet_package_list_tab_layout).removeAllTabs()
        }
    }

    fun selectInitialPage() {
        if (initialPage >= 0)
            // Setting currentItem to a position the adapter does not have is left to ViewPager.
            requireView().findViewById<ViewPager>(R.id.internet_package_list_view_pager).currentItem = initialPage
        else
            requireView().findViewById<ViewPager>(R.id.internet_package_list_view_pager).currentItem =
                pagerAdapter?.defaultPosition() ?: 0
    }

    override fun onResume() {
        super.onResume()
        // Each resume sends the refresh signal first and then a new package request, so the list
        // is fetched again whenever the fragment comes back.
        packagesRequest().onNext(Unit)
        reloadPackages()
    }

    private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            requireView().findViewById<ConstraintLayout>(R.id.internet_package_list_loading).visibility = View.VISIBLE
            requireView().findViewById<ViewPager>(R.id.internet_package_list_view_pager).visibility = View.GONE
            // Loading also hides the no-internet layout, so a retry replaces that screen with the
            // spinner.
            requireView().findViewById<LinearLayout>(R.id.no_internet_layout).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.internet_package_list_loading).visibility = View.GONE
            // Ending the load shows the pager but leaves the no-internet layout and empty text as
            // they are, so setEmpty or handleError decide those.
            requireView().findViewById<ViewPager>(R.id.internet_package_list_view_pager).visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // pagerAdapter outlives the view in its field; detaching it here drops the old pager's
        // link to the adapter.
        requireView().findViewById<ViewPager>(R.id.internet_package_list_view_pager).adapter = null
    }

    override fun onDestroy() {
        // The presenter is removed before super.onDestroy.
        lifecycle.removeObserver(presenter)
        super.onDestroy()
    }

    override fun reloadPackages() {
        requestSubject.onNext(RequestInternetPackageDomain(operator.operatorId ?: "", simType, phoneNumber))
    }

    override fun handleError(error: Throwable?, viewGroup: ViewGroup?) {
        // Only network errors while the device reports no connection get the in-page no-internet
        // layout. A network error while connected, or any other error, including null, goes to the
        // base handler.
        if (error != null && ErrorHandler.toError(error) == ErrorHandler.ERROR.NETWORK) {
            if (!ContextUtils.isConnected(requireContext())) {
                requireView().findViewById<ConstraintLayout>(R.id.internet_package_list_loading).visibility = View.GONE
                requireView().findViewById<ViewPager>(R.id.internet_package_list_view_pager).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.no_internet_layout).visibility = View.VISIBLE
            } else
                super.handleError(error, viewGroup)
        } else {
            super.handleError(error, viewGroup)
        }
    }

}
