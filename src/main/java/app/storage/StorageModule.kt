package app.storage

import com.prisalin.local.sharedPreferences.AppSharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/** The app's storage: its encrypted shared preferences, which are the token store. */
object StorageModule {
    private val module = module {
        single { AppSharedPreferences(androidContext()) } bind TokenStore::class
    }

    @JvmStatic
    fun getModule(): Module = module
}
