/*
 * Turns a RegisterCashOutApiResponse into the domain RegisterCashOutResponse;
 * UseCaseRegisterCashOutImpl applies the shared instance to each response that the registration
 * request emits.
 */
package com.prisalin.app.android.domain.usecase.cashout.iban

import com.prisalin.app.android.data.model.cashout.RegisterCashOutApiResponse
import com.prisalin.app.android.domain.model.cashout.RegisterCashOutResponse
import io.reactivex.functions.Function

internal class RegisterCashOutMapper : Function<RegisterCashOutApiResponse, RegisterCashOutResponse> {

    companion object {
        /**
         * Exposed only through the Function type; the mapper keeps no state, so one object serves
         * every map call.
         */
        val instance: Function<RegisterCashOutApiResponse, RegisterCashOutResponse> =
            RegisterCashOutMapper()
    }

    override fun apply(it: RegisterCashOutApiResponse): RegisterCashOutResponse {
        return it.run {
            // Copies loyality, tacUrl and the description unchanged and applies no defaults, unlike
            // CashoutInfoMapper.
            RegisterCashOutResponse(loyality(), tacUrl(), description())
        }
    }
}
