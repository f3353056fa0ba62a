package app.analytics;

import koin.android.AndroidContextResolver;

import app.di.FactoryInstanceFactory;
import app.di.SingleInstanceFactory;
import app.logging.TaggedLogger;
import app.parameters.ParameterHolder;
import app.tracking.AnalyticsEventTracker;
import app.tracking.FcmTokenSync;

import functions.DefinitionFunction;

import runtime.Intrinsics;
import runtime.Reflection;

import koin.module.KoinModule;

import koin.dsl.ModuleDsl;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import kotlin.collections.k_2;

import koin.registry.ScopeRegistry;

import koin.qualifier.Qualifier;
import koin.qualifier.QualifierKt;

import koin.definition.BeanDefinition;
import koin.definition.DefinitionRegistrar;

import koin.scope.Scope;

import app.token.TokenReader;
import app.token.TokenWriter;

import app.storage.TokenStore;

import org.koin.core.definition.Kind;

import base.Unit;

/**
 * Koin definitions for analytics and token sync. The module is built once when the class
 * initializes, so getModule always returns that same instance.
 */
public abstract class AnalyticsModule {
    /**
     * In module$default, mask 1 marks the first argument as defaulted, so the literal false passed
     * there is not used.
     */
    private static final KoinModule analyticsModule =
            ModuleDsl.module$default(false, module -> createModule((KoinModule) module), 1, null);

    private static final Unit createModule(KoinModule koinModule) {
        Intrinsics.checkNotNullParameter(koinModule, "$this$module");
        
        // Provide TokenWriter
        DefinitionFunction funInterfaced =
                (scope, parameters) -> provideAnalyticsHelper((Scope) scope, (ParameterHolder) parameters);
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        Qualifier rootQualifier = companion.getRootQualifier();
        // Factory kind: each TokenWriter lookup builds a new instance with the TokenStore resolved
        // at that moment.
        Kind kind = Kind.Factory;
        List emptyList = k_2.j();
        BeanDefinition beanDefinition3 =
                new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(TokenWriter.class), null, funInterfaced, kind, emptyList);
        FactoryInstanceFactory factoryInstanceFactory =
                new FactoryInstanceFactory(beanDefinition3);
        koinModule.indexPrimaryType(factoryInstanceFactory);


        new DefinitionRegistrar(koinModule, factoryInstanceFactory);

        // Provide AnalyticsEventTracker
        DefinitionFunction function22 =
                (scope, parameters) -> provideAnalyticsService((Scope) scope, (ParameterHolder) parameters);
        // Registered as TaggedLogger under the "firebase" qualifier. Only lookups naming
        // "firebase" get the AnalyticsEventTracker; an unqualified TaggedLogger lookup does not
        // match it.
        Qualifier qualifier3 = QualifierKt.named("firebase");
        Qualifier rootQualifier3 = companion.getRootQualifier();
        Kind kind3 = Kind.Singleton;
        emptyList = k_2.j();
        BeanDefinition beanDefinition22 =
                new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(TaggedLogger.class), qualifier3, function22, kind3, emptyList);
        SingleInstanceFactory single = new SingleInstanceFactory(beanDefinition22);
        koinModule.indexPrimaryType(single);
        // These singletons are created at start only when the module itself is flagged for it.
        if (koinModule.isCreatedAtStart()) {
            koinModule.prepareForCreationAtStart(single);
        }

        new DefinitionRegistrar(koinModule, single);

        // Provide FcmTokenSync
        DefinitionFunction configService =
                (scope, parameters) -> provideConfigService((Scope) scope, (ParameterHolder) parameters);
        Qualifier configRootQualifier = companion.getRootQualifier();
        emptyList = k_2.j();
        BeanDefinition configBeanDefinition =
                new BeanDefinition(configRootQualifier, Reflection.getOrCreateKotlinClass(FcmTokenSync.class), null, configService, kind3, emptyList);
        
        SingleInstanceFactory configSingleInstanceFactory =
                new SingleInstanceFactory(configBeanDefinition);
        koinModule.indexPrimaryType(configSingleInstanceFactory);
        // Unlike the other singletons, FcmTokenSync is always queued for creation at start.
        // TokenWriter's TokenStore and a TokenReader must therefore be resolvable when the
        // container starts, or startup fails.
        koinModule.prepareForCreationAtStart(configSingleInstanceFactory);

        new DefinitionRegistrar(koinModule, configSingleInstanceFactory);

        // Provide FirebaseAnalytics
        DefinitionFunction firebaseAnalyticsFunction =
                (scope, parameters) -> provideFirebaseAnalytics((Scope) scope, (ParameterHolder) parameters);
        Qualifier rootQualifier2 = companion.getRootQualifier();
        emptyList = k_2.j();
        BeanDefinition beanDefinition2 =
                new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), null, firebaseAnalyticsFunction, kind3, emptyList);
        SingleInstanceFactory singleInstanceFactory2 =
                new SingleInstanceFactory(beanDefinition2);
        koinModule.indexPrimaryType(singleInstanceFactory2);
        if (koinModule.isCreatedAtStart()) {
            koinModule.prepareForCreationAtStart(singleInstanceFactory2);
        }

        new DefinitionRegistrar(koinModule, singleInstanceFactory2);

        return Unit.INSTANCE;
    }

    /**
     * The parameter holder is not read; the writer depends only on the TokenStore from the scope.
     */
    private static final TokenWriter provideAnalyticsHelper(Scope scope, ParameterHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new TokenWriter(
                (TokenStore)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(TokenStore.class),
                                null,
                                null));
    }

    private static final TaggedLogger provideAnalyticsService(Scope scope, ParameterHolder it) {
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
        TaggedLogger logger =
                (TaggedLogger)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(TaggedLogger.class),
                                QualifierKt.named("analytics"),
                                null);
        return new AnalyticsEventTracker(analytics, logger);
    }

    private static final FcmTokenSync provideConfigService(Scope scope, ParameterHolder it) {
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
    private static final FirebaseAnalytics provideFirebaseAnalytics(Scope $this$single, ParameterHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return FirebaseAnalytics.getInstance(
                AndroidContextResolver.androidContext($this$single));
    }

    
    /**
     * Load this module into Koin. Its singletons are built on first lookup unless queued for
     * creation at start.
     */
    public static final KoinModule getModule() {
        return analyticsModule;
    }
}
