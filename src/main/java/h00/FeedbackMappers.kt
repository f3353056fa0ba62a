/*
 * Converts feedback data between the network layer and the domain: the backend's categories become
 * domain items, and a domain feedback message becomes the request body, each a field-by-field
 * copy.
 */
package h00

import com.prisalin.app.android.datanetwork.model.feedback.RequestFeedback
import com.prisalin.mini_domain.model.feedback.FeedbackCategoriesItemDomain
import com.prisalin.mini_domain.model.feedback.RequestSendFeedbackDomain
import com.prisalin.remote.model.settings.feedback.ResponseFeedbackCategoryRemote

/** The backend's feedback categories as the domain lists them. */
object FeedbackCategoryMapper {
    /**
     * A missing categories list gives an empty ArrayList rather than null.
     */
    fun map(response: ResponseFeedbackCategoryRemote): ArrayList<FeedbackCategoriesItemDomain> =
        ArrayList(response.categories.orEmpty().map { FeedbackCategoriesItemDomain(it.name, it.description, it.id) })
}

/** A feedback message as the backend takes it. */
object FeedbackRequestMapper {
    fun map(param: RequestSendFeedbackDomain) = RequestFeedback(
        versionName = param.versionName, versionCode = param.versionCode, idfa = param.idfa,
        content = param.content, pushNotifToken = param.pushNotifToken, categoryId = param.categoryId
    )
}
