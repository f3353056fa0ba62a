package app.network

import api.AppConfigsApi
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The backend's Retrofit services that their users inject unqualified, each built on the app's
 * default Retrofit (networkModule). Each feature adds its services as a block.
 */
object ApiServiceModule {
    private val module = module {
        // start: the splash screen's update check (AppConfigsModuleKt)
        factory { get<Retrofit>(named("default_retrofit")).create(AppConfigsApi::class.java) }
        // login and PIN: one-time code and activation, PIN login, signed-in devices
        factory { get<Retrofit>(named("default_retrofit")).create(api.ApiLogin::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(api.ApiSecurity::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(rz.ApiTokenRevocation::class.java) }
        // home: mini apps, banners, cards and in-app message; festival; pay club; referral
        factory { get<Retrofit>(named("default_retrofit")).create(dz.HomeApi::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(cz.FestivalApi::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(hz.PayClubApi::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(kz.ReferralApi::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(cashback.CashBackDataSource::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(wz.UserApi::class.java) }
        // vehicles: tolls (plates, tolls, payoff, auto-pay schedules, wallet)
        factory { get<Retrofit>(named("default_retrofit")).create(sz.TollApi::class.java) }
        // vehicles: car debt (config, plates)
        factory { get<Retrofit>(named("default_retrofit")).create(ry.CarDebtInfoDataSource::class.java) }
        // vehicles: taxi payment (a taxi's config and driver, a fare's payoff)
        factory { get<Retrofit>(named("default_retrofit")).create(qz.TaxiPaymentApi::class.java) }
        // vehicles: telecabin and sledge tickets (the landing, a line's services, a voucher)
        factory { get<Retrofit>(named("default_retrofit")).create(datasource.NamakAbroudDataSource::class.java) }
        // vehicles: traffic fines (config, plates, plate owner one-time code, inquiry, fines, payoff)
        factory { get<Retrofit>(named("default_retrofit")).create(tz.TrafficInfringementDataSource::class.java) }
        // credit (and credit scoring): the credit backend
        factory { get<Retrofit>(named("default_retrofit")).create(datasource.CreditRemoteSource::class.java) }
        // digital sign: config, registration's fee and identity, documents and signing
        factory { get<Retrofit>(named("default_retrofit")).create(az.DigitalSignDataSource::class.java) }
        // wallet, cash-in and cash-out: cash-in
        factory { get<Retrofit>(named("default_retrofit")).create(api.CashInApi::class.java) }
        // schedules (reminders)
        factory { get<Retrofit>(named("default_retrofit")).create(api.ScheduleApi::class.java) }
        // payment detail
        factory { get<Retrofit>(named("default_retrofit")).create(uz.PaymentDetailApi::class.java) }
        // offline payment
        factory { get<Retrofit>(named("default_retrofit")).create(api.ApiOfflinePayment::class.java) }
        // barcode and QR
        factory { get<Retrofit>(named("default_retrofit")).create(api.BarcodeApi::class.java) }
        // transactions
        factory { get<Retrofit>(named("default_retrofit")).create(api.ApiTransactions::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(bz.FeedbackApi::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(jz.ProfileApi::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(datasource.TransactionDetailDataSource::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(nz.SettingsApi::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(api.SocialPaymentApi::class.java) }
        factory { get<Retrofit>(named("default_retrofit")).create(xy.CharityDataSource::class.java) }
    }

    @JvmStatic
    fun getModule(): Module = module
}
