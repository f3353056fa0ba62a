/*
 * Turns a feedback-category network response into a domain object whose fields are never null. It
 * is written as an RxJava Function, so a stream can apply it to each response it emits.
 */
package com.prisalin.app.android.domain.usecase.feedback

import com.prisalin.app.android.mapper.domain.toDomain
import com.prisalin.app.android.datanetwork.model.feedback.category.ResponseFeedbackCategory
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.feedback.category.CategoriesItemDomain
import com.prisalin.app.android.domain.model.feedback.category.ResponseFeedbackCategoryDomain

import io.reactivex.functions.Function

// Maps the network response to its domain model, filling in defaults for missing values.
internal object CategoryMapper : Function<ResponseFeedbackCategory, ResponseFeedbackCategoryDomain> {

    /**
     * A null result becomes ResultDomain("", "", -1) and a null category list becomes an empty
     * list, so callers need no null checks on either field.
     */
    override fun apply(it: ResponseFeedbackCategory): ResponseFeedbackCategoryDomain =
            ResponseFeedbackCategoryDomain(
                    result = it.result?.let {
                        it.toDomain()
                    } ?: ResultDomain("", "", -1),
                    categories = it.categories?.map {
                        // Each category is mapped one to one in its original order. Missing text
                        // fields fall back to empty strings and a missing id to -1, so no entry is
                        // ever dropped.
                        CategoriesItemDomain(
                                name = it.name ?: "",
                                description = it.description ?: "",
                                id = it.id ?: -1
                        )
                    } ?: emptyList()
            )
}
