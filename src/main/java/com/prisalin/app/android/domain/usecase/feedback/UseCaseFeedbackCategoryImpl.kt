/*
 * Fetches the feedback categories from ApiDigiPay, maps each response with CategoryMapper and runs
 * the request through TaskPinImpl together with the shared PinResultStream.
 */
package com.prisalin.app.android.domain.usecase.feedback

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.feedback.category.ResponseFeedbackCategoryDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.domain.usecase.PinResultStream

import io.reactivex.Observable

class UseCaseFeedbackCategoryImpl(private val apiDigiPay: ApiDigiPay, private val useCasePinResultStream: PinResultStream) : FeedbackCategoryUseCase() {
    override fun execute(parameter: Unit): Observable<ResponseFeedbackCategoryDomain?> {
        // The API call sits inside the lambda, so no request is created until TaskPinImpl invokes
        // it.
        return TaskPinImpl({ apiDigiPay.feedbackCategories().q(CategoryMapper).y() }, useCasePinResultStream).J0()
    }
}
