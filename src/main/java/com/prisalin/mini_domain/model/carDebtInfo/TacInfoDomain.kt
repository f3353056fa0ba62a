/*
 * Immutable value with an enabled flag; its url may be null and needs checking.
 */
package com.prisalin.mini_domain.model.carDebtInfo

data class TacInfoDomain(val title:String,
                         val imageId:String,
                         val isEnable:Boolean,
                         val url:String?)
