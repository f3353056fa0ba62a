package app.di3;

import C5.p_2;

import D5.i_2;

import D5.k_2;

import E6.d_2;

import I6.a_2;

import M6.c_2;

import P6.b_2;

import api.AppConfigsApi;

import com.prisalin.remote.model.error.ErrorHandler;
import com.prisalin.repository.appconfigs.RepositoryAppConfigsImpl;

import datasource.ConfigsLocalSourceImpl;

import domain.ConfigsLocalSource;
import domain.SplashRepository;

import storage.ConfigsStorage;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CoroutineDispatcher;

import org.koin.core.definition.Kind;

import q5.j_2;

public abstract class AppConfigsModuleKt {
    /**
     * Both definitions are Koin Factory kind, so every lookup builds a fresh instance. Their null
     * qualifier means each type is bound unnamed, so a second unnamed binding of the same type
     * would clash.
     */
    private static final a_2 appConfigsModule = b_2.b(false, receiver -> {
        a_2 module = (a_2) receiver;
        i_2.f(module, "$this$module");
        p_2 definitionFunction = (scope, parameters) -> createConfigsLocalSource((N6.a_2) scope, (K6.a_2) parameters);
        c_2.a_2 companion = c_2.e;
        L6.c_2 rootQualifier = companion.a();
        Kind kind = Kind.Factory;
        List list = CollectionsKt.j();
        E6.b_2 beanDefinition = new E6.b_2(rootQualifier, k_2.b(ConfigsLocalSource.class), null, definitionFunction, kind, list);
        G6.a_2 factoryInstanceFactory = new G6.a_2(beanDefinition);
        module.f(factoryInstanceFactory);
        new d_2(module, factoryInstanceFactory);

        p_2 definitionFunction2 = (scope, parameters) -> createAppConfigsRepository((N6.a_2) scope, (K6.a_2) parameters);
        list = CollectionsKt.j();
        E6.b_2 beanDefinition2 = new E6.b_2(companion.a(), k_2.b(SplashRepository.class), null, definitionFunction2, kind, list);
        G6.a_2 factoryInstanceFactory2 = new G6.a_2(beanDefinition2);
        module.f(factoryInstanceFactory2);
        new d_2(module, factoryInstanceFactory2);
        return j_2.a;
    }, 1, null);

    private static final ConfigsLocalSource createConfigsLocalSource(N6.a_2 scope, K6.a_2 parameterHolder) {
        i_2.f(scope, "$this$factory");
        i_2.f(parameterHolder, "it");
        // ConfigsStorage is resolved unqualified from the scope on every creation, so some loaded
        // module must bind it without a name.
        return new ConfigsLocalSourceImpl((ConfigsStorage) scope.c(k_2.b(ConfigsStorage.class), null, null));
    }

    private static final SplashRepository createAppConfigsRepository(N6.a_2 scope, K6.a_2 parameterHolder) {
        i_2.f(scope, "$this$factory");
        i_2.f(parameterHolder, "it");
        // The "ioDispatcher" name must match the qualifier in DispatchersModuleKt. An unnamed
        // CoroutineDispatcher lookup would match none of the three named definitions there.
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) scope.c(k_2.b(CoroutineDispatcher.class), L6.b_2.b("ioDispatcher"), null);
        AppConfigsApi appConfigsApi = (AppConfigsApi) scope.c(k_2.b(AppConfigsApi.class), null, null);
        return new RepositoryAppConfigsImpl(coroutineDispatcher, appConfigsApi, (ErrorHandler) scope.c(k_2.b(ErrorHandler.class), null, null));
    }

    public static final a_2 getAppConfigsModule() {
        return appConfigsModule;
    }
}
