/*
 * Gives Gson a dedicated adapter for each of six card cash-out request and response classes,
 * chosen by the raw class of the requested type. Any other type gets null, so Gson falls back to
 * its other factories. Each adapter receives the Gson instance.
 */
package com.prisalin.remote.model.cashOutCard;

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
        // The == test on Class objects matches only the exact class, so a subclass of any listed
        // class is not handled here and ends at the null branch.
        if (ResponseCardsItemRemote.class == rawType) {
            adapter = new ResponseCardsItemRemote$TypeAdapter(gson);
        } else if (RequestRegisterCardCashOutTargetPanRemote.class == rawType) {
            adapter = new RequestRegisterCardCashOutTargetPanRemote$TypeAdapter(gson);
        } else if (ResponseGetCashOutInfoRemote.class == rawType) {
            adapter = new ResponseGetCashOutInfoRemote$TypeAdapter(gson);
        } else if (ResponseRegisterCardCashOutRemote.class == rawType) {
            adapter = new ResponseRegisterCardCashOutRemote$TypeAdapter(gson);
        } else if (ResponsePostCardSourceRemote.class == rawType) {
            adapter = new ResponsePostCardSourceRemote$TypeAdapter(gson);
        } else if (RequestRegisterCardCashOutRemote.class == rawType) {
            adapter = new RequestRegisterCardCashOutRemote$TypeAdapter(gson);
        } else {
            return null;
        }
        // The unchecked cast holds because the branch was picked by rawType being the very class
        // the chosen adapter handles.
        return (TypeAdapter<T>) adapter;
    }
}
