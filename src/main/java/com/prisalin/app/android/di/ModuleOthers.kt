/*
 * Registers the app's Koin definitions for device security checks, user status, pin requests, the
 * Room database, network clients, schedulers and image loading, along with the Room migrations the
 * database uses. Koin builds a single once per container on first use, builds a factory on every
 * resolution, and builds the presenter per ViewModel owner. Network-facing definitions ask the
 * container for a Retrofit or OkHttpClient with a three-value parameter list. ApiDigiPay proxies
 * come from Retrofit.create through createApi. Room upgrades an installed database step by step
 * through the migrations in version order.
 */
package com.prisalin.app.android.di

import android.content.SharedPreferences
import android.os.Looper
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.prisalin.app.android.data.database.AppDatabase
import com.prisalin.app.android.domain.usecase.iban.UseCaseIbanProfileImpl
import com.prisalin.app.android.domain.usecase.security.detector.UseCaseRootCheckImpl
import com.prisalin.app.android.ui.prize.PresenterPrizeGranted
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.prisalin.app.android.analytics.AnalyticsTracker
import analytics.AnalyticsTrackerImpl
import com.prisalin.app.android.image.loader.ImageLoader
import repositoryimpl.ImageLoaderImpl
import repositoryimpl.PinRequestRepositoryImpl
import repositoryimpl.UserStatusRepositoryImpl
import repository.PinRequestRepository
import repository.UserStatusRepository
import imageservice.ImageService
import imageservice.ImageServiceImpl
import security.AppIntegrityCheck
import security.AppIntegrityCheckImpl
import security.DebuggerCheck
import security.DebuggerCheckImpl
import security.EmulatorCheck
import security.EmulatorCheckImpl
import security.HooksCheck
import security.HooksCheckImpl
import security.PlateDetailsResult
import security.PlateDetailsResultImpl
import security.UseCaseRootCheck
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import dao.TokenDao
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import preferences.PreferencesStore
import userstatus.UserStatus
import retrofit2.Retrofit
import com.prisalin.app.android.api.ApiDigiPay
import userstatusimpl.UserStatusImpl
import authenticator.TokenAuthenticatorImpl
import iban.UseCaseIbanProfile

/**
 * Moves schema 1 to 2, and Room chains it with the two migrations below, so a version 1 database
 * runs all three in order. Room validates the resulting tables against its entities after
 * migrating, so this SQL must match those entity definitions exactly.
 */
internal val pinRequestMigration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("create table pinRequest(`id` text primary key not null, `status` integer not null)")
    }
}

/**
 * Moves schema 2 to 3. The id is AUTOINCREMENT, so SQLite never reuses ids of deleted rows.
 */
internal val encryptedUserTokenMigration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS encryptedUserToken (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT NOT NULL, `accessToken` TEXT, `refreshToken` TEXT, `tokenType` TEXT, `expiresIn` TEXT)")
    }
}

/**
 * No default is given, so rows that exist during the upgrade get NULL in the new column.
 */
internal val lastRefreshTokenTimeMigration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE encryptedUserToken ADD COLUMN lastRefreshTokenTime INTEGER")
    }
}

internal val moduleOther = module {
    // Each of the six security-check singles below gets the same three inputs: the application
    // context and the values qualified IS_DEBUG and FLAVOR.
    single<UseCaseRootCheck> {
        UseCaseRootCheckImpl(
            context = androidContext(),
            isDebug = get(named("IS_DEBUG")),
            flavor = get(named("FLAVOR"))
        )
    }
    single<AppIntegrityCheck> {
        AppIntegrityCheckImpl(
            context = androidContext(),
            isDebug = get(named("IS_DEBUG")),
            flavor = get(named("FLAVOR"))
        )
    }
    single<EmulatorCheck> {
        EmulatorCheckImpl(
            context = androidContext(),
            isDebug = get(named("IS_DEBUG")),
            flavor = get(named("FLAVOR"))
        )
    }
    single<HooksCheck> {
        HooksCheckImpl(
            context = androidContext(),
            isDebug = get(named("IS_DEBUG")),
            flavor = get(named("FLAVOR"))
        )
    }
    single<DebuggerCheck> {
        DebuggerCheckImpl(
            context = androidContext(),
            isDebug = get(named("IS_DEBUG")),
            flavor = get(named("FLAVOR"))
        )
    }
    single<PlateDetailsResult> {
        PlateDetailsResultImpl(
            context = androidContext(),
            isDebug = get(named("IS_DEBUG")),
            flavor = get(named("FLAVOR"))
        )
    }
    single<AnalyticsTracker> {
        AnalyticsTrackerImpl()
    }

    // UserStatus and UserStatusRepository both resolve the definition qualified USER_STATUS.
    single<UserStatus> {
        UserStatusImpl(
            userStatusRepositoryDao = get(),
            subject = get(named("USER_STATUS"))
        )
    }
    // The caller supplies reset through parametersOf, and it becomes the third Retrofit parameter.
    // The first parameter is null here, where ApiDigiPay below passes refresh_authenticator.
    // Because this is a factory, each resolution builds a new repository and a new API proxy.
    factory<PinRequestRepository> { (reset: Boolean) ->
        PinRequestRepositoryImpl(
            userStatus = get(),
            retrofit = createApi(get { parametersOf(null, false, reset) })
        )
    }
    single<UserStatusRepository> {
        UserStatusRepositoryImpl(
            get(named("USER_STATUS")),
            get()
        )
    }

    // No destructive fallback is set, so if an installed version has no migration path, Room
    // throws when it opens the database instead of upgrading it.
    single<AppDatabase> {
        Room
            .databaseBuilder(androidContext(), AppDatabase::class.java, "default.file")
            .addMigrations(
                pinRequestMigration,
                encryptedUserTokenMigration,
                lastRefreshTokenTimeMigration
            )
            .build()
    }
    // The DAO is read from the database single, so it works on that one database instance.
    single<TokenDao> {
        get<AppDatabase>().dao
    }
    // This is a factory, so each resolution builds a new authenticator. Its first dependency is
    // resolved with a single false parameter.
    factory<Authenticator>(named("refresh_authenticator")) {
        TokenAuthenticatorImpl(
            get { parametersOf(false) },
            get(),
            get(),
            get()
        )
    }
    // Passing true posts work as asynchronous messages, so synchronous barriers on the main looper
    // do not hold it back.
    single<Scheduler>(named("main")) {
        AndroidSchedulers.from(Looper.getMainLooper(), true)
    }
    single<Scheduler>(named("io")) {
        Schedulers.io()
    }
    single<ApiDigiPay> {
        createApi(retrofit = get { parametersOf("refresh_authenticator", false, false) })
    }
    // Images are downloaded through an OkHttpClient resolved with the same parameter triple that
    // ApiDigiPay uses for its Retrofit.
    single<Picasso> {
        Picasso.Builder(androidContext())
            .downloader(OkHttp3Downloader(get<OkHttpClient> {
                parametersOf(
                    "refresh_authenticator",
                    false,
                    false
                )
            }))
            .build()
    }

    single<ImageService> { ImageServiceImpl(
        get(),
        get { parametersOf("refresh_authenticator", false, false) }
    ) }

    single { PreferencesStore(get<SharedPreferences>()) }
    factory<ImageLoader> { ImageLoaderImpl(get()) }
    single<UseCaseIbanProfile> {
        UseCaseIbanProfileImpl(
            get(),
            get(named("IMAGE_URL")),
            get()
        )
    }

    // Koin creates this per ViewModel owner and passes the main and io schedulers in that order.
    viewModel {
        PresenterPrizeGranted(
            get(named("main")),
            get(named("io"))
        )
    }
}

/**
 * Retrofit.create returns a runtime proxy that implements ApiDigiPay. createApi only forwards to
 * createApiService.
 */
private fun createApi(retrofit: Retrofit): ApiDigiPay {
    return createApiService(retrofit)
}

private fun createApiService(retrofit: Retrofit): ApiDigiPay {
    return retrofit.create(ApiDigiPay::class.java)
}
