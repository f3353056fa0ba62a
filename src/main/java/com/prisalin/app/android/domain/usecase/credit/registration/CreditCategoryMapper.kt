/*
 * Converts a network credit-category response into its domain form and serves as an RxJava map
 * function, replacing every missing field with a default value.
 */
package com.prisalin.app.android.domain.usecase.credit.registration

import com.prisalin.app.android.datanetwork.model.credit.registration.ResponseCreditCategory
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.credit.registration.CreditCategoryDomain
import com.prisalin.app.android.domain.model.credit.registration.ResponseCreditCategoryDomain
import com.prisalin.app.android.mapper.domain.ResultMapper
import io.reactivex.functions.Function

internal object CreditCategoryMapper : Function<ResponseCreditCategory, ResponseCreditCategoryDomain> {
    override fun apply(it: ResponseCreditCategory): ResponseCreditCategoryDomain {
        // A missing result becomes a ResultDomain with empty title and message and status 100, and
        // a missing category list becomes an empty list.
        return ResponseCreditCategoryDomain(
                result = it.result?.let { ResultMapper.toResultDomain(it) }
                        ?: ResultDomain("", "", 100),
                categories = it.categories?.map {
                    // Entries keep their order; a null category name becomes an empty string and
                    // null sub-categories become an empty list.
                    CreditCategoryDomain(
                            it.category ?: "",
                            subCategories = it.subCategories ?: emptyList()
                    )
                } ?: emptyList()
        )
    }
}
