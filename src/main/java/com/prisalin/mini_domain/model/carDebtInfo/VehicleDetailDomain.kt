/*
 * Pairs an integer code with a title; equality compares both fields.
 */
package com.prisalin.mini_domain.model.carDebtInfo

data class VehicleDetailDomain(val code:Int,
                               val title:String)
