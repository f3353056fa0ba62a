/*
 * Hosts the payment flow. It requires a parcelable under the C2C_PARAMS extra and closes itself if
 * that extra is missing. When the extra is present, it places a PaymentFragment built from those
 * params into the container. On API 23 and above it also turns the status bar white with dark
 * icons. Back presses go to a registered OnBackPressedListener when one is set, and otherwise to
 * the default behaviour.
 */
package com.prisalin.sdk.c2c.android.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.prisalin.sdk.c2c.DigipayC2cParams;
import com.prisalin.sdk.c2c.R;
import com.prisalin.sdk.c2c.android.view.OnBackPressedListener;
import com.prisalin.sdk.c2c.android.view.payment.PaymentFragment;

public class PaymentActivity extends Activity {

    private OnBackPressedListener listener;

    public void setListener(OnBackPressedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        if (listener != null) listener.onBackPressed();
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("C2C_PARAMS")) {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragment = fragmentManager
                    .findFragmentById(R.id.frame_layout_payment_container);
            // The fragment is added only when the container is empty, so a recreated activity
            // keeps its restored fragment instead of stacking a second one.
            if (fragment == null) {
                DigipayC2cParams digipayParams = bundle.getParcelable("C2C_PARAMS");
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_layout_payment_container,
                                PaymentFragment.newInstance(digipayParams), PaymentFragment.class.getSimpleName())
                        .commit();
            }
            // The light status bar flag needs API 23, so older versions keep the default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
                }
            }
        } else finish();
    }
}
