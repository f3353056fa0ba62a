/*
 * Two Flow calls. Categories arrive as a java.util.ArrayList, and sending feedback carries only
 * Unit, with no response body.
 */
package cv

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.feedback.FeedbackCategoriesItemDomain
import com.prisalin.mini_domain.model.feedback.RequestSendFeedbackDomain
import kotlinx.coroutines.flow.Flow
import java.util.ArrayList

/** Feedback: its categories, and a message sent under one. */
interface FeedbackService {
    fun getFeedbackCategories(): Flow<Resource<ArrayList<FeedbackCategoriesItemDomain>>>

    fun sendFeedback(param: RequestSendFeedbackDomain): Flow<Resource<Unit>>
}
