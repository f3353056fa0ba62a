/*
 * Supplies Gson with the adapters for three model classes of this package by matching the exact
 * raw class of each requested type. A Gson instance calls create whenever it needs an adapter, and
 * a null result makes it try its other factories.
 */
package com.prisalin.remote.model;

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
        if (Result.class == rawType) {
            adapter = new Result$TypeAdapter(gson);
        } else if (ErrorMessageResponse.class == rawType) {
            adapter = new ErrorMessageResponse$TypeAdapter(gson);
        } else if (ResponseError.class == rawType) {
            adapter = new ResponseError$TypeAdapter(gson);
        } else {
            // Null is Gson's signal that this factory has no adapter, so the next registered
            // factory is asked.
            return null;
        }
        return (TypeAdapter<T>) adapter;
    }
}
