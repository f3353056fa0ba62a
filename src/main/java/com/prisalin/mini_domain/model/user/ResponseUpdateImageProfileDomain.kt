/*
 * Mutable result of a profile image update, including the file id.
 */
package com.prisalin.mini_domain.model.user

data class ResponseUpdateImageProfileDomain(
    var title: String,
    var message: String,
    var status: Int,
    var fileId:String
)
