/*
 * Top-level OkHttp media types and the Koin credit module.
 */
package com.prisalin.app.android.ui.credit.di

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.koin.dsl.module

/**
 * Typed MediaType?, since parsing returns null on failure.
 */
val imageMediaType = "image/*".toMediaTypeOrNull()

val multipartMediaType = "multipart/form-data".toMediaTypeOrNull()

val creditModule = module(moduleDeclaration = CreditModuleDefinition)
