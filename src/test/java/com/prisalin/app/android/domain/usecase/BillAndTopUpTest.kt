/*
 * Drives the bill, top-up and internet package use cases through a Retrofit client aimed at a
 * local Backend whose wallet starts at 50,000,000. A purchase use case only returns a ticket, and
 * the balance moves when payTicket settles that ticket at the backend, so the tests read the
 * balance on both sides of that step. Every use case gets a PinResultStream on a subject holding
 * 0. A refused request surfaces as an HttpException, and the tests compare its status code.
 */
package com.prisalin.app.android.domain.usecase

import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.model.bill.RequestBillDomain
import com.prisalin.app.android.domain.model.internet.pakage.confirm.RequestCreateInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.InternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.list.RequestInternetPackageDomain
import com.prisalin.app.android.domain.model.internet.pakage.phone.SimType
import com.prisalin.app.android.domain.model.topUp.OperatorEnum
import com.prisalin.app.android.domain.model.topUp.TopUpCreateDomain
import com.prisalin.app.android.domain.usecase.bill.UseCaseBillProcessImpl
import com.prisalin.app.android.domain.usecase.bill.UseCaseBillValidateImpl
import com.prisalin.app.android.domain.usecase.internet.pakage.create.UseCaseCreateInternetPackageImpl
import com.prisalin.app.android.domain.usecase.internet.pakage.list.UseCaseGetInternetPackagesImpl
import com.prisalin.app.android.domain.usecase.internet.pakage.phone.UseCaseGetAllOperatorsImpl
import com.prisalin.app.android.domain.usecase.topUp.UseCaseGetOperatorByPhonePrefixImpl
import com.prisalin.app.android.domain.usecase.topUp.UseCaseTopUpCreateImpl
import com.prisalin.app.android.domain.usecase.topUp.UseCaseTopUpInfoImpl
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.Backend
import com.prisalin.app.android.payTicket
import io.reactivex.subjects.BehaviorSubject
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Bills (inquiry by bill id and pay id, then pay) and top-up through the use cases, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BillAndTopUpTest {
    /**
     * The balance is set before any test runs, and every expected balance below is computed from
     * this 50_000_000.
     */
    private val backend = Backend().start().apply { state.values[WALLET_BALANCE] = 50_000_000L }

    @After
    fun stop() {
        backend.stop()
        stopKoin()
    }

    /**
     * Gson parses the bodies, and the RxJava 2 adapter makes ApiDigiPay methods return
     * Observables, which the tests block on with blockingFirst or watch with test().
     */
    private val api = Retrofit.Builder().baseUrl(backend.url)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(ApiDigiPay::class.java)
    private val pin = PinResultStream(BehaviorSubject.createDefault(0))
    private val inquiry = UseCaseBillValidateImpl(api, "img/", pin)
    private val pay = UseCaseBillProcessImpl(api, pin)
    private val create = UseCaseTopUpCreateImpl(api, pin)
    private val buyPackage = UseCaseCreateInternetPackageImpl(api, pin, "img/")

    private fun balance() = backend.state.values[WALLET_BALANCE]
    /**
     * Reads the status of a refusal. An error that is not an HttpException fails with
     * ClassCastException inside the predicate instead of returning false.
     */
    private fun code(error: Throwable) = (error as HttpException).code()

    @Test
    fun `a bill inquired by bill id and pay id is paid from the wallet, once`() {
        val bill = RequestBillDomain(billId = "1234567820", payId = "12300012", payUrl = "bills/pay")
        // single() requires the inquiry to return exactly one term for this bill id and pay id
        // pair.
        val term = inquiry.execute(bill).blockingFirst().infos.single()
        assertEquals(123_000, term.amount)
        assertEquals(5, term.billType)

        // Paying returns only a ticket. The balance stays at 50,000,000 until payTicket, then
        // drops by the inquired 123,000 to 49,877,000.
        val ticket = pay.execute(bill).blockingFirst().ticket
        assertEquals(50_000_000L, balance())
        backend.payTicket(ticket)
        assertEquals(50_000_000L - 123_000, balance())

        // Once the bill is paid, a second pay and a fresh inquiry both get 409, and the balance
        // stays at 49,877,000.
        pay.execute(bill).test().assertError { code(it) == 409 }
        inquiry.execute(bill).test().assertError { code(it) == 409 }
        assertEquals(50_000_000L - 123_000, balance())
    }

    @Test
    fun `a phone number is topped up on its operator from the wallet`() {
        // The operator is looked up from the number's prefix, and this number gives MCI.
        val operator = UseCaseGetOperatorByPhonePrefixImpl(api, pin).execute("09121234567").blockingFirst()
        assertEquals(OperatorEnum.MCI, operator)
        val info = UseCaseTopUpInfoImpl(api, pin).execute(operator).blockingFirst()
        // Takes the one charge package flagged isDefault from the single top-up info; single fails
        // if no package or more than one is flagged.
        val default = info.topUpInfoDomains.single().chargePackageDomains.single { it.isDefault }

        // The create passes the default package's amount and the operator's code. Settling the
        // returned ticket lowers the balance by exactly that amount.
        backend.payTicket(create.execute(TopUpCreateDomain(1, default.amount, operator.code, "09121234567", 0)).blockingFirst().ticket)
        assertEquals(50_000_000L - default.amount, balance())
    }

    @Test
    fun `an internet package is picked from the number's operator and SIM type list and bought from the wallet`() {
        // Operators are found by name. operatorId is nullable and is converted with toInt() when
        // the package is bought.
        val mci = UseCaseGetAllOperatorsImpl(api, "img/", pin).execute(Unit).blockingFirst().operators.single { it.name == "MCI" }
        val list = UseCaseGetInternetPackagesImpl(api, pin, "img/")
            .execute(RequestInternetPackageDomain(mci.operatorId!!, SimType.PRE_PAID, "09121234567")).blockingFirst()
        // Walks from the single category to the section titled "7 days", then to its only bundle
        // and that bundle's only package. Each single() fails if the list has a different shape.
        val week = list.bundleCategories!!.single().bundleSections.single { it.title == "7 days" }.bundles.single().internetPackages!!.single()

        val bought = buyPackage.execute(RequestCreateInternetPackageDomain("09121234567", mci.operatorId!!.toInt(), week)).blockingFirst()
        // The created purchase already carries the chosen bundleId before any money moves.
        assertEquals(week.bundleId, bought.topUpInfo?.internetPackage?.bundleId)
        backend.payTicket(bought.ticket!!)
        assertEquals(50_000_000L - week.amount, balance())
    }

    @Test
    fun `bills and top-ups that break the rules are refused and move no money`() {
        // These two pairs differ from the bill paid above only in bill id or only in pay id, and
        // each is refused with 422.
        inquiry.execute(RequestBillDomain(billId = "1234567890", payId = "12300012")).test().assertError { code(it) == 422 }
        inquiry.execute(RequestBillDomain(billId = "1234567820", payId = "123")).test().assertError { code(it) == 422 }
        // No operator is found for this prefix, so the lookup gets 404.
        UseCaseGetOperatorByPhonePrefixImpl(api, pin).execute("08001234567").test().assertError { code(it) == 404 }
        // Three creates differ from a valid one: in operator (MTN for a number the lookup above
        // gives as MCI), in the amount 20_500, and in an amount of 60,000,000, above the
        // 50,000,000 balance. Each is refused with 422.
        create.execute(TopUpCreateDomain(1, 20_000, OperatorEnum.MTN.code, "09121234567", 0)).test().assertError { code(it) == 422 }
        create.execute(TopUpCreateDomain(1, 20_500, OperatorEnum.MCI.code, "09121234567", 0)).test().assertError { code(it) == 422 }
        create.execute(TopUpCreateDomain(1, 60_000_000, OperatorEnum.MCI.code, "09121234567", 0)).test().assertError { code(it) == 422 }
        // A package built by hand with bundleId "1-2-99", not taken from the list, is refused with
        // 404.
        val unknown = RequestCreateInternetPackageDomain("09121234567", 1, InternetPackageDomain("1-2-99", 10_000, "", "", 7, "", false, ""))
        buyPackage.execute(unknown).test().assertError { code(it) == 404 }
        assertEquals(50_000_000L, balance()) // the wallet was never charged
    }
}
