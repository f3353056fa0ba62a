/*
 * Gives Gson a dedicated adapter for six transaction and donation detail classes, each built as
 * that class's nested TypeAdapter with the requesting Gson instance. Types are matched by exact
 * raw class, and any other type gets null so that Gson's other factories handle it.
 */
package com.prisalin.remote.model.transactionDetail;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class StagFactory implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> tToken) {
    // Matching uses == on the raw class, so a subclass of a listed model does not get that model's
    // adapter.
    Class<? super T> rawType = tToken.getRawType();
    if (rawType == VoucherExtraInfo.class) {
      return (TypeAdapter<T>) new VoucherExtraInfo.TypeAdapter(gson);
    }
    if (rawType == ResponseTransactionDetailsRemote.class) {
      return (TypeAdapter<T>) new ResponseTransactionDetailsRemote.TypeAdapter(gson);
    }
    if (rawType == ResponseDraftTransActionDetails.class) {
      return (TypeAdapter<T>) new ResponseDraftTransActionDetails.TypeAdapter(gson);
    }
    if (rawType == Result.class) {
      return (TypeAdapter<T>) new Result.TypeAdapter(gson);
    }
    if (rawType == ResponseDraftTransActionDetailsActivityDetail.class) {
      return (TypeAdapter<T>) new ResponseDraftTransActionDetailsActivityDetail.TypeAdapter(gson);
    }
    if (rawType == ResponseDonationHistoryDetailsRemote.class) {
      return (TypeAdapter<T>) new ResponseDonationHistoryDetailsRemote.TypeAdapter(gson);
    }
    // Unlisted types, including subclasses of the classes above, return null and fall back to
    // Gson's other adapters.
    return null;
  }
}
