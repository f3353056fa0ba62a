/*
 * Runs credit flows through CreditApi and the credit use cases resolved from Koin, plus one use
 * case built by hand, against the backend Launch starts. The last helper collects a whole flow and
 * returns its final resource. Tests then compare answers with the backend's in-memory state:
 * credit files, SDK purchases, creditInstalments and the plan constants. Most tests use their own
 * credit id from 71 to 76, so their files do not meet. Within a test the order matters: the
 * profile comes before a successful verification, the score init before the one-time code, and a
 * ticket before its wallet payment.
 */
package com.prisalin.repository.credit

import com.prisalin.app.android.Launch
import com.prisalin.backend.CREDIT_FILES
import com.prisalin.backend.CREDIT_MAX_UPLOAD_BYTES
import com.prisalin.backend.CREDIT_OTP_DIGITS
import com.prisalin.backend.CREDIT_FEE_PER_MILLE
import com.prisalin.backend.CREDIT_PLAN_AMOUNT
import com.prisalin.backend.Purchase
import com.prisalin.backend.SDK_PURCHASES
import com.prisalin.backend.WALLET_BALANCE
import com.prisalin.backend.CreditFile
import com.prisalin.backend.creditInstalments
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.credit.CreditPaymentType
import com.prisalin.mini_domain.model.credit.RequestCreditPaymentStepConfigDomain
import com.prisalin.mini_domain.model.credit.bankAccountVerification.BankAccountVerificationState
import com.prisalin.mini_domain.model.credit.bankAccountVerification.RequestVerifyBankAccountDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestBodyChequeOwnerDataDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestChequeOwnerDataDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestGetChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.RequestPostChequeDetailsDomain
import com.prisalin.mini_domain.model.credit.cheque.ChequeTypeEnumDomain
import com.prisalin.mini_domain.model.credit.installment.RequestCreditInstallmentPaymentConfirmDomain
import com.prisalin.mini_domain.model.credit.installment.RequestInstallmentContractsInstallmentsDomain
import com.prisalin.mini_domain.model.credit.installment.ResponseInstallmentContractsDomain
import com.prisalin.mini_domain.model.credit.profile.EnumCreditProfileFieldName
import com.prisalin.mini_domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.mini_domain.model.credit.scoringStep.RequestCreditStepScoringOtpVerifyDomain
import com.prisalin.app.android.api.ApiDigiPay
import com.prisalin.app.android.domain.usecase.PinResultStream
import com.prisalin.app.android.domain.usecase.credit.config.UseCaseCreditConfigImpl
import cv.CreditApi
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import qv.CreditDocsUseCase
import qv.CreditOnboardingUseCase
import vv.CreditGuideUseCase
import vv.CreditTermsUseCase

/** Credit through the repository and use cases the app registers, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreditTest {
    /**
     * The wallet balance is seeded as the backend is built, before any test code runs.
     */
    private val backend = Launch.startBackend().apply { state.values[WALLET_BALANCE] = 50_000_000L }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * A getter, so each use resolves from whatever Koin context is current rather than one
     * captured earlier.
     */
    private val credit: CreditApi get() = GlobalContext.get().get()

    /** The flow's last resource, once loading is over. */
    private fun <T> last(call: suspend () -> Flow<Resource<T>>): Resource<T> = runBlocking { call().toList().last() }

    /**
     * Every update uses the same address, city and province; only the postal code varies between
     * calls.
     */
    private fun updateProfile(creditId: String, postalCode: String?) = last {
        credit.updateCreditProfile(RequestUpdateCreditProfileDomain(fundProviderCodeDomain = 1, creditId = creditId,
            postalCode = postalCode, address = "12 Park Street", cityUid = "c1", provinceUid = "p1", phoneNumber = "02188776655"))
    }

    @Test
    fun `bank account verification fails while the profile has no address and succeeds once it has`() {
        // The status is read with the pair (1 to creditId), while verification is asked with a
        // RequestVerifyBankAccountDomain for the same credit.
        val state = GlobalContext.get().get<CreditDocsUseCase>()
        val verify = GlobalContext.get().get<CreditOnboardingUseCase>()

        // The verify call itself succeeds even while the state it leads to is FAILED and
        // retryable, because credit 71 has no address yet.
        assertEquals(Resource.Status.SUCCESS, last { verify(RequestVerifyBankAccountDomain("71", 1)) }.status)
        val failed = last { state(1 to "71") }.data!!
        assertEquals(BankAccountVerificationState.FAILED, failed.status)
        assertTrue(failed.retryable)

        // Adds the address and postal code, after which the same verification must end in SUCCESS.
        updateProfile("71", "1234567890")
        last { verify(RequestVerifyBankAccountDomain("71", 1)) }
        assertEquals(BankAccountVerificationState.SUCCESS, last { state(1 to "71") }.data!!.status)
    }

    @Test
    fun `registration steps are stored and read back, and a short postal code is refused`() {
        updateProfile("72", "1234567890")
        val fields = last { credit.getCreditProfileFields("72") }.data!!.fields
        // first throws if the stored fields lack a postal code or address entry.
        assertEquals("1234567890", fields.first { it.name == EnumCreditProfileFieldName.POSTAL_CODE }.value)
        assertEquals("12 Park Street", fields.first { it.name == EnumCreditProfileFieldName.ADDRESS }.value)

        val path = RequestGetChequeDetailsDomain(creditId = "72", fundProviderCodeDomain = "1")
        val owner = RequestChequeOwnerDataDomain("1 Hill Road", "Tehran", "Tehran", "c1", "p1", "1122334455", "09121234567", "4", "2", "02111112222")
        // Nothing has been saved for credit 72's cheque owner yet, so the postal code reads back
        // as null.
        assertEquals(null, last { credit.getCreditChequeOwnerData(path) }.data?.postalCode)
        // A three-digit postal code must be refused; the unchanged owner with "1122334455" is then
        // accepted.
        assertEquals(Resource.Status.ERROR, last { credit.postCreditChequeOwnerData(RequestBodyChequeOwnerDataDomain(path, owner.copy(postalCode = "123"))) }.status)
        assertEquals(Resource.Status.SUCCESS, last { credit.postCreditChequeOwnerData(RequestBodyChequeOwnerDataDomain(path, owner)) }.status)
        val read = last { credit.getCreditChequeOwnerData(path) }.data!!
        assertEquals("1122334455", read.postalCode)
        assertEquals("4", read.plaqueNo)
    }

    @Test
    fun `the scoring step's one-time code is refused before the inquiry and when wrong, and the right one opens the score`() {
        // Asking for the one-time code before creditScoreInit is refused.
        assertEquals(Resource.Status.ERROR, last { credit.requestCreditStepScoringOtp("73") }.status)
        assertEquals(Resource.Status.SUCCESS, last { credit.creditScoreInit("73") }.status)
        assertEquals(Resource.Status.SUCCESS, last { credit.requestCreditStepScoringOtp("73") }.status)
        // Reads the code the backend keeps in credit 73's file; the cast and !! fail if no code
        // was issued.
        val code = ((backend.state.values[CREDIT_FILES] as Map<*, *>)["73"] as CreditFile).otp!!
        // Every digit is changed, '0' to '1' and any other to '0', so "0427" becomes "1000" and
        // the result is always wrong at every place.
        val wrong = code.map { if (it == '0') '1' else '0' }.joinToString("")

        val refused = last { credit.creditScoringStepVerifyOtp(RequestCreditStepScoringOtpVerifyDomain("73", wrong)) }
        assertEquals(10612, refused.error?.code)
        // A wrong code leaves the inquiry closed.
        assertEquals(Resource.Status.ERROR, last { credit.creditStepScoringInquiry("73") }.status)

        assertEquals(Resource.Status.SUCCESS, last { credit.creditScoringStepVerifyOtp(RequestCreditStepScoringOtpVerifyDomain("73", code)) }.status)
        val score = last { credit.creditStepScoringInquiry("73") }.data!!
        // A score of 500 or more must be marked acceptable, and below 500 not.
        assertEquals(score.score.toInt() >= 500, score.isAcceptable)
    }

    /**
     * single() twice asserts exactly one contract group holding exactly one contract.
     */
    private fun contract(creditId: String): ResponseInstallmentContractsDomain =
        last { credit.contractSummary(RequestInstallmentContractsInstallmentsDomain("1", creditId)) }.data!!.contractsGroup.single().contracts.single()

    /**
     * Pays a ticket by posting its JSON straight to the backend's sdk/pay/wallet endpoint with
     * OkHttp. The response must be 200, and use closes it.
     */
    private fun payFromWallet(ticket: String) {
        val request = Request.Builder().url(backend.url + "sdk/pay/wallet")
            .post("{\"ticket\":\"$ticket\"}".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
    }

    @Test
    fun `instalments come from the plan, a paid instalment lowers the debt, more than the debt is refused`() {
        // A fresh CreditFile("74") gives the instalment plan the contract is expected to list,
        // compared as Ints.
        val before = contract("74")
        val instalments = creditInstalments(CreditFile("74"))
        assertEquals(instalments.map { it.toInt() }, before.installmentGroups.single().installments.map { it.totalAmount })
        assertEquals(CREDIT_PLAN_AMOUNT, before.remainingDebtAmount)
        val first = before.payableInstallment!!

        // One more than the whole debt must be refused.
        val over = RequestCreditInstallmentPaymentConfirmDomain(CREDIT_PLAN_AMOUNT + 1, before.contractTrackingCode)
        assertEquals(Resource.Status.ERROR, last { credit.generateTicketInstallment(over) }.status)

        // The ticket is for the first payable instalment's amount. The debt changes only once the
        // wallet pays it, as the next line checks.
        val ticket = last { credit.generateTicketInstallment(RequestCreditInstallmentPaymentConfirmDomain(first.totalAmount.toLong(), before.contractTrackingCode)) }.data!!.ticket
        assertEquals(CREDIT_PLAN_AMOUNT, contract("74").remainingDebtAmount) // not paid yet
        payFromWallet(ticket)

        val after = contract("74")
        // After payment the debt drops by the first instalment, which is no longer payable, and
        // the second becomes payable.
        assertEquals(CREDIT_PLAN_AMOUNT - instalments[0], after.remainingDebtAmount)
        assertFalse(after.installmentGroups.single().installments[0].payable)
        assertTrue(after.installmentGroups.single().installments[1].payable)
    }

    @Test
    fun `the guarantee cheque is saved from a valid IBAN for the credit's amount and read back with its IBAN's owner`() {
        val iban = "IR970017000000000001234567"
        // The owner's name for the cheque comes from the IBAN profile's only owner entry.
        val owner = last { credit.getIbanProfile(iban) }.data!!.ownersInfo.single()!!
        val cheque = RequestPostChequeDetailsDomain(date = 1_700_000_000_000, iban = iban, amount = CREDIT_PLAN_AMOUNT, bankName = "Bank One",
            chequeId = "5544", ownerName = "${owner.firstName} ${owner.lastName}", nationalCode = null, relative = 0,
            fundProviderCodeDomain = 1, creditId = "76", chequeVersion = 1)
        // replace changes the only "97" in this IBAN, the pair right after "IR", and that altered
        // number must be refused.
        assertEquals(Resource.Status.ERROR, last { credit.postChequeDetails(cheque.copy(iban = iban.replace("97", "98"))) }.status)
        // An amount other than the credit's amount must be refused.
        assertEquals(Resource.Status.ERROR, last { credit.postChequeDetails(cheque.copy(amount = 1_000)) }.status)
        assertEquals("Holder 4567", last { credit.postChequeDetails(cheque) }.data!!.ownerName)

        val read = last { credit.getCreditChequeData(RequestGetChequeDetailsDomain(creditId = "76", fundProviderCodeDomain = "1")) }.data!!
        assertEquals(iban, read.iban)
        assertEquals("5544", read.chequeId)
        assertEquals(ChequeTypeEnumDomain.INDIVIDUAL, read.type)
        // The cheque read back must be INDIVIDUAL with two documents.
        assertEquals(2, read.documents.size)
    }

    @Test
    fun `the activation fee's config and its ticket come through the registered use cases for either payment type`() {
        val config = GlobalContext.get().get<CreditTermsUseCase>()
        val pay = GlobalContext.get().get<CreditGuideUseCase>()
        // Integer arithmetic: a plan of 20_000_000 at 7 per mille gives 140_000, with any fraction
        // dropped.
        val fee = CREDIT_PLAN_AMOUNT * CREDIT_FEE_PER_MILLE / 1000
        for (type in listOf(CreditPaymentType.PAYMENT_STEP, CreditPaymentType.PRE_PAYMENT_STEP)) {
            val request = RequestCreditPaymentStepConfigDomain("75", 1, type)
            // The config gives the fee as text with grouping separators in the default locale, for
            // example "140,000".
            assertEquals("%,d".format(fee), last { config(request) }.data!!.amount)
            val ticket = last { pay(request) }.data!!.ticket
            // The ticket must name a purchase recorded in SDK_PURCHASES for exactly the fee.
            assertEquals(fee, ((backend.state.values[SDK_PURCHASES] as Map<*, *>)[ticket] as Purchase).amount)
            assertEquals(ticket, last { pay(request) }.data!!.ticket) // one fee a credit
        }
    }

    @Test
    fun `the credit config gives the one-time code's length the stand-in sends and the largest upload`() {
        // the app's Retrofit has no RxJava call adapter yet, nor the app a PIN stream registered
        val api = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiDigiPay::class.java)
        // blockingFirst waits for the first config emitted and returns it.
        val config = UseCaseCreditConfigImpl(api, PinResultStream(BehaviorSubject.create()))
            .execute(Unit).blockingFirst()
        assertEquals(CREDIT_OTP_DIGITS, config.otpNumber)
        assertEquals(CREDIT_MAX_UPLOAD_BYTES, config.maxSize)
    }
}
