package com.prisalin.remote.model.user;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Gson factory for the user request and response models. It maps each listed class to its nested
 * TypeAdapter; ResponseTacRemote and RequestBodyUpdateUserInfo, which declare none, to Gson's
 * reflective one.
 */
public final class StagFactory implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> tToken) {
    Class<? super T> rawType = tToken.getRawType();
    if (rawType == RequestBodyRefreshToken.class) {
      return (TypeAdapter<T>) new RequestBodyRefreshToken.TypeAdapter(gson);
    }
    if (rawType == ResponseActivation.class) {
      return (TypeAdapter<T>) new ResponseActivation.TypeAdapter(gson);
    }
    if (rawType == ResponseTacRemote.class) {
      return gson.getDelegateAdapter(this, tToken);
    }
    if (rawType == RequestBodyUpdateUserInfo.class) {
      return gson.getDelegateAdapter(this, tToken);
    }
    // Any other type, including subclasses of these, gets null, so Gson tries its other factories.
    return null;
  }
}
