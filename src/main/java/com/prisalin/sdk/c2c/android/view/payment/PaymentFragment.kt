/*
 * Runs the card-to-card transfer screen from the parameters in the fragment's arguments. The
 * view's buttons call sendOtp and pay, and each builds its requests from the source and
 * destination CardProfile. last() collects the repository's Flow on a main-thread scope that
 * onDestroy cancels. Every ending goes through the hosting activity. A missing card or a failed
 * call ends it with FAILED, and a back press ends it with CANCELED. A paid transfer hands its
 * receipt to ResultHandler.finishWithSuccess before the activity closes.
 */
package com.prisalin.sdk.c2c.android.view.payment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyPaymentC2CDomain
import com.prisalin.mini_domain.model.cardToCard.RequestC2CDynamicPinDomain
import com.prisalin.mini_domain.model.cardToCard.RequestC2CPanDtoC2CDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain.PanTypeEnum
import com.prisalin.sdk.c2c.CardProfile
import com.prisalin.sdk.c2c.DigipayC2cParams
import com.prisalin.sdk.c2c.R
import com.prisalin.sdk.c2c.android.ResultHandler
import com.prisalin.sdk.c2c.android.domain.error.SdkErrorModel
import com.prisalin.sdk.c2c.android.domain.model.c2c.PaymentCard2CardDomain
import com.prisalin.sdk.c2c.android.view.OnBackPressedListener
import com.prisalin.sdk.c2c.android.view.activity.PaymentActivity
import cv.CardToCardRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * The card-to-card payment of PaymentActivity: the source card's one-time code (sendOtp), then the
 * transfer with that code and the CVV2 (paymentCard2CardAction) over the app's CardToCardRepository.
 * The cards travel as the amount screen gave them (a saved card's index, or a number the repository encrypts) with
 * its bank code.
 */
class PaymentFragment : Fragment(), OnBackPressedListener {

    /**
     * Dispatchers.Main makes listener calls and finish run on the UI thread. Cancelling the scope
     * in onDestroy stops any call still being collected.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Resolved from Koin's global context on first use. Koin must therefore be started with a
     * CardToCardRepository before either button is tapped.
     */
    private val repository: CardToCardRepository by lazy { GlobalContext.get().get() }
    /**
     * Read from the arguments on every access. It is null when the fragment was not made through
     * newInstance, and then every request ends as an internal error.
     */
    private val params: DigipayC2cParams? get() = arguments?.getParcelable(ARG_PARAMS)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(R.layout.c2c_fragment_payment, container, false)

    /**
     * Registers this fragment with PaymentActivity so that back presses reach onBackPressed. Under
     * any other activity the registration is skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? PaymentActivity)?.setListener(this)
        view.findViewById<TextView>(R.id.text_view_amount).text = params?.amount
        view.findViewById<Button>(R.id.button_otp).setOnClickListener { sendOtp() }
        view.findViewById<Button>(R.id.button_pay).setOnClickListener {
            pay(
                view.findViewById<EditText>(R.id.edit_text_pin).text.toString(),
                view.findViewById<EditText>(R.id.edit_text_cvv2).text.toString()
            )
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() = finish(ResultHandler.PAYMENT_STATUS.CANCELED, SdkErrorModel.canceledError())

    /** A card's kind as the amount screen gave it (a saved card's index or a number), else a number. */
    private fun typeOf(card: CardProfile) = card.type?.toString() ?: PanTypeEnum.ENCRYPTED.type

    /** The bank: the amount screen's bank code, else the card's bank id. */
    private fun bankCode(card: CardProfile) = params?.code ?: "%03d".format(card.bankId ?: 0)

    /**
     * A null card gives null, which the callers turn into a FAILED ending. Bank code example: with
     * no params code and a bankId of 17 the code is "017"; with no bank id it is "000".
     */
    private fun pan(card: CardProfile?) = card?.let {
        RequestC2CPanDtoC2CDomain(it.expiryDate, typeOf(it), it.pan, bankCode(it))
    }

    private fun sendOtp() {
        // Both cards must be present. The first missing one ends the payment with an internal
        // error before any request goes out.
        val source = pan(params?.sourceCard) ?: return finish(ResultHandler.PAYMENT_STATUS.FAILED, SdkErrorModel.internalError())
        val destination = pan(params?.destinationCard) ?: return finish(ResultHandler.PAYMENT_STATUS.FAILED, SdkErrorModel.internalError())
        // An amount that is not a plain whole number, such as "1,000", reaches the request as
        // null. The code request's success does nothing here; only its error ends the screen.
        last(repository.sendOtp(RequestC2CDynamicPinDomain(params?.amount?.toLongOrNull(), source, destination))) {}
    }

    private fun pay(pin: String, cvv2: String) {
        val source = params?.sourceCard ?: return finish(ResultHandler.PAYMENT_STATUS.FAILED, SdkErrorModel.internalError())
        val destination = params?.destinationCard ?: return finish(ResultHandler.PAYMENT_STATUS.FAILED, SdkErrorModel.internalError())
        // The request's bank code is the source card's. The certificate name falls back to "xfer"
        // when the params carry none, and neither card nor a recommendation is saved.
        val request = RequestBodyPaymentC2CDomain(
            destFullName = destination.holderName, bankCode = bankCode(source),
            amount = params?.amount, certName = params?.xferCert ?: "xfer", pin = pin, cvv2 = cvv2,
            destinationPostfix = destination.postfix, destinationPrefix = destination.prefix,
            destinationCardIndex = destination.pan, destinationCardPan = destination.pan,
            sourcePostfix = source.postfix, sourcePrefix = source.prefix, sourceCardIndex = source.pan,
            sourceCardPan = source.pan, sourceExpireData = source.expiryDate, message = params?.description,
            saveDestination = false, saveRecommendation = false, typeSource = typeOf(source), typeDestination = typeOf(destination)
        )
        // If the fragment is no longer attached, the success is dropped and nothing is reported.
        last(repository.paymentCard2CardAction(request)) { paid ->
            val activity = activity ?: return@last
            ResultHandler.finishWithSuccess(
                activity,
                PaymentCard2CardDomain.newPaymentCard2CardDomain()
                    .setAmount(paid?.amount).setStatus(paid?.status).setTitle(paid?.title)
                    .setMessage(paid?.message).setColor(paid?.color).setImageId(paid?.imageId)
                    .build()
            )
            activity.finish()
        }
    }

    /** Runs a repository call; its success's data goes to onSuccess, an error ends the payment. */
    private fun <T> last(call: Flow<Resource<T>>, onSuccess: (T?) -> Unit) = scope.launch {
        call.collect {
            when (it.status) {
                Resource.Status.SUCCESS -> onSuccess(it.data)
                // Any status other than SUCCESS and ERROR is ignored. Each SUCCESS emission calls
                // onSuccess again.
                Resource.Status.ERROR -> finish(ResultHandler.PAYMENT_STATUS.FAILED,
                    SdkErrorModel("failed", it.error?.message, -1, 1))
                else -> Unit
            }
        }
    }

    /**
     * Does nothing once the fragment is detached from its activity. Otherwise ResultHandler gets
     * the status and error, and then the activity closes.
     */
    private fun finish(status: ResultHandler.PAYMENT_STATUS, error: SdkErrorModel) {
        val activity = activity ?: return
        ResultHandler.finishWithStatus(activity, status, error)
        activity.finish()
    }

    companion object {
        /**
         * This key matches the extra Card2CardSdk puts on PaymentActivity's Intent, so the same
         * name carries the params from start to this screen.
         */
        private const val ARG_PARAMS = "C2C_PARAMS"

        @JvmStatic
        fun newInstance(params: DigipayC2cParams?) = PaymentFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_PARAMS, params) }
        }
    }
}
