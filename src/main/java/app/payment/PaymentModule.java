package app.payment;

import com.prisalin.sdk_payment.di.ModuleSdkPaymentKt;

import org.koin.core.module.Module;

/** The app's PaymentSdk (the payment SDK that the main activity and the screens pay through). */
public abstract class PaymentModule {
    public static final Module getModule() {
        return ModuleSdkPaymentKt.getSdkPaymentModule();
    }
}
