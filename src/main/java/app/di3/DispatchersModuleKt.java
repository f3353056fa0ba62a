package app.di3;

import C5.p_2;

import D5.i_2;

import D5.k_2;

import E6.d_2;

import G6.f_2;

import I6.a_2;

import L6.c_2;

import O5.N_2;

import P6.b_2;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineDispatcher;

import org.koin.core.definition.Kind;

import q5.j_2;

public abstract class DispatchersModuleKt {
    /**
     * Registers three CoroutineDispatcher singletons of the same type. Only the qualifiers
     * "ioDispatcher", "mainDispatcher" and "defaultDispatcher" tell them apart. Lookups must pass
     * the exact name, as AppConfigsModuleKt does for "ioDispatcher", and renaming one here breaks
     * those lookups.
     */
    private static final a_2 dispatchersModule = b_2.b(false, receiver -> {
        a_2 module = (a_2) receiver;
        i_2.f(module, "$this$module");
        p_2 definitionFunction = (scope, parameters) -> createIoDispatcher((N6.a_2) scope, (K6.a_2) parameters);
        M6.c_2.a_2 companion = M6.c_2.e;
        c_2 rootQualifier = companion.a();
        // Koin Singleton kind: each dispatcher is created on first lookup and reused afterwards.
        // All three definitions share this kind and the root qualifier.
        Kind kind = Kind.Singleton;
        List list = CollectionsKt.j();

        E6.b_2 beanDefinition = new E6.b_2(rootQualifier, k_2.b(CoroutineDispatcher.class), L6.b_2.b("ioDispatcher"), definitionFunction, kind, list);
        f_2 singleInstanceFactory = new f_2(beanDefinition);
        module.f(singleInstanceFactory);
        if (module.e()) {
            module.i(singleInstanceFactory);
        }
        new d_2(module, singleInstanceFactory);

        p_2 definitionFunction2 = (scope, parameters) -> createMainDispatcher((N6.a_2) scope, (K6.a_2) parameters);
        list = CollectionsKt.j();

        E6.b_2 beanDefinition2 = new E6.b_2(companion.a(), k_2.b(CoroutineDispatcher.class), L6.b_2.b("mainDispatcher"), definitionFunction2, kind, list);
        f_2 singleInstanceFactory2 = new f_2(beanDefinition2);
        module.f(singleInstanceFactory2);
        if (module.e()) {
            module.i(singleInstanceFactory2);
        }
        new d_2(module, singleInstanceFactory2);

        p_2 definitionFunction3 = (scope, parameters) -> createDefaultDispatcher((N6.a_2) scope, (K6.a_2) parameters);
        list = CollectionsKt.j();

        E6.b_2 beanDefinition3 = new E6.b_2(companion.a(), k_2.b(CoroutineDispatcher.class), L6.b_2.b("defaultDispatcher"), definitionFunction3, kind, list);
        f_2 singleInstanceFactory3 = new f_2(beanDefinition3);
        module.f(singleInstanceFactory3);
        if (module.e()) {
            module.i(singleInstanceFactory3);
        }
        new d_2(module, singleInstanceFactory3);
        return j_2.a;
    }, 1, null);

    /**
     * The parameter holder is unused, so callers pass no arguments when resolving any of these
     * dispatchers.
     */
    private static final CoroutineDispatcher createIoDispatcher(N6.a_2 scope, K6.a_2 parameterHolder) {
        i_2.f(scope, "$this$single");
        i_2.f(parameterHolder, "it");
        return N_2.b();
    }

    private static final CoroutineDispatcher createMainDispatcher(N6.a_2 scope, K6.a_2 parameterHolder) {
        i_2.f(scope, "$this$single");
        i_2.f(parameterHolder, "it");
        return N_2.c();
    }

    private static final CoroutineDispatcher createDefaultDispatcher(N6.a_2 scope, K6.a_2 parameterHolder) {
        i_2.f(scope, "$this$single");
        i_2.f(parameterHolder, "it");
        return N_2.a();
    }

    public static final a_2 getDispatchersModule() {
        return dispatchersModule;
    }
}
