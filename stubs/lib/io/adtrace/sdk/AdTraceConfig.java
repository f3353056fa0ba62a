// Stand-in for the AdTrace attribution SDK (io.adtrace.sdk), which no registry here serves: the
// app's token, environment, start delay and app secret.
package io.adtrace.sdk;

import android.content.Context;

public class AdTraceConfig {
    final Context context;
    final String appToken;
    final String environment;
    double delayStart;
    long[] appSecret;

    public AdTraceConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setDelayStart(double delayStartSeconds) {
        delayStart = delayStartSeconds;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        appSecret = new long[] {secretId, info1, info2, info3, info4};
    }
}
