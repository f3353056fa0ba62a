package app.analytics;

import org.koin.android.ext.koin.ModuleExtKt;

import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import com.prisalin.app.android.analytics.AnalyticsTracker;
import org.koin.core.parameter.ParametersHolder;
import app.tracking.AnalyticsEventTracker;
import app.tracking.FcmTokenSync;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.module.Module;

import org.koin.dsl.ModuleKt;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.koin.core.registry.ScopeRegistry;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import kotlin.Pair;

import org.koin.core.scope.Scope;

import usecase.TokenReader;
import usecase.TokenWriter;

import app.storage.TokenStore;

import org.koin.core.definition.Kind;

import kotlin.Unit;

/**
 * Koin definitions for analytics and token sync. The module is built once when the class
 * initializes, so getModule always returns that same instance.
 */
public abstract class AnalyticsModule {
    /**
     * In module$default, mask 1 marks the first argument as defaulted, so the literal false passed
     * there is not used.
     */
    private static final Module analyticsModule =
            ModuleKt.module(false, module -> createModule((Module) module));

    private static final Unit createModule(Module koinModule) {
        Intrinsics.checkNotNullParameter(koinModule, "$this$module");
        
        // Provide TokenWriter
        Function2 funInterfaced =
                (scope, parameters) -> provideAnalyticsHelper((Scope) scope, (ParametersHolder) parameters);
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        Qualifier rootQualifier = companion.getRootScopeQualifier();
        // Factory kind: each TokenWriter lookup builds a new instance with the TokenStore resolved
        // at that moment.
        Kind kind = Kind.Factory;
        List emptyList = CollectionsKt.emptyList();
        BeanDefinition beanDefinition3 =
                new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(TokenWriter.class), null, funInterfaced, kind, emptyList);
        FactoryInstanceFactory factoryInstanceFactory =
                new FactoryInstanceFactory(beanDefinition3);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(factoryInstanceFactory.getBeanDefinition().getPrimaryType(), factoryInstanceFactory.getBeanDefinition().getQualifier(), factoryInstanceFactory.getBeanDefinition().getScopeQualifier()), factoryInstanceFactory, false);


        new Pair(koinModule, factoryInstanceFactory);

        // Provide AnalyticsEventTracker
        Function2 function22 =
                (scope, parameters) -> provideAnalyticsService((Scope) scope, (ParametersHolder) parameters);
        // Registered as AnalyticsTracker under the "firebase" qualifier. Only lookups naming
        // "firebase" get the AnalyticsEventTracker; an unqualified AnalyticsTracker lookup does not
        // match it.
        Qualifier qualifier3 = QualifierKt.named("firebase");
        Qualifier rootQualifier3 = companion.getRootScopeQualifier();
        Kind kind3 = Kind.Singleton;
        emptyList = CollectionsKt.emptyList();
        BeanDefinition beanDefinition22 =
                new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), qualifier3, function22, kind3, emptyList);
        SingleInstanceFactory single = new SingleInstanceFactory(beanDefinition22);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(single.getBeanDefinition().getPrimaryType(), single.getBeanDefinition().getQualifier(), single.getBeanDefinition().getScopeQualifier()), single, false);
        // These singletons are created at start only when the module itself is flagged for it.
        if (koinModule.getCreatedAtStart()) {
            koinModule.getEagerInstances().add(single);
        }

        new Pair(koinModule, single);

        // Provide FcmTokenSync
        Function2 configService =
                (scope, parameters) -> provideConfigService((Scope) scope, (ParametersHolder) parameters);
        Qualifier configRootQualifier = companion.getRootScopeQualifier();
        emptyList = CollectionsKt.emptyList();
        BeanDefinition configBeanDefinition =
                new BeanDefinition(configRootQualifier, Reflection.getOrCreateKotlinClass(FcmTokenSync.class), null, configService, kind3, emptyList);
        
        SingleInstanceFactory configSingleInstanceFactory =
                new SingleInstanceFactory(configBeanDefinition);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(configSingleInstanceFactory.getBeanDefinition().getPrimaryType(), configSingleInstanceFactory.getBeanDefinition().getQualifier(), configSingleInstanceFactory.getBeanDefinition().getScopeQualifier()), configSingleInstanceFactory, false);
        // Unlike the other singletons, FcmTokenSync is always queued for creation at start.
        // TokenWriter's TokenStore and a TokenReader must therefore be resolvable when the
        // container starts, or startup fails.
        koinModule.getEagerInstances().add(configSingleInstanceFactory);

        new Pair(koinModule, configSingleInstanceFactory);

        // Provide FirebaseAnalytics
        Function2 firebaseAnalyticsFunction =
                (scope, parameters) -> provideFirebaseAnalytics((Scope) scope, (ParametersHolder) parameters);
        Qualifier rootQualifier2 = companion.getRootScopeQualifier();
        emptyList = CollectionsKt.emptyList();
        BeanDefinition beanDefinition2 =
                new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), null, firebaseAnalyticsFunction, kind3, emptyList);
        SingleInstanceFactory singleInstanceFactory2 =
                new SingleInstanceFactory(beanDefinition2);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(singleInstanceFactory2.getBeanDefinition().getPrimaryType(), singleInstanceFactory2.getBeanDefinition().getQualifier(), singleInstanceFactory2.getBeanDefinition().getScopeQualifier()), singleInstanceFactory2, false);
        if (koinModule.getCreatedAtStart()) {
            koinModule.getEagerInstances().add(singleInstanceFactory2);
        }

        new Pair(koinModule, singleInstanceFactory2);

        return Unit.INSTANCE;
    }

    /**
     * The parameter holder is not read; the writer depends only on the TokenStore from the scope.
     */
    private static final TokenWriter provideAnalyticsHelper(Scope scope, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new TokenWriter(
                (TokenStore)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(TokenStore.class),
                                null,
                                null));
    }

    private static final AnalyticsTracker provideAnalyticsService(Scope scope, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        FirebaseAnalytics analytics =
                (FirebaseAnalytics)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class),
                                null,
                                null);
        // This lookup uses the "analytics" qualifier, not "firebase", the qualifier this result is
        // registered under, so it does not resolve to itself.
        AnalyticsTracker logger =
                (AnalyticsTracker)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(AnalyticsTracker.class),
                                QualifierKt.named("analytics"),
                                null);
        return new AnalyticsEventTracker(analytics, logger);
    }

    private static final FcmTokenSync provideConfigService(Scope scope, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new FcmTokenSync(
                (TokenWriter)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(TokenWriter.class),
                                null,
                                null),
                (TokenReader)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(TokenReader.class),
                                null,
                                null));
    }

    /**
     * Needs an Android context registered with Koin; androidContext throws if none was given.
     */
    private static final FirebaseAnalytics provideFirebaseAnalytics(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return FirebaseAnalytics.getInstance(
                ModuleExtKt.androidContext($this$single));
    }

    
    /**
     * Load this module into Koin. Its singletons are built on first lookup unless queued for
     * creation at start.
     */
    public static final Module getModule() {
        return analyticsModule;
    }
}
