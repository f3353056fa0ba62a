/*
 * Mutable in-app message where showBadge defaults to true only if a uid is given when the object
 * is built.
 */
package com.prisalin.mini_domain.model.home

data class ResponseInAppMessageDomain(
    var uid: String? = null,
    var actionType: FeatureActionType? = null,
    var buttonText: String? = null,
    var payload: Any? = null,
    var title: String? = null,
    var message: String? = null,
    var showBadge: Boolean = uid != null
)
