/*
 * Pairs one credit category string with the list of its sub-category strings.
 */
package com.prisalin.app.android.domain.model.credit.registration

data class CreditCategoryDomain(val category: String, val subCategories: List<String>)
