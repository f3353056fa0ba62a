/*
 * Pairs a ResultDomain with the list of CategoriesItemDomain entries; neither field may be null,
 * though the list may be empty.
 */
package com.prisalin.app.android.domain.model.feedback.category

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseFeedbackCategoryDomain(
        val result: ResultDomain,
        val categories: List<CategoriesItemDomain>)
