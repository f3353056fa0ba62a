package app.di2;

import android.os.Build;
import android.util.Base64;

import kotlin.collections.CollectionsKt;

import org.koin.core.definition.Kind;

import q5.j_2;

/**
 * Most values here share type String and differ only by qualifier. Consumers must ask with the
 * exact qualifier name, and reusing a name would make two definitions collide.
 */
public abstract class ConfigModule {
    private static final String provideApiBaseUrl(N6.a_2 single, K6.a_2 it) {
        D5.i_2.f(single, "$this$single");
        D5.i_2.f(it, "it");
        // -Dprisalin.api.base.url points the app at another backend (the stand-in on this machine).
        return System.getProperty("prisalin.api.base.url", "https://api.sample.example/");
    }

    private static final String provideWebBaseUrl(N6.a_2 single, K6.a_2 it) {
        D5.i_2.f(single, "$this$single");
        D5.i_2.f(it, "it");
        return System.getProperty("prisalin.web.base.url", "https://app.sample.example/");
    }

    private static final String provideMarket(N6.a_2 single, K6.a_2 it) {
        D5.i_2.f(single, "$this$single");
        D5.i_2.f(it, "it");
        return "GP";
    }

    private static final String provideGooglePlayFlavor(N6.a_2 single, K6.a_2 it) {
        D5.i_2.f(single, "$this$single");
        D5.i_2.f(it, "it");
        return "googlePlay";
    }

    private static final boolean provideIsDebug(N6.a_2 single, K6.a_2 it) {
        D5.i_2.f(single, "$this$single");
        D5.i_2.f(it, "it");
        return false;
    }

    private static final String provideImageUrl(N6.a_2 $this$single, K6.a_2 it) {
        D5.i_2.f($this$single, "$this$single");
        D5.i_2.f(it, "it");
        // Joins by plain concatenation. The base ends with '/' and the suffix starts without one,
        // so changing either side can drop or double the slash.
        return ((String) $this$single.c(D5.k_2.b(String.class), L6.b_2.b("api_base_url"), null)) + "sample/api/files/";
    }

    private static final String provideApiVersion(N6.a_2 single, K6.a_2 it) {
        D5.i_2.f(single, "$this$single");
        D5.i_2.f(it, "it");
        return "2026-06-15";
    }

    private static final String provideSdkVersion(N6.a_2 factory, K6.a_2 it) {
        D5.i_2.f(factory, "$this$factory");
        D5.i_2.f(it, "it");
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Encodes the "id:secret" pair as Basic-auth style Base64 on every request, since this is a
     * Factory. Callers read it under the qualifier "user_key", not a name matching the method.
     */
    private static final String provideBasicAuth(N6.a_2 factory, K6.a_2 it) {
        D5.i_2.f(factory, "$this$factory");
        D5.i_2.f(it, "it");
        byte[] bytes = "CLIENT_ID:CLIENT_SECRET".getBytes(L5.a_2.b);
        D5.i_2.e(bytes, "getBytes(...)");
        // 2 即 Base64.NO_WRAP
        return Base64.encodeToString(bytes, 2);
    }

    private static final j_2 defineModule(I6.a_2 module) {
        D5.i_2.f(module, "$this$module");
        // Kind.Singleton: the container builds this value once and shares it. The sdk_version and
        // user_key entries further down use Kind.Factory instead and are rebuilt per request.
        G6.f_2 apiBaseUrlFactory = new G6.f_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(String.class), L6.b_2.b("api_base_url"), (scope, parameters) -> provideApiBaseUrl((N6.a_2) scope, (K6.a_2) parameters), Kind.Singleton, CollectionsKt.j()));
        module.f(apiBaseUrlFactory);
        if (module.e()) {
            module.i(apiBaseUrlFactory);
        }
        new E6.d_2(module, apiBaseUrlFactory);
        G6.f_2 webBaseUrlFactory = new G6.f_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(String.class), L6.b_2.b("web_base_url"), (scope, parameters) -> provideWebBaseUrl((N6.a_2) scope, (K6.a_2) parameters), Kind.Singleton, CollectionsKt.j()));
        module.f(webBaseUrlFactory);
        if (module.e()) {
            module.i(webBaseUrlFactory);
        }
        new E6.d_2(module, webBaseUrlFactory);
        G6.f_2 marketFactory = new G6.f_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(String.class), L6.b_2.b("MARKET"), (scope, parameters) -> provideMarket((N6.a_2) scope, (K6.a_2) parameters), Kind.Singleton, CollectionsKt.j()));
        module.f(marketFactory);
        if (module.e()) {
            module.i(marketFactory);
        }
        new E6.d_2(module, marketFactory);
        G6.f_2 flavorFactory = new G6.f_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(String.class), L6.b_2.b("flavor"), (scope, parameters) -> provideGooglePlayFlavor((N6.a_2) scope, (K6.a_2) parameters), Kind.Singleton, CollectionsKt.j()));
        module.f(flavorFactory);
        if (module.e()) {
            module.i(flavorFactory);
        }
        new E6.d_2(module, flavorFactory);
        // Typed as Boolean, not String, so lookups must ask for Boolean with "is_debug". The
        // provider always returns false.
        G6.f_2 isDebugFactory = new G6.f_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(Boolean.class), L6.b_2.b("is_debug"), (scope, parameters) -> provideIsDebug((N6.a_2) scope, (K6.a_2) parameters), Kind.Singleton, CollectionsKt.j()));
        module.f(isDebugFactory);
        if (module.e()) {
            module.i(isDebugFactory);
        }
        new E6.d_2(module, isDebugFactory);
        G6.f_2 imageUrlFactory = new G6.f_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(String.class), L6.b_2.b("image_url"), (scope, parameters) -> provideImageUrl((N6.a_2) scope, (K6.a_2) parameters), Kind.Singleton, CollectionsKt.j()));
        module.f(imageUrlFactory);
        if (module.e()) {
            module.i(imageUrlFactory);
        }
        new E6.d_2(module, imageUrlFactory);
        G6.f_2 apiVersionFactory = new G6.f_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(String.class), L6.b_2.b("api_version"), (scope, parameters) -> provideApiVersion((N6.a_2) scope, (K6.a_2) parameters), Kind.Singleton, CollectionsKt.j()));
        module.f(apiVersionFactory);
        if (module.e()) {
            module.i(apiVersionFactory);
        }
        new E6.d_2(module, apiVersionFactory);
        // This is a Factory, so Build.VERSION.SDK_INT is read and turned into a decimal string on
        // every request.
        G6.a_2 sdkVersionFactory = new G6.a_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(String.class), L6.b_2.b("sdk_version"), (scope, parameters) -> provideSdkVersion((N6.a_2) scope, (K6.a_2) parameters), Kind.Factory, CollectionsKt.j()));
        module.f(sdkVersionFactory);
        new E6.d_2(module, sdkVersionFactory);
        G6.a_2 userKeyFactory = new G6.a_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(String.class), L6.b_2.b("user_key"), (scope, parameters) -> provideBasicAuth((N6.a_2) scope, (K6.a_2) parameters), Kind.Factory, CollectionsKt.j()));
        module.f(userKeyFactory);
        new E6.d_2(module, userKeyFactory);
        return j_2.a;
    }

    private static final I6.a_2 module = P6.b_2.b(false, koinModule -> defineModule((I6.a_2) koinModule), 1, null);

    public static final I6.a_2 getModule() {
        return module;
    }
}
