/*
 * Runs one credit score inquiry when the view model is built and exposes every result through
 * creditScoreResult. The inquiry launches in viewModelScope and gets a LiveData from the use case
 * for the fund provider code and credit id in the scoring args. That LiveData is added as a source
 * of a MediatorLiveData, so observers that subscribed before the request started still receive its
 * emissions. navigateToOtp moves on to the OTP screen.
 */
package com.prisalin.creditscroing.ui.result.resultTitle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.creditScoring.ResponseInquiryCreditScoreDomain
import com.prisalin.mini_domain.model.toPair
import com.prisalin.navigation.model.creditScoring.NavGraphCreditDetailDomain
import com.prisalin.navigation.model.creditScoring.OtpCreditScoringNavigationModel
import creditscoring.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scoring.ScoringArgs
import com.prisalin.app.android.CreditScoringDirections
import usecase.InquiryCreditScoreUseCase

class ViewModelCreditScoringResultTitle(
    private val useCaseInquiryCreditScore: InquiryCreditScoreUseCase,
    private val trackingCode: String,
    private val otpNavigationModel: OtpCreditScoringNavigationModel?,
    private val requestCode:String?,
    private val fundProviderCodeAndId:ScoringArgs,
    private val creditDetail: NavGraphCreditDetailDomain?
): ViewModelBase() {

    /**
     * Replaced by the use case's LiveData on each inquiry; until then it is an empty
     * MutableLiveData that never emits.
     */
    private var inquiryResult : LiveData<Resource<ResponseInquiryCreditScoreDomain>> = MutableLiveData()

    private val resultMutable = MediatorLiveData<Resource<ResponseInquiryCreditScoreDomain>>()
    val creditScoreResult: LiveData<Resource<ResponseInquiryCreditScoreDomain>>
        get() = resultMutable

    init{
        inquiryCreditScore()
    }

    private fun inquiryCreditScore(): Job = viewModelScope.launch{
        // A negative fund provider code skips the request entirely, so creditScoreResult never
        // receives a value.
        if(fundProviderCodeAndId.fundProviderCode < 0 ) return@launch

        inquiryResult = useCaseInquiryCreditScore.invoke(
            Pair(fundProviderCodeAndId.fundProviderCode ,
                    fundProviderCodeAndId.creditId))
        resultMutable.addSource(inquiryResult) { resource ->
            resultMutable.value = resource
            when(resource.status){
                Resource.Status.SUCCESS ->{
                }
                else -> {}
            }
            // The callback given here reruns inquiryCreditScore, which fetches a fresh LiveData
            // and adds it as another source of resultMutable.
            checkForUnauthorized(resource.toPair()) { inquiryCreditScore() }

            // Every resource goes to postError, whatever its status.
            postError(resource)
        }
    }

    fun navigateToOtp(){
        navigateDirections(
            CreditScoringDirections.actionToOtp(
                trackingCode,
                requestCode,
                null,
                creditDetail,
                fundProviderCodeAndId.fundProviderCode,
                "",
                ),
            NavOptions.Builder()
                .setPopUpTo(R.id.credit_scoring_pop_up_destination, false)
                .build()
        )
    }
}
