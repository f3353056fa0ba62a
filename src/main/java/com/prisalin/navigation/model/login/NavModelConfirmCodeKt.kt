/*
 * Declares a string key constant, and JvmName fixes its Java facade class name.
 */
@file:JvmName("NavModelConfirmCodeKt")

package com.prisalin.navigation.model.login

const val ARG_NAV_CONFIRM_CODE = "arg_nav_confirm_code"
