/*
 * Loads the credit onboarding pages, sorts them by their order field, and turns each image id into
 * a full image address by prefixing imageUri, which is fixed at construction. The request goes
 * through TaskPinImpl with the PIN result stream. fromNetwork does the sorting and mapping for
 * each response.
 */
package com.prisalin.app.android.domain.usecase.credit.onBoarding

import com.prisalin.app.android.domain.usecase.PinResultStream
import io.reactivex.functions.Function
import com.prisalin.app.android.datanetwork.model.credit.onBoarding.OnBoardingPage
import com.prisalin.app.android.datanetwork.model.credit.onBoarding.ResponseCreditOnBoardingItems
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.onboarding.OnBoardingPageDomain
import com.prisalin.app.android.domain.model.credit.onboarding.ResponseCreditOnBoardingItemsDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import oi.UseCaseOnBoardingItems
import com.prisalin.app.android.api.ApiDigiPay
import kotlin.Unit
import io.reactivex.Observable
import com.prisalin.app.android.mapper.domain.ResultMapper

class UseCaseOnBoardingItemsImpl(private val apiDigiPay: ApiDigiPay, private val imageUri: String, private val useCasePinResultStream: PinResultStream) : UseCaseOnBoardingItems() {

    override fun _execute(parameter: Unit): Observable<ResponseCreditOnBoardingItemsDomain> {
        val api = { apiDigiPay.volunteersOnBoarding().map(fromNetwork()).toObservable() }
        return TaskPinImpl(api, useCasePinResultStream)
    }

    private fun fromNetwork(): Function<ResponseCreditOnBoardingItems, ResponseCreditOnBoardingItemsDomain> =
        Function {
            // When the response has no result, the fallback uses empty strings and code 1000.
            val result = it.result?.let { remoteResult -> ResultMapper.toResultDomain(remoteResult) } ?: ResultDomain("", "", 1000)
            // Pages whose order is set are sorted ascending; for example, orders 3, 1, 2 come out
            // as 1, 2, 3.
            val data = it.pages?.sortedWith(Comparator { t1: OnBoardingPage, t2: OnBoardingPage ->
                t1.order?.compareTo(t2.order ?: 0) ?: 1
            })?.map {
                // A null or empty image id gives an empty string rather than the bare prefix.
                // Otherwise the id is appended to imageUri, so prefix P and id 7 give P7. A null
                // order becomes 0.
                OnBoardingPageDomain(it.imageId?.takeIf { it.isNotEmpty() }?.let { "${imageUri}$it"} ?: "", it.title ?: "", it.content ?: "", it.order ?: 0)
            }
            // A null pages list yields an empty page list.
            ResponseCreditOnBoardingItemsDomain(result, data ?: emptyList())
        }
}
