/*
 * Pairs a ResultDomain with the credit categories, each of which holds its own sub-categories.
 */
package com.prisalin.app.android.domain.model.credit.registration

import com.prisalin.app.android.domain.model.ResultDomain

data class ResponseCreditCategoryDomain(val result: ResultDomain,
                                                val categories: List<CreditCategoryDomain>)
