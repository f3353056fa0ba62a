/*
 * Loads the charity home data when the view model is created and splits each result into separate
 * live streams: the raw resource, its status, the main config with organizations sorted by
 * placement, and the recommendations. startRequest detaches the previous source, gets a new
 * LiveData from the use case on the IO dispatcher, and attaches it on the main dispatcher, so
 * every emission updates all streams together. The open methods build navigation models from a
 * clicked organization or from a recommendation item, and hand them to navigateDirectionsDefaults.
 * reloadRequest runs the same fetch again.
 */
package com.prisalin.charity.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.charity.RequestCharityHomeDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityHomeDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityMainConfigDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityRecommendationDomain
import com.prisalin.mini_domain.model.charity.ResponseCharityRecommendationItemDomain
import com.prisalin.mini_domain.model.charity.ResponseOrganizationDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.usecase.charity.UseCaseCharityHome
import com.prisalin.navigation.model.charity.NavModelCharityNewDonationBottomSheet
import com.prisalin.navigation.model.charity.NavModelDonationPreview
import com.prisalin.navigation.model.charity.NavModelDonationRecommendation
import jr.CharityNavigation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.dispatchers.DispatcherProvider
import com.prisalin.app.android.analytics.AnalyticsTracker

class ViewModelMainCharity(private val configUseCase: UseCaseCharityHome, private val dispatchers: DispatcherProvider, private val firebase: AnalyticsTracker) : ViewModelBase() {
    private val mainConfig = MediatorLiveData<ResponseCharityMainConfigDomain>()
    private val recommendation = MediatorLiveData<ResponseCharityRecommendationDomain>()

    /**
     * Replaced on every request and kept so the next run can remove it from homeResult first;
     * without that, emissions from older sources would keep reaching homeResult.
     */
    private var homeSource: LiveData<Resource<ResponseCharityHomeDomain>> = MutableLiveData()

    private val homeResult: MediatorLiveData<Resource<ResponseCharityHomeDomain>> = MediatorLiveData()

    private val status = MutableLiveData<Resource.Status>()

    init {
        startRequest()
        firebase.track("Chrty_Entr")
    }

    fun getMainConfig(): LiveData<ResponseCharityMainConfigDomain> = mainConfig
    fun getRecommendation(): LiveData<ResponseCharityRecommendationDomain> = recommendation

    fun getHomeResult(): LiveData<Resource<ResponseCharityHomeDomain>> = homeResult

    fun getStatus(): LiveData<Resource.Status> = status
    /**
     * Runs on the main dispatcher because MediatorLiveData sources must be added and removed on
     * the main thread. Only obtaining the LiveData is moved to the IO dispatcher.
     */
    private fun startRequest(): Job = viewModelScope.launch(dispatchers.main()) {
        homeResult.removeSource(homeSource)

        withContext(dispatchers.io()) {
            homeSource = configUseCase.execute(RequestCharityHomeDomain("0", "100"))
        }


        homeResult.addSource(homeSource) {
            homeResult.value = it
            status.value = it.status
            // Receives a lambda that runs startRequest again, so any retry done through it
            // replaces the current source in the same way.
            checkForUnauthorized(it.toPair(), param = { startRequest() })
            // A null data or config sets mainConfig to null. Organizations are copied sorted
            // ascending by placement, so placements 3, 1, 2 become 1, 2, 3. A null list becomes an
            // empty list.
            mainConfig.value = it.data?.responseCharityMainConfigDomain?.run {
                copy(organizations = organizations?.sortedBy { it.placement }?.toList() ?: emptyList())
            }
            recommendation.value = it.data?.responseCharityRecommendationDomain
            postError(it)
        }
    }

    /**
     * Only navigates back and does not fetch again. reloadRequest is the method that reruns the
     * request.
     */
    fun retry() {
        navigateBack()
    }

    fun openDonationPreview(item: ResponseCharityRecommendationItemDomain) {
        // These defaults are sent when no config has loaded or no organization matches
        // item.organization.
        var colors: List<Int> = emptyList()
        var supportedTypes: List<Int> = emptyList()
        var description: String = ""

        mainConfig.value?.apply {
            organizations?.filter {
                it.businessId == item.organization
            }?.map {
                colors = it.colors
                supportedTypes = it.supportedTypes
                description = it.description
            }?.firstOrNull()
        }

        navigateDirectionsDefaults(
            CharityNavigation.donationPreview(
                navModelDonationPreview = NavModelDonationPreview(
                    amount = item.amount.toString(),
                    organizationId = item.organization,
                    colors = colors,
                    description = description,
                    iconUrl = item.imageUrl,
                    supportedTypes = supportedTypes,
                    name = item.title
                )
            )
        )
    }


    fun openNewDonation(clickedOrganization: ResponseOrganizationDomain) {
        firebase.track("Chrty_Icons_btn_Prsd")
        // A null imageId is passed as an empty string, and each recommendation is reduced to its
        // amount and selected flag.
        navigateDirectionsDefaults(
            CharityNavigation.newDonationBottomSheet(
                NavModelCharityNewDonationBottomSheet(
                    clickedOrganization.name,
                    clickedOrganization.defaultAmount,
                    clickedOrganization.recommecdations.map {
                        NavModelDonationRecommendation(it.amount, it.selected)
                    },
                    clickedOrganization.description,
                    clickedOrganization.businessId,
                    clickedOrganization.colors,
                    clickedOrganization.supportedTypes,
                    clickedOrganization.imageId ?: "",
                    clickedOrganization.minAmount,
                    clickedOrganization.maxAmount
                )
            )
        )
    }

    fun openOrganizationInfo(responseCharityMainConfigDomain: ResponseCharityMainConfigDomain) {
        navigateDirectionsDefaults(
            CharityNavigation.organizationInfo(
                responseCharityMainConfigDomain.infoUrl,
                responseCharityMainConfigDomain.title
            )
        )
    }

    /**
     * Returns the launched Job so the caller can wait for the new source to be attached or cancel
     * it.
     */
    fun reloadRequest(): Job {
        return startRequest()
    }
}
