package app.di2;

import app.check.DebuggerCheck;
import app.check.DeveloperCheck;
import app.check.EmulatorCheck;
import app.check.InstallerCheck;
import app.check.RootCheck;
import app.check.SignatureCheck;

import app.viewmodel.AppViewModel;

import kotlin.collections.CollectionsKt;

import org.koin.core.definition.Kind;

import q5.j_2;

/**
 * Registers the six device and install checks plus AppViewModel, all as Factory definitions, so
 * every injection builds a new instance.
 */
public abstract class FlavorModule {
    /**
     * Every check gets the same three arguments: A6.e_2.b(factory), false, and the String
     * qualified "flavor". That string comes from ConfigModule, so resolution fails if ConfigModule
     * is not loaded.
     */
    private static final EmulatorCheck provideEmulatorCheck(N6.a_2 factory, K6.a_2 it) {
        D5.i_2.f(factory, "$this$factory");
        D5.i_2.f(it, "it");
        return new EmulatorCheck(A6.e_2.b(factory), false, (String) factory.c(D5.k_2.b(String.class), L6.b_2.b("flavor"), null));
    }

    private static final DebuggerCheck provideDebuggerCheck(N6.a_2 factory, K6.a_2 it) {
        D5.i_2.f(factory, "$this$factory");
        D5.i_2.f(it, "it");
        return new DebuggerCheck(A6.e_2.b(factory), false, (String) factory.c(D5.k_2.b(String.class), L6.b_2.b("flavor"), null));
    }

    private static final DeveloperCheck provideDeveloperCheck(N6.a_2 factory, K6.a_2 it) {
        D5.i_2.f(factory, "$this$factory");
        D5.i_2.f(it, "it");
        return new DeveloperCheck(A6.e_2.b(factory), false, (String) factory.c(D5.k_2.b(String.class), L6.b_2.b("flavor"), null));
    }

    private static final RootCheck provideRootCheck(N6.a_2 factory, K6.a_2 it) {
        D5.i_2.f(factory, "$this$factory");
        D5.i_2.f(it, "it");
        return new RootCheck(A6.e_2.b(factory), false, (String) factory.c(D5.k_2.b(String.class), L6.b_2.b("flavor"), null));
    }

    private static final SignatureCheck provideSignatureCheck(N6.a_2 factory, K6.a_2 it) {
        D5.i_2.f(factory, "$this$factory");
        D5.i_2.f(it, "it");
        return new SignatureCheck(A6.e_2.b(factory), false, (String) factory.c(D5.k_2.b(String.class), L6.b_2.b("flavor"), null));
    }

    private static final InstallerCheck provideInstallerCheck(N6.a_2 factory, K6.a_2 it) {
        D5.i_2.f(factory, "$this$factory");
        D5.i_2.f(it, "it");
        return new InstallerCheck(A6.e_2.b(factory), false, (String) factory.c(D5.k_2.b(String.class), L6.b_2.b("flavor"), null));
    }

    /**
     * The six check definitions share one shape and differ only in the class and provider. A new
     * check should copy it, including the "flavor" lookup in its provider.
     */
    private static final j_2 defineModule(I6.a_2 module) {
        D5.i_2.f(module, "$this$module");
        // There is no qualifier here, so each check class may have only this one definition in the
        // loaded modules.
        G6.a_2 emulatorCheckFactory = new G6.a_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(EmulatorCheck.class), null, (scope, parameters) -> provideEmulatorCheck((N6.a_2) scope, (K6.a_2) parameters), Kind.Factory, CollectionsKt.j()));
        module.f(emulatorCheckFactory);
        new E6.d_2(module, emulatorCheckFactory);
        G6.a_2 debuggerCheckFactory = new G6.a_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(DebuggerCheck.class), null, (scope, parameters) -> provideDebuggerCheck((N6.a_2) scope, (K6.a_2) parameters), Kind.Factory, CollectionsKt.j()));
        module.f(debuggerCheckFactory);
        new E6.d_2(module, debuggerCheckFactory);
        G6.a_2 developerCheckFactory = new G6.a_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(DeveloperCheck.class), null, (scope, parameters) -> provideDeveloperCheck((N6.a_2) scope, (K6.a_2) parameters), Kind.Factory, CollectionsKt.j()));
        module.f(developerCheckFactory);
        new E6.d_2(module, developerCheckFactory);
        G6.a_2 rootCheckFactory = new G6.a_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(RootCheck.class), null, (scope, parameters) -> provideRootCheck((N6.a_2) scope, (K6.a_2) parameters), Kind.Factory, CollectionsKt.j()));
        module.f(rootCheckFactory);
        new E6.d_2(module, rootCheckFactory);
        G6.a_2 signatureCheckFactory = new G6.a_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(SignatureCheck.class), null, (scope, parameters) -> provideSignatureCheck((N6.a_2) scope, (K6.a_2) parameters), Kind.Factory, CollectionsKt.j()));
        module.f(signatureCheckFactory);
        new E6.d_2(module, signatureCheckFactory);
        G6.a_2 installerCheckFactory = new G6.a_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(InstallerCheck.class), null, (scope, parameters) -> provideInstallerCheck((N6.a_2) scope, (K6.a_2) parameters), Kind.Factory, CollectionsKt.j()));
        module.f(installerCheckFactory);
        new E6.d_2(module, installerCheckFactory);
        // AppViewModel is built by ViewModelDefinition rather than a lambda. Only this definition
        // goes through J6.a_2.a.
        G6.a_2 viewModelFactory = new G6.a_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(AppViewModel.class), null, new ViewModelDefinition(), Kind.Factory, CollectionsKt.j()));
        module.f(viewModelFactory);
        J6.a_2.a(new E6.d_2(module, viewModelFactory), null);
        return j_2.a;
    }

    private static final I6.a_2 module = P6.b_2.b(false, koinModule -> defineModule((I6.a_2) koinModule), 1, null);

    public static final I6.a_2 getModule() {
        return module;
    }
}
