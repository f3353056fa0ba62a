/*
 * Registers six device and install check classes and AppViewModel with Koin as unqualified
 * root-scope factories, so each is looked up by type alone and built new on every request. The
 * checks are assembled from the Android context given to Koin and the "flavor" String that
 * ConfigModule defines. Nothing is built when the module loads; each provider runs only when its
 * type is requested.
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
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import org.koin.android.ext.koin.ModuleExtKt;
import app.check.DebuggerCheck;
import app.check.DeveloperCheck;
import app.check.EmulatorCheck;
import app.check.InstallerCheck;
import app.check.RootCheck;
import app.check.SignatureCheck;

import app.viewmodel.AppViewModel;

import kotlin.collections.CollectionsKt;

import org.koin.core.definition.Kind;

import kotlin.Unit;

public abstract class FlavorModule {
    /**
     * Every check gets the same three arguments: ModuleExtKt.androidContext(factory), false, and the String
     * qualified "flavor". That string comes from ConfigModule, so resolution fails if ConfigModule
     * is not loaded.
     */
    private static final EmulatorCheck provideEmulatorCheck(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // A null parameter definition means the flavor lookup gets no parameters; the
        // ParametersHolder passed to this provider is not forwarded.
        return new EmulatorCheck(ModuleExtKt.androidContext(factory), false, (String) factory.get(Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("flavor"), null));
    }

    private static final DebuggerCheck provideDebuggerCheck(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // Each lookup builds a new DebuggerCheck, but the flavor String inside it is the one
        // cached ConfigModule singleton.
        return new DebuggerCheck(ModuleExtKt.androidContext(factory), false, (String) factory.get(Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("flavor"), null));
    }

    private static final DeveloperCheck provideDeveloperCheck(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The false argument is a literal shared by all six checks; it is not read from the
        // "is_debug" definition in ConfigModule.
        return new DeveloperCheck(ModuleExtKt.androidContext(factory), false, (String) factory.get(Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("flavor"), null));
    }

    private static final RootCheck provideRootCheck(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // androidContext is read inside the provider, so a missing Android context shows up when a
        // check is first requested, not when the module loads.
        return new RootCheck(ModuleExtKt.androidContext(factory), false, (String) factory.get(Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("flavor"), null));
    }

    private static final SignatureCheck provideSignatureCheck(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new SignatureCheck(ModuleExtKt.androidContext(factory), false, (String) factory.get(Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("flavor"), null));
    }

    private static final InstallerCheck provideInstallerCheck(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new InstallerCheck(ModuleExtKt.androidContext(factory), false, (String) factory.get(Reflection.getOrCreateKotlinClass(String.class), QualifierKt.named("flavor"), null));
    }

    /**
     * Registers seven factories with null qualifiers, so each index key is the type plus the root
     * scope qualifier, and a second unqualified definition of the same type in this module is
     * rejected. No eager-instance check follows any of them, so nothing here is created at start.
     */
    private static final Unit defineModule(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        FactoryInstanceFactory emulatorCheckFactory = new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(EmulatorCheck.class), null, (scope, parameters) -> provideEmulatorCheck((Scope) scope, (ParametersHolder) parameters), Kind.Factory, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(emulatorCheckFactory.getBeanDefinition().getPrimaryType(), emulatorCheckFactory.getBeanDefinition().getQualifier(), emulatorCheckFactory.getBeanDefinition().getScopeQualifier()), emulatorCheckFactory, false);
        new Pair(module, emulatorCheckFactory);
        FactoryInstanceFactory debuggerCheckFactory = new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DebuggerCheck.class), null, (scope, parameters) -> provideDebuggerCheck((Scope) scope, (ParametersHolder) parameters), Kind.Factory, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(debuggerCheckFactory.getBeanDefinition().getPrimaryType(), debuggerCheckFactory.getBeanDefinition().getQualifier(), debuggerCheckFactory.getBeanDefinition().getScopeQualifier()), debuggerCheckFactory, false);
        new Pair(module, debuggerCheckFactory);
        FactoryInstanceFactory developerCheckFactory = new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DeveloperCheck.class), null, (scope, parameters) -> provideDeveloperCheck((Scope) scope, (ParametersHolder) parameters), Kind.Factory, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(developerCheckFactory.getBeanDefinition().getPrimaryType(), developerCheckFactory.getBeanDefinition().getQualifier(), developerCheckFactory.getBeanDefinition().getScopeQualifier()), developerCheckFactory, false);
        new Pair(module, developerCheckFactory);
        FactoryInstanceFactory rootCheckFactory = new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RootCheck.class), null, (scope, parameters) -> provideRootCheck((Scope) scope, (ParametersHolder) parameters), Kind.Factory, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(rootCheckFactory.getBeanDefinition().getPrimaryType(), rootCheckFactory.getBeanDefinition().getQualifier(), rootCheckFactory.getBeanDefinition().getScopeQualifier()), rootCheckFactory, false);
        new Pair(module, rootCheckFactory);
        FactoryInstanceFactory signatureCheckFactory = new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SignatureCheck.class), null, (scope, parameters) -> provideSignatureCheck((Scope) scope, (ParametersHolder) parameters), Kind.Factory, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(signatureCheckFactory.getBeanDefinition().getPrimaryType(), signatureCheckFactory.getBeanDefinition().getQualifier(), signatureCheckFactory.getBeanDefinition().getScopeQualifier()), signatureCheckFactory, false);
        new Pair(module, signatureCheckFactory);
        FactoryInstanceFactory installerCheckFactory = new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(InstallerCheck.class), null, (scope, parameters) -> provideInstallerCheck((Scope) scope, (ParametersHolder) parameters), Kind.Factory, CollectionsKt.emptyList()));
        module.saveMapping(BeanDefinitionKt.indexKey(installerCheckFactory.getBeanDefinition().getPrimaryType(), installerCheckFactory.getBeanDefinition().getQualifier(), installerCheckFactory.getBeanDefinition().getScopeQualifier()), installerCheckFactory, false);
        new Pair(module, installerCheckFactory);
        // AppViewModel is built by ViewModelDefinition rather than a lambda.
        FactoryInstanceFactory viewModelFactory = new FactoryInstanceFactory(new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(AppViewModel.class), null, new ViewModelDefinition(), Kind.Factory, CollectionsKt.emptyList()));
        // With Kind.Factory, every AppViewModel lookup calls ViewModelDefinition.invoke and
        // receives a new object.
        module.saveMapping(BeanDefinitionKt.indexKey(viewModelFactory.getBeanDefinition().getPrimaryType(), viewModelFactory.getBeanDefinition().getQualifier(), viewModelFactory.getBeanDefinition().getScopeQualifier()), viewModelFactory, false);
        new Pair(module, viewModelFactory);
        return Unit.INSTANCE;
    }

    /**
     * Created with createdAtStart false; this module holds only factory definitions, which are
     * never queued for eager creation.
     */
    private static final Module module = ModuleKt.module(false, koinModule -> defineModule((Module) koinModule));

    public static final Module getModule() {
        return module;
    }
}
