/*
 * Gives Gson a dedicated adapter for fifteen traffic-infringement model classes, each one the
 * class's nested TypeAdapter built with the Gson instance that asked for it. Gson calls create for
 * each type it needs to read or write. Matching is by exact class identity, so subclasses and
 * unrelated types fall through to null. A null return tells Gson to try its other factories. The
 * factory takes effect only once it is registered on the GsonBuilder that builds that Gson.
 */
package com.prisalin.remote.model.trafficInfringement;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class StagFactory implements TypeAdapterFactory {
  /**
   * The unchecked cast is sound because each branch runs only when T's raw class is the adapter's
   * own class: for T = PayDescription, the result is PayDescription.TypeAdapter.
   */
  @SuppressWarnings("unchecked")
  @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> tToken) {
    // getRawType drops any type arguments, so the checks below compare plain Class objects with
    // ==.
    Class<? super T> rawType = tToken.getRawType();
    if (rawType == ResponseTrafficInfringementDeleteDescriptionRemote.class) {
      // A fresh adapter is built on each call; Gson caches the adapter per type, so this normally
      // runs once per type for each Gson instance.
      return (TypeAdapter<T>) new ResponseTrafficInfringementDeleteDescriptionRemote.TypeAdapter(gson);
    }
    if (rawType == RequestTrafficInfringementListRemote.class) {
      return (TypeAdapter<T>) new RequestTrafficInfringementListRemote.TypeAdapter(gson);
    }
    if (rawType == PayDescription.class) {
      return (TypeAdapter<T>) new PayDescription.TypeAdapter(gson);
    }
    if (rawType == ResponseTrafficInfringementDeleteRecommendationRemote.class) {
      return (TypeAdapter<T>) new ResponseTrafficInfringementDeleteRecommendationRemote.TypeAdapter(gson);
    }
    if (rawType == LandingConfig.class) {
      return (TypeAdapter<T>) new LandingConfig.TypeAdapter(gson);
    }
    if (rawType == CampaignInfo.class) {
      return (TypeAdapter<T>) new CampaignInfo.TypeAdapter(gson);
    }
    if (rawType == ResponseTrafficInfringementConfigRemote.class) {
      return (TypeAdapter<T>) new ResponseTrafficInfringementConfigRemote.TypeAdapter(gson);
    }
    if (rawType == RequestTrafficInfringementGetTicketRemote.class) {
      return (TypeAdapter<T>) new RequestTrafficInfringementGetTicketRemote.TypeAdapter(gson);
    }
    if (rawType == ResponseTrafficInfringementGetRecommendationsRemote.class) {
      return (TypeAdapter<T>) new ResponseTrafficInfringementGetRecommendationsRemote.TypeAdapter(gson);
    }
    if (rawType == ResponseTrafficInfringementPlateDetailDtoRemote.class) {
      return (TypeAdapter<T>) new ResponseTrafficInfringementPlateDetailDtoRemote.TypeAdapter(gson);
    }
    if (rawType == ResponseTrafficInfringementMotorPlateRemote.class) {
      return (TypeAdapter<T>) new ResponseTrafficInfringementMotorPlateRemote.TypeAdapter(gson);
    }
    if (rawType == Description.class) {
      return (TypeAdapter<T>) new Description.TypeAdapter(gson);
    }
    if (rawType == ResponseTrafficInfringementCarPlateRemote.class) {
      return (TypeAdapter<T>) new ResponseTrafficInfringementCarPlateRemote.TypeAdapter(gson);
    }
    if (rawType == TacInfo.class) {
      return (TypeAdapter<T>) new TacInfo.TypeAdapter(gson);
    }
    if (rawType == ResponseTrafficInfringementGetTicketRemote.class) {
      return (TypeAdapter<T>) new ResponseTrafficInfringementGetTicketRemote.TypeAdapter(gson);
    }
    // Null means this factory does not handle the type, so Gson moves on to its next factory.
    return null;
  }
}
