/*
 * Registers the app's configuration values with Koin as root-scope definitions, each keyed by its
 * type (String, or Boolean for is_debug) plus a named qualifier. Consumers must ask for the exact
 * type and name, such as String with "api_base_url". defineModule wraps each private provider in a
 * BeanDefinition and stores it under that key. Seven values are singletons, computed once on first
 * lookup; sdk_version and user_key are factories, recomputed on every lookup.
 */
package app.di2;

import org.koin.core.registry.ScopeRegistry;
import kotlin.Pair;
import org.koin.core.definition.BeanDefinitionKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import kotlin.text.Charsets;
import android.os.Build;
import android.util.Base64;

import kotlin.collections.CollectionsKt;

import org.koin.core.definition.Kind;

import kotlin.Unit;

public abstract class ConfigModule {
    /**
     * Read only once: api_base_url is a singleton, so the system property is consulted at first
     * resolution and later changes to it are ignored. An overriding value must end in '/' like the
     * fallback, because provideImageUrl appends a path with no separator.
     */
    private static final String provideApiBaseUrl(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // -Dprisalin.api.base.url points the app at another backend (the stand-in on this machine).
        return System.getProperty("prisalin.api.base.url", "https://api.sample.example/");
    }

    /**
     * Follows the same pattern as the API base URL: the property is read once, at first resolution
     * of "web_base_url".
     */
    private static final String provideWebBaseUrl(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return System.getProperty("prisalin.web.base.url", "https://app.sample.example/");
    }

    /**
     * Returns a constant; unlike the URL providers, no system property can change it.
     */
    private static final String provideMarket(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return "GP";
    }

    /**
     * Registered under "flavor". FlavorModule passes this value into the constructor of every
     * check it builds.
     */
    private static final String provideGooglePlayFlavor(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return "googlePlay";
    }

    /**
     * The registering lambda boxes this to Boolean, which matches the Boolean.class key, so a
     * lookup must ask for Boolean with "is_debug".
     */
    private static final boolean provideIsDebug(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return false;
    }

    /**
     * Resolves api_base_url from the same scope at first lookup and appends "sample/api/files/".
     * With the default base, the result is that URL followed by sample/api/files/. If api_base_url
     * cannot be resolved, this lookup fails as well.
     */
    private static final String provideImageUrl(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return ((String) single.get(Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("api_base_url"), null)) + "sample/api/files/";
    }

    private static final String provideApiVersion(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return "2026-06-15";
    }

    /**
     * Runs on every lookup because it is a factory. SDK_INT is the device API level, written as
     * decimal text; for example, 34 becomes "34".
     */
    private static final String provideSdkVersion(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Encodes a fixed 23-byte UTF-8 string as Base64, and NO_WRAP keeps the output free of line
     * breaks. The 23 bytes form seven 3-byte groups plus a 2-byte remainder, giving 8 × 4 = 32
     * characters ending in one '=' pad. Its qualifier is "user_key".
     */
    private static final String provideBasicAuth(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        byte[] bytes = "CLIENT_ID:CLIENT_SECRET".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Runs once, when ModuleKt.module evaluates the declaration for the static field. Each block
     * wraps a BeanDefinition in an instance factory, then calls saveMapping under indexKey(type,
     * qualifier, scope qualifier) with allowOverride false. A second definition with the same key
     * in this module is therefore rejected.
     */
    private static final Unit defineModule(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        SingleInstanceFactory apiBaseUrlFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("api_base_url"), (scope, parameters) -> provideApiBaseUrl((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(apiBaseUrlFactory.getBeanDefinition().getPrimaryType(), apiBaseUrlFactory.getBeanDefinition().getQualifier(), apiBaseUrlFactory.getBeanDefinition().getScopeQualifier()), apiBaseUrlFactory, false);
        // Always false here, because the module is created with createdAtStart false, so
        // singletons are never queued for eager creation.
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(apiBaseUrlFactory);
        }
        new Pair(module, apiBaseUrlFactory);
        SingleInstanceFactory webBaseUrlFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("web_base_url"), (scope, parameters) -> provideWebBaseUrl((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(webBaseUrlFactory.getBeanDefinition().getPrimaryType(), webBaseUrlFactory.getBeanDefinition().getQualifier(), webBaseUrlFactory.getBeanDefinition().getScopeQualifier()), webBaseUrlFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(webBaseUrlFactory);
        }
        new Pair(module, webBaseUrlFactory);
        SingleInstanceFactory marketFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("MARKET"), (scope, parameters) -> provideMarket((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(marketFactory.getBeanDefinition().getPrimaryType(), marketFactory.getBeanDefinition().getQualifier(), marketFactory.getBeanDefinition().getScopeQualifier()), marketFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(marketFactory);
        }
        new Pair(module, marketFactory);
        SingleInstanceFactory flavorFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("flavor"), (scope, parameters) -> provideGooglePlayFlavor((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(flavorFactory.getBeanDefinition().getPrimaryType(), flavorFactory.getBeanDefinition().getQualifier(), flavorFactory.getBeanDefinition().getScopeQualifier()), flavorFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(flavorFactory);
        }
        new Pair(module, flavorFactory);
        // Only this entry is keyed by Boolean.class, so a lookup for String named "is_debug" finds
        // nothing.
        SingleInstanceFactory isDebugFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Boolean.class), QualifierKt.named("is_debug"), (scope, parameters) -> provideIsDebug((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(isDebugFactory.getBeanDefinition().getPrimaryType(), isDebugFactory.getBeanDefinition().getQualifier(), isDebugFactory.getBeanDefinition().getScopeQualifier()), isDebugFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(isDebugFactory);
        }
        new Pair(module, isDebugFactory);
        // image_url reads api_base_url when it is resolved, not when it is registered, so the
        // order of these blocks does not matter.
        SingleInstanceFactory imageUrlFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("image_url"), (scope, parameters) -> provideImageUrl((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(imageUrlFactory.getBeanDefinition().getPrimaryType(), imageUrlFactory.getBeanDefinition().getQualifier(), imageUrlFactory.getBeanDefinition().getScopeQualifier()), imageUrlFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(imageUrlFactory);
        }
        new Pair(module, imageUrlFactory);
        SingleInstanceFactory apiVersionFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("api_version"), (scope, parameters) -> provideApiVersion((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(apiVersionFactory.getBeanDefinition().getPrimaryType(), apiVersionFactory.getBeanDefinition().getQualifier(), apiVersionFactory.getBeanDefinition().getScopeQualifier()), apiVersionFactory, false);
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(apiVersionFactory);
        }
        new Pair(module, apiVersionFactory);
        // No eager-instance check follows a factory, so this definition is never created at start.
        FactoryInstanceFactory sdkVersionFactory = new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("sdk_version"), (scope, parameters) -> provideSdkVersion((Scope) scope, (ParametersHolder) parameters), Kind.Factory, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(sdkVersionFactory.getBeanDefinition().getPrimaryType(), sdkVersionFactory.getBeanDefinition().getQualifier(), sdkVersionFactory.getBeanDefinition().getScopeQualifier()), sdkVersionFactory, false);
        new Pair(module, sdkVersionFactory);
        FactoryInstanceFactory userKeyFactory = new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("user_key"), (scope, parameters) -> provideBasicAuth((Scope) scope, (ParametersHolder) parameters), Kind.Factory, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(userKeyFactory.getBeanDefinition().getPrimaryType(), userKeyFactory.getBeanDefinition().getQualifier(), userKeyFactory.getBeanDefinition().getScopeQualifier()), userKeyFactory, false);
        new Pair(module, userKeyFactory);
        return Unit.INSTANCE;
    }

    /**
     * Static initialisation calls defineModule once; getModule then returns this same Module,
     * which AppModules places first in its list.
     */
    private static final Module module = ModuleKt.module(false, koinModule -> defineModule((Module) koinModule));

    public static final Module getModule() {
        return module;
    }
}
