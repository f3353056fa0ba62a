/*
 * Gives Koin one lazily created SmsRetrieverClient, built from the Android context that Koin was
 * started with. The module is built once in a static field, and AppModules loads it on its own,
 * between the core and data lists.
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
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import org.koin.android.ext.koin.ModuleExtKt;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import kotlin.collections.CollectionsKt;

import org.koin.core.definition.Kind;

import kotlin.Unit;

public abstract class SmsModule {
    private static final SmsRetrieverClient provideSmsRetrieverClient(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // androidContext reads the Context supplied to Koin at startup, so a missing context fails
        // when the client is first requested, not when the module is loaded.
        SmsRetrieverClient client = SmsRetriever.getClient(ModuleExtKt.androidContext(single));
        Intrinsics.checkNotNullExpressionValue(client, "getClient(...)");
        return client;
    }

    private static final Unit defineModule(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        // There is no qualifier, so this must be the only SmsRetrieverClient definition loaded. As
        // a Singleton, every consumer shares the client made from ModuleExtKt.androidContext(single) on first use.
        SingleInstanceFactory smsRetrieverClientFactory = new SingleInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SmsRetrieverClient.class), null, (scope, parameters) -> provideSmsRetrieverClient((Scope) scope, (ParametersHolder) parameters), Kind.Singleton, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(smsRetrieverClientFactory.getBeanDefinition().getPrimaryType(), smsRetrieverClientFactory.getBeanDefinition().getQualifier(), smsRetrieverClientFactory.getBeanDefinition().getScopeQualifier()), smsRetrieverClientFactory, false);
        // False here, since the module is built with createdAtStart false, so the client is
        // created on first lookup.
        if (module.getCreatedAtStart()) {
            module.getEagerInstances().add(smsRetrieverClientFactory);
        }
        new Pair(module, smsRetrieverClientFactory);
        return Unit.INSTANCE;
    }

    /**
     * Static initialisation calls defineModule exactly once; getModule returns that same instance.
     */
    private static final Module module = ModuleKt.module(false, koinModule -> defineModule((Module) koinModule));

    public static final Module getModule() {
        return module;
    }
}
