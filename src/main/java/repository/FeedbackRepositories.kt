package repository

import cv.FeedbackService
import com.prisalin.mini_domain.model.feedback.RequestSendFeedbackDomain

/** Sends a feedback message (the send screen's use case). */
class SendFeedbackRepository(private val feedbackService: FeedbackService) {
    fun send(params: RequestSendFeedbackDomain) = feedbackService.sendFeedback(params)
}

/** The feedback categories (the category sheet's use case). */
class FeedbackCategoryRepository(private val feedbackService: FeedbackService) {
    fun getFeedbackCategories(param: Unit) = feedbackService.getFeedbackCategories()
}
