/*
 * Registers a Koin module that builds a DialogPermissionViewModel for view-model injection, and
 * getDialogPermissionsModule exposes that module so it can be added to the app's module list.
 */
package com.prisalin.dialog_permission.di

import com.prisalin.dialog_permission.ui.DialogPermissionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private val moduleFeatureDialogPermissions = module {

    viewModel { DialogPermissionViewModel() }
}

fun getDialogPermissionsModule() = moduleFeatureDialogPermissions
