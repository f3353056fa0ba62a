/*
 * Tells whether an update is available or forced, plus its display details.
 */
package com.prisalin.mini_domain.model.user

data class ResponseUpdateStateDomain(
    val updateAvailable: Boolean,
    val forceUpdate: Boolean,
    val storeUrl:String,
    val imageId:String,
    val title:String,
    val message:String
)
