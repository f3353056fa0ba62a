/*
 * Mutable, Serializable record of one feedback category: name, description and integer id.
 */
package com.prisalin.app.android.domain.model.feedback.category

import java.io.Serializable

data class CategoriesItemDomain(
    var name: String,
    var description: String,
    var id: Int) : Serializable
