/*
 * Registers Koin factory definitions that wire Android runtime permissions into the top-up UI. For
 * each of four permissions it defines a PermissionDataSource and a PermissionCheck, each built
 * from the permission string and the application context. It then defines a PresenterPermission
 * that pulls the matching pair by qualifier, together with "main" and "io" dependencies. Because
 * every definition is a factory, each lookup builds new objects, so presenters share no state
 * through this module.
 */
package com.prisalin.app.android.di

import android.Manifest
import com.prisalin.app.android.ui.topUp.PresenterPermission
import permission.PermissionCheck
import permission.PermissionCheckImpl
import permission.PermissionDataSource
import permission.PermissionDataSourceImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val modulePermission: Module =
    module(false) {

        // Four definitions share the PermissionDataSource type, so callers must ask by qualifier;
        // an unqualified get of this type has no matching definition here.
        factory<PermissionDataSource>(
            named("PERMISSION_CONTACTS")
        ) {
            PermissionDataSourceImpl(
                Manifest.permission.READ_CONTACTS,
                androidContext()
            )
        }

        factory<PermissionDataSource>(
            named("PERMISSION_CAMERA")
        ) {
            PermissionDataSourceImpl(
                Manifest.permission.CAMERA,
                androidContext()
            )
        }
        factory<PermissionDataSource>(
            named("PERMISSION_STORAGE")
        ) {
            PermissionDataSourceImpl(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                androidContext()
            )
        }
        factory<PermissionDataSource>(
            named("PERMISSION_WRITE_STORAGE")
        ) {
            PermissionDataSourceImpl(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                androidContext()
            )
        }
        // Same layout for PermissionCheck: the permission string fixes what each instance checks,
        // and the qualifier selects which one is returned.
        factory<PermissionCheck>(
            qualifier = named("PERMISSION_CAMERA_CHECK")
        ) {
            PermissionCheckImpl(
                Manifest.permission.CAMERA,
                androidContext()
            )
        }

        // This qualifier uses a different naming style from its siblings, so any get for it must
        // repeat "contactPermissionCheck" exactly.
        factory<PermissionCheck>(
            qualifier = named("contactPermissionCheck")
        ) {
            PermissionCheckImpl(
                Manifest.permission.READ_CONTACTS,
                androidContext()
            )
        }

        factory<PermissionCheck>(
            qualifier = named("PERMISSION_STORAGE_CHECK")
        ) {
            PermissionCheckImpl(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                androidContext()
            )
        }

        factory<PermissionCheck>(
            qualifier = named("PERMISSION_WRITE_STORAGE_CHECK")
        ) {
            PermissionCheckImpl(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                androidContext()
            )
        }

        // The data source, the check and the trailing permission string are paired by hand; all
        // three must name the same permission, since nothing here compares them.
        factory<PresenterPermission>(
            qualifier = named("permissionCameraProvider")
        ) {
            PresenterPermission(
                get(named("main")),
                get(named("io")),
                get(named("PERMISSION_CAMERA")),
                get(named("PERMISSION_CAMERA_CHECK")),
                Manifest.permission.CAMERA
            )
        }

        factory<PresenterPermission>(
            qualifier = named("permissionContactProvider")
        ) {
            PresenterPermission(
                get(named("main")),
                get(named("io")),
                get(named("PERMISSION_CONTACTS")),
                get(named("contactPermissionCheck")),
                Manifest.permission.READ_CONTACTS
            )
        }

        factory<PresenterPermission>(
            qualifier = named("permissionStorageProvider")
        ) {
            PresenterPermission(
                get(named("main")),
                get(named("io")),
                get(named("PERMISSION_STORAGE")),
                get(named("PERMISSION_STORAGE_CHECK")),
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

        // A write-storage presenter passes WRITE_EXTERNAL_STORAGE to all three of its
        // permission-specific arguments, following the same pattern as the other presenters.
        factory<PresenterPermission>(
            qualifier = named("permissionWriteStorageProvider")
        ) {
            PresenterPermission(
                get(named("main")),
                get(named("io")),
                get(named("PERMISSION_WRITE_STORAGE")),
                get(named("PERMISSION_WRITE_STORAGE_CHECK")),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
}
