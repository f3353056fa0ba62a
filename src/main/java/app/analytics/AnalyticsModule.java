/*
 * Builds one Koin module, at class load, that registers four root-scope definitions: a factory for
 * TokenWriter and singletons for FirebaseAnalytics, FcmTokenSync and an AnalyticsTracker under the
 * "firebase" qualifier. createModule pairs each private provide method with a BeanDefinition,
 * wraps that in an instance factory and saves it under a key made of type, qualifier and scope.
 * The provide methods run when Koin creates an instance, and each pulls its dependencies from the
 * scope. FcmTokenSync needs TokenWriter, which is built from TokenStore, and TokenReader. The
 * tracker needs FirebaseAnalytics and a tracker named "analytics", and FirebaseAnalytics needs the
 * Android context given to Koin.
 */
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

public abstract class AnalyticsModule {
    /**
     * Built once during class initialisation. The false argument is createdAtStart, so the module
     * as a whole is not eager, and getModule returns this same instance on every call.
     */
    private static final Module analyticsModule =
            ModuleKt.module(false, module -> createModule((Module) module));

    /**
     * Body of the module DSL lambda: it fills koinModule in place and returns Unit only to satisfy
     * the Kotlin function type.
     */
    private static final Unit createModule(Module koinModule) {
        // Throws if the module is null; the label is the Kotlin receiver name.
        Intrinsics.checkNotNullParameter(koinModule, "$this$module");
        
        // Provide TokenWriter
        Function2 tokenWriterDefinition =
                (scope, parameters) -> provideTokenWriter((Scope) scope, (ParametersHolder) parameters);
        // All four definitions use the root scope qualifier, so they are registered in Koin's root
        // scope rather than in a named scope.
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        Qualifier rootQualifier = companion.getRootScopeQualifier();
        // Factory kind makes Koin call provideTokenWriter on every lookup, so each consumer gets
        // its own TokenWriter.
        Kind kind = Kind.Factory;
        // No secondary types are given, so the definition matches only lookups for TokenWriter
        // itself.
        List emptyList = CollectionsKt.emptyList();
        BeanDefinition tokenWriterBeanDefinition =
                new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(TokenWriter.class), null, tokenWriterDefinition, kind, emptyList);
        FactoryInstanceFactory tokenWriterFactory =
                new FactoryInstanceFactory(tokenWriterBeanDefinition);
        // The index key combines primary type, qualifier (null here) and scope qualifier. The
        // false flag forbids overriding, so registering the same key twice in this module is
        // rejected.
        koinModule.saveMapping(BeanDefinitionKt.indexKey(tokenWriterFactory.getBeanDefinition().getPrimaryType(), tokenWriterFactory.getBeanDefinition().getQualifier(), tokenWriterFactory.getBeanDefinition().getScopeQualifier()), tokenWriterFactory, false);


        new Pair(koinModule, tokenWriterFactory);

        // Provide AnalyticsEventTracker
        Function2 trackerDefinition =
                (scope, parameters) -> provideAnalyticsEventTracker((Scope) scope, (ParametersHolder) parameters);
        // Registered as AnalyticsTracker under the "firebase" qualifier. Only lookups naming
        // "firebase" get the AnalyticsEventTracker; an unqualified AnalyticsTracker lookup does not
        // match it.
        Qualifier firebaseQualifier = QualifierKt.named("firebase");
        Qualifier trackerRootQualifier = companion.getRootScopeQualifier();
        // Singleton kind makes Koin build the instance once and return it on every later lookup;
        // this kind is reused for the last two definitions.
        Kind singletonKind = Kind.Singleton;
        emptyList = CollectionsKt.emptyList();
        BeanDefinition trackerBeanDefinition =
                new BeanDefinition(trackerRootQualifier, Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), firebaseQualifier, trackerDefinition, singletonKind, emptyList);
        SingleInstanceFactory trackerFactory = new SingleInstanceFactory(trackerBeanDefinition);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(trackerFactory.getBeanDefinition().getPrimaryType(), trackerFactory.getBeanDefinition().getQualifier(), trackerFactory.getBeanDefinition().getScopeQualifier()), trackerFactory, false);
        // The module was built with createdAtStart false, so this check does not queue the
        // tracker; it is built on its first "firebase"-qualified lookup.
        if (koinModule.getCreatedAtStart()) {
            koinModule.getEagerInstances().add(trackerFactory);
        }

        new Pair(koinModule, trackerFactory);

        // Provide FcmTokenSync
        Function2 fcmTokenSyncDefinition =
                (scope, parameters) -> provideFcmTokenSync((Scope) scope, (ParametersHolder) parameters);
        Qualifier fcmTokenSyncRootQualifier = companion.getRootScopeQualifier();
        emptyList = CollectionsKt.emptyList();
        BeanDefinition fcmTokenSyncBeanDefinition =
                new BeanDefinition(fcmTokenSyncRootQualifier, Reflection.getOrCreateKotlinClass(FcmTokenSync.class), null, fcmTokenSyncDefinition, singletonKind, emptyList);
        
        SingleInstanceFactory fcmTokenSyncFactory =
                new SingleInstanceFactory(fcmTokenSyncBeanDefinition);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(fcmTokenSyncFactory.getBeanDefinition().getPrimaryType(), fcmTokenSyncFactory.getBeanDefinition().getQualifier(), fcmTokenSyncFactory.getBeanDefinition().getScopeQualifier()), fcmTokenSyncFactory, false);
        // Unlike the other two singletons, FcmTokenSync is queued as an eager instance without
        // checking createdAtStart. It is built when Koin creates eager instances, so TokenStore
        // and TokenReader must be resolvable by then.
        koinModule.getEagerInstances().add(fcmTokenSyncFactory);

        new Pair(koinModule, fcmTokenSyncFactory);

        // Provide FirebaseAnalytics
        Function2 firebaseAnalyticsFunction =
                (scope, parameters) -> provideFirebaseAnalytics((Scope) scope, (ParametersHolder) parameters);
        Qualifier firebaseAnalyticsRootQualifier = companion.getRootScopeQualifier();
        emptyList = CollectionsKt.emptyList();
        BeanDefinition firebaseAnalyticsBeanDefinition =
                new BeanDefinition(firebaseAnalyticsRootQualifier, Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class), null, firebaseAnalyticsFunction, singletonKind, emptyList);
        SingleInstanceFactory firebaseAnalyticsFactory =
                new SingleInstanceFactory(firebaseAnalyticsBeanDefinition);
        koinModule.saveMapping(BeanDefinitionKt.indexKey(firebaseAnalyticsFactory.getBeanDefinition().getPrimaryType(), firebaseAnalyticsFactory.getBeanDefinition().getQualifier(), firebaseAnalyticsFactory.getBeanDefinition().getScopeQualifier()), firebaseAnalyticsFactory, false);
        // As with the tracker, FirebaseAnalytics is not queued here and is created on its first
        // lookup, for instance when the tracker is built.
        if (koinModule.getCreatedAtStart()) {
            koinModule.getEagerInstances().add(firebaseAnalyticsFactory);
        }

        new Pair(koinModule, firebaseAnalyticsFactory);

        return Unit.INSTANCE;
    }

    /**
     * Runs for each TokenWriter lookup. The parameters holder is checked but not used, and
     * TokenStore is resolved without a qualifier from the same scope.
     */
    private static final TokenWriter provideTokenWriter(Scope scope, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new TokenWriter(
                (TokenStore)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(TokenStore.class),
                                null,
                                null));
    }

    private static final AnalyticsTracker provideAnalyticsEventTracker(Scope scope, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        FirebaseAnalytics analytics =
                (FirebaseAnalytics)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(FirebaseAnalytics.class),
                                null,
                                null);
        // Resolves a different AnalyticsTracker under the "analytics" qualifier. That key differs
        // from the "firebase" key this method serves, so the lookup does not resolve back to this
        // definition; asking for "firebase" here would make the definition depend on itself.
        AnalyticsTracker logger =
                (AnalyticsTracker)
                        scope.get(
                                Reflection.getOrCreateKotlinClass(AnalyticsTracker.class),
                                QualifierKt.named("analytics"),
                                null);
        // Returned as AnalyticsTracker, the type it is registered under, so callers resolve it by
        // that type and the "firebase" qualifier.
        return new AnalyticsEventTracker(analytics, logger);
    }

    private static final FcmTokenSync provideFcmTokenSync(Scope scope, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The TokenWriter argument comes from the factory definition, so this singleton holds a
        // fresh TokenWriter that no other consumer shares.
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

    private static final FirebaseAnalytics provideFirebaseAnalytics(Scope scope, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // androidContext reads the context given to Koin at startup and fails if none was
        // provided.
        return FirebaseAnalytics.getInstance(
                ModuleExtKt.androidContext(scope));
    }

    
    /**
     * Returns the one module instance built in the static initialiser, for adding to Koin's module
     * list.
     */
    public static final Module getModule() {
        return analyticsModule;
    }
}
