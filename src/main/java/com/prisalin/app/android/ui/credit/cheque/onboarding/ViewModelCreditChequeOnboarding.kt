/*
 * Runs a paged cheque onboarding guide. On creation it requests the guide for the credit's fund
 * provider code and credit id, and it publishes each emitted resource as LiveData alongside the
 * page index, back visibility and next-button state. Paging through previousPage and nextPage does
 * nothing until guide pages are loaded. Moving forward from the last page navigates to the upload
 * screen instead.
 */
package com.prisalin.app.android.ui.credit.cheque.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeGuideDomain
import com.prisalin.navigation.model.credit.NavModelChequeUploadData
import com.prisalin.navigation.model.credit.NavModelCreditChequeDetail
import com.prisalin.navigation.model.credit.NavModelCreditChequeOptionEnum
import com.prisalin.app.android.ui.credit.cheque.onboarding.FragmentCreditChequeOnboardingDirections
import kotlinx.coroutines.launch
import credithost.CreditOnboardingHost

class ViewModelCreditChequeOnboarding(
    private val useCaseCreditChequeGuide: CreditOnboardingHost,
    val detail: NavModelCreditChequeDetail,
) : ViewModelBase() {

    /**
     * Holds the most recent emitted resource, including loading and error states. The paging
     * methods read data.pages from it.
     */
    private val mutableGuides = MutableLiveData<Resource<ResponseChequeGuideDomain>>()
    val guides: LiveData<Resource<ResponseChequeGuideDomain>>
        get() = mutableGuides

    private val mutablePageIndex: MutableLiveData<Int> = MutableLiveData()
    val pageIndex: LiveData<Int>
        get() = mutablePageIndex

    private val mutableBackVisible: MutableLiveData<Boolean> = MutableLiveData()
    val backVisible: LiveData<Boolean>
        get() = mutableBackVisible

    private val mutableNextEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val nextEnabled: LiveData<Boolean>
        get() = mutableNextEnabled

    init {
        getGuides()
    }

    private fun getGuides() {
        viewModelScope.launch {
            useCaseCreditChequeGuide.invoke(
                detail.fundProviderCode to detail.creditId
            ).collect {
                mutableGuides.value = it
                postError(it)

                // getGuides is passed as the retry action, so a retry starts a new request and a
                // new collection.
                checkForUnauthorized(it.toPair()) {
                    getGuides()
                }

                when (it.status) {
                    Resource.Status.SUCCESS -> {

                    }
                    Resource.Status.LOADING -> {
                    }
                    Resource.Status.ERROR -> {
                    }
                }
            }
        }
    }

    /**
     * Called only from nextPage on the last page. When ownerRelative is 0, documents marked
     * MANDATORY_CONDITIONAL are dropped; any other value, such as 1, keeps every document.
     */
    private fun uploadDocuments() {
        navigateDirectionsDefaults(
            FragmentCreditChequeOnboardingDirections.actionOnboardingChequeToUpload(
                NavModelChequeUploadData(
                    creditId = detail.creditId,
                    fundProviderCode = detail.fundProviderCode,
                    guideUrl = detail.guideUrl,
                    maxUploadSize = detail.maxUploadSize,
                    documents = detail.documents.filter {
                        // conditional documents are skipped when there is no owner relative
                        !(detail.ownerRelative == 0 && it.option == NavModelCreditChequeOptionEnum.MANDATORY_CONDITIONAL)
                    }
                )
            )
        )
    }

    fun setPageIndex(index: Int) {
        // backVisible is set only here; previousPage and nextPage change the index without
        // updating it. For example, index 0 gives false and index 2 gives true.
        mutableBackVisible.value = index > 0
        mutablePageIndex.value = index
    }

    fun previousPage() {
        // A missing index counts as 0, so the method returns unchanged when pages are not loaded
        // or the guide is on the first page.
        if (guides.value?.data?.pages == null || (mutablePageIndex.value ?: 0) == 0) return
        mutablePageIndex.value = (pageIndex.value ?: 0) - 1
    }

    fun nextPage() {

        val pages = guides.value?.data?.pages ?: return

        // With 3 pages, lastIndex is 2: at index 2 this navigates, while at index 1 it moves to 2.
        if ((mutablePageIndex.value ?: 0) == pages.lastIndex) {
            uploadDocuments()
        } else {
            mutablePageIndex.value = (pageIndex.value ?: 0) + 1
        }
    }

    fun setNextEnabled(enabled: Boolean) {
        mutableNextEnabled.value = enabled
    }
}
