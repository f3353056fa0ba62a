/*
 * Gives Gson its own adapter for each of three gateway payment request classes, matched on the
 * exact raw class of the requested type; any other type returns null so Gson tries its other
 * factories.
 */
package com.prisalin.remote.model.socialPayment;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class StagFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
        @SuppressWarnings("rawtypes") final TypeAdapter adapter;
        if (RequestPostGatewayPaymentLink.class == rawType) {
            adapter = new RequestPostGatewayPaymentLink$TypeAdapter(gson);
        } else if (RequestUpdateGatewayPath.class == rawType) {
            adapter = new RequestUpdateGatewayPath$TypeAdapter(gson);
        } else if (RequestUpdateGatewayStatus.class == rawType) {
            adapter = new RequestUpdateGatewayStatus$TypeAdapter(gson);
        } else {
            // Any class not listed, including subclasses of the three, ends here.
            return null;
        }
        return (TypeAdapter<T>) adapter;
    }
}
