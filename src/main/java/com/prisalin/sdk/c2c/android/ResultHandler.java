/*
 * Puts a payment's outcome into an Activity's result Intent, under the keys "code", "error" and
 * "payInfo". Neither method closes the activity, so the caller must still finish it for the result
 * to reach the caller.
 */
package com.prisalin.sdk.c2c.android;

import android.app.Activity;
import android.content.Intent;

import com.prisalin.sdk.c2c.android.domain.error.SdkErrorModel;
import com.prisalin.sdk.c2c.android.domain.model.c2c.PaymentCard2CardDomain;

public final class ResultHandler {
    public enum PAYMENT_STATUS {
        FAILED, CANCELED, SUCCESS, UNAUTHORIZED
    }

    /**
     * Sets RESULT_CANCELED whatever status is passed, and stores status.toString() under "code".
     * The "error" extra is added only when error is non-null.
     */
    public static final void finishWithStatus(Activity activity, PAYMENT_STATUS status,
                                              SdkErrorModel error) {
        Intent responseIntent = new Intent();
        responseIntent.putExtra("code", status.toString());
        if (error != null) {
            responseIntent.putExtra("error", error);
        }
        activity.setResult(Activity.RESULT_CANCELED, responseIntent);
    }

    /**
     * The only path that sets RESULT_OK. It stores the SUCCESS name under "code" and the domain
     * object under "payInfo".
     */
    public static void finishWithSuccess(Activity activity, PaymentCard2CardDomain resultDomain) {
        Intent responseIntent = new Intent();
        responseIntent.putExtra("code", PAYMENT_STATUS.SUCCESS.toString());
        responseIntent.putExtra("payInfo", resultDomain);
        activity.setResult(Activity.RESULT_OK, responseIntent);

    }
}
