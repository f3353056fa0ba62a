/*
 * Declares the analytics dependencies as seven singleton definitions: a Retrofit client for the
 * Google Analytics base URL, a CrashlyticsApi built from it, four named String values about the
 * device and app, and a TaggedLogger backed by Analytics. defineModule registers each one with the
 * same block of steps, and getModule returns the single module kept in a static field. The factory
 * functions take the scope, and createAnalyticsApi and createAnalytics fetch their inputs from it
 * by class and qualifier name, so the names at registration and at lookup must stay identical.
 */
package analytics.di;

import A6.e_2;

import E6.d_2;

import G6.f_2;

import I6.a_2;

import L6.c_2;

import P6.b_2;

import analytics.api.CrashlyticsApi;

import app.logging.TaggedLogger;

import android.content.res.Resources;
import android.provider.Settings;

import com.prisalin.analytics.analytics.Analytics;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.Kind;

import retrofit2.Retrofit;

public abstract class AnalyticsModule {
   /**
    * Created once when the class loads, with defineModule supplying its definitions; getModule
    * returns this same instance on every call.
    */
   private static final a_2 analyticsModule = b_2.b(false, declaration -> defineModule((a_2) declaration), 1, null);

   // Registers every analytics dependency as a singleton definition.
   private static final Unit defineModule(a_2 module) {
      // Each block below repeats the same steps and changes only the class, qualifier and factory,
      // so a new dependency should copy a whole block.
      c_2 retrofitQualifier = L6.b_2.b("analyticsRetrofit");
      Function2 retrofitDefinition = (scope, params) -> createAnalyticsRetrofit((N6.a_2) scope, (K6.a_2) params);
      M6.c_2.a_2 registry = M6.c_2.e;
      c_2 retrofitRootQualifier = registry.a();
      // Kind.Singleton is reused by all seven definitions, so each yields one shared instance.
      Kind kind = Kind.Singleton;
      List retrofitSecondaryTypes = CollectionsKt.emptyList();
      E6.b_2 retrofitBean = new E6.b_2(retrofitRootQualifier, Reflection.getOrCreateKotlinClass(Retrofit.class), retrofitQualifier, retrofitDefinition, kind, retrofitSecondaryTypes);
      f_2 retrofitFactory = new f_2(retrofitBean);
      module.f(retrofitFactory);
      if (module.e()) {
         module.i(retrofitFactory);
      }
      new d_2(module, retrofitFactory);

      // This definition has no qualifier, which is why createAnalytics asks for CrashlyticsApi
      // with a null one.
      Function2 apiDefinition = (scope, params) -> createAnalyticsApi((N6.a_2) scope, (K6.a_2) params);
      c_2 apiRootQualifier = registry.a();
      List apiSecondaryTypes = CollectionsKt.emptyList();
      E6.b_2 apiBean = new E6.b_2(apiRootQualifier, Reflection.getOrCreateKotlinClass(CrashlyticsApi.class), null, apiDefinition, kind, apiSecondaryTypes);
      f_2 apiFactory = new f_2(apiBean);
      module.f(apiFactory);
      if (module.e()) {
         module.i(apiFactory);
      }
      new d_2(module, apiFactory);

      // Four definitions share the String type, so only the names SCREEN_RESOLUTION, USER_AGENT,
      // PACKAGE_NAME and ANDROID_DEVICE_ID tell them apart.
      c_2 screenResolutionQualifier = L6.b_2.b("SCREEN_RESOLUTION");
      Function2 screenResolutionDefinition = (scope, params) -> getScreenResolution((N6.a_2) scope, (K6.a_2) params);
      c_2 screenResolutionRootQualifier = registry.a();
      List screenResolutionSecondaryTypes = CollectionsKt.emptyList();
      E6.b_2 screenResolutionBean = new E6.b_2(screenResolutionRootQualifier, Reflection.getOrCreateKotlinClass(String.class), screenResolutionQualifier, screenResolutionDefinition, kind, screenResolutionSecondaryTypes);
      f_2 screenResolutionFactory = new f_2(screenResolutionBean);
      module.f(screenResolutionFactory);
      if (module.e()) {
         module.i(screenResolutionFactory);
      }
      new d_2(module, screenResolutionFactory);

      c_2 userAgentQualifier = L6.b_2.b("USER_AGENT");
      Function2 userAgentDefinition = (scope, params) -> getUserAgent((N6.a_2) scope, (K6.a_2) params);
      c_2 userAgentRootQualifier = registry.a();
      List userAgentSecondaryTypes = CollectionsKt.emptyList();
      E6.b_2 userAgentBean = new E6.b_2(userAgentRootQualifier, Reflection.getOrCreateKotlinClass(String.class), userAgentQualifier, userAgentDefinition, kind, userAgentSecondaryTypes);
      f_2 userAgentFactory = new f_2(userAgentBean);
      module.f(userAgentFactory);
      if (module.e()) {
         module.i(userAgentFactory);
      }
      new d_2(module, userAgentFactory);

      c_2 packageNameQualifier = L6.b_2.b("PACKAGE_NAME");
      Function2 packageNameDefinition = (scope, params) -> getAppPackageName((N6.a_2) scope, (K6.a_2) params);
      c_2 packageNameRootQualifier = registry.a();
      List packageNameSecondaryTypes = CollectionsKt.emptyList();
      E6.b_2 packageNameBean = new E6.b_2(packageNameRootQualifier, Reflection.getOrCreateKotlinClass(String.class), packageNameQualifier, packageNameDefinition, kind, packageNameSecondaryTypes);
      f_2 packageNameFactory = new f_2(packageNameBean);
      module.f(packageNameFactory);
      if (module.e()) {
         module.i(packageNameFactory);
      }
      new d_2(module, packageNameFactory);

      c_2 deviceIdQualifier = L6.b_2.b("ANDROID_DEVICE_ID");
      Function2 deviceIdDefinition = (scope, params) -> getAndroidDeviceId((N6.a_2) scope, (K6.a_2) params);
      c_2 deviceIdRootQualifier = registry.a();
      List deviceIdSecondaryTypes = CollectionsKt.emptyList();
      E6.b_2 deviceIdBean = new E6.b_2(deviceIdRootQualifier, Reflection.getOrCreateKotlinClass(String.class), deviceIdQualifier, deviceIdDefinition, kind, deviceIdSecondaryTypes);
      f_2 deviceIdFactory = new f_2(deviceIdBean);
      module.f(deviceIdFactory);
      if (module.e()) {
         module.i(deviceIdFactory);
      }
      new d_2(module, deviceIdFactory);

      c_2 analyticsQualifier = L6.b_2.b("analytics");
      Function2 analyticsDefinition = (scope, params) -> createAnalytics((N6.a_2) scope, (K6.a_2) params);
      c_2 analyticsRootQualifier = registry.a();
      List analyticsSecondaryTypes = CollectionsKt.emptyList();
      // Bound to TaggedLogger rather than Analytics, under the analytics name, so callers request
      // TaggedLogger with that qualifier.
      E6.b_2 analyticsBean = new E6.b_2(analyticsRootQualifier, Reflection.getOrCreateKotlinClass(TaggedLogger.class), analyticsQualifier, analyticsDefinition, kind, analyticsSecondaryTypes);
      f_2 analyticsFactory = new f_2(analyticsBean);
      module.f(analyticsFactory);
      if (module.e()) {
         module.i(analyticsFactory);
      }
      new d_2(module, analyticsFactory);
      return Unit.INSTANCE;
   }

   private static final Retrofit createAnalyticsRetrofit(N6.a_2 scope, K6.a_2 params) {
      // Retrofit rejects a base URL that does not end in a slash; relative paths in CrashlyticsApi
      // resolve under this one.
      return new Retrofit.Builder().baseUrl("https://www.google-analytics.com/").addConverterFactory(W6.a_2.f()).build();
   }

   private static final CrashlyticsApi createAnalyticsApi(N6.a_2 scope, K6.a_2 params) {
      c_2 retrofitQualifier = L6.b_2.b("analyticsRetrofit");
      // The analyticsRetrofit name matches the first definition; Retrofit.create then builds the
      // CrashlyticsApi implementation from the interface's annotations.
      return (CrashlyticsApi) ((Retrofit) scope.c(Reflection.getOrCreateKotlinClass(Retrofit.class), retrofitQualifier, null)).create(CrashlyticsApi.class);
   }

   private static final String getScreenResolution(N6.a_2 scope, K6.a_2 params) {
      // Height comes first, in raw pixels, so a portrait 1080 by 2400 display gives 2400x1080;
      // because this is a singleton, the string keeps whatever orientation held when it was first
      // built.
      return Resources.getSystem().getDisplayMetrics().heightPixels + "x"
            + Resources.getSystem().getDisplayMetrics().widthPixels;
   }

   private static final String getUserAgent(N6.a_2 scope, K6.a_2 params) {
      // System.getProperties().getProperty returns null when http.agent is not set, so this value
      // may be null.
      return System.getProperties().getProperty("http.agent");
   }

   private static final String getAppPackageName(N6.a_2 scope, K6.a_2 params) {
      return e_2.b(scope).getPackageName();
   }

   private static final String getAndroidDeviceId(N6.a_2 scope, K6.a_2 params) {
      // Settings.Secure.getString returns null when the android_id setting has no value.
      return Settings.Secure.getString(e_2.b(scope).getContentResolver(), "android_id");
   }

   private static final TaggedLogger createAnalytics(N6.a_2 scope, K6.a_2 params) {
      // Every request here passes the qualifier string used in defineModule; a misspelt name would
      // not match its registration.
      CrashlyticsApi api = (CrashlyticsApi) scope.c(Reflection.getOrCreateKotlinClass(CrashlyticsApi.class), null, null);
      c_2 packageNameQualifier = L6.b_2.b("PACKAGE_NAME");
      String appPackageName = (String) scope.c(Reflection.getOrCreateKotlinClass(String.class), packageNameQualifier, null);
      c_2 screenResolutionQualifier = L6.b_2.b("SCREEN_RESOLUTION");
      String screenResolution = (String) scope.c(Reflection.getOrCreateKotlinClass(String.class), screenResolutionQualifier, null);
      c_2 userAgentQualifier = L6.b_2.b("USER_AGENT");
      String userAgent = (String) scope.c(Reflection.getOrCreateKotlinClass(String.class), userAgentQualifier, null);
      c_2 deviceIdQualifier = L6.b_2.b("ANDROID_DEVICE_ID");
      String androidDeviceId = (String) scope.c(Reflection.getOrCreateKotlinClass(String.class), deviceIdQualifier, null);
      // The four Strings share one type, so only their position here decides which value goes
      // where; swapping two still compiles.
      return new Analytics(api, "YOUR_TRACKING_ID", "4.4.0", appPackageName, screenResolution, userAgent, androidDeviceId);
   }

   public static final a_2 getModule() {
      return analyticsModule;
   }
}
