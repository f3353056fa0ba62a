package app.webview.di;

import app.parameters.ParameterHolder;

import data.Repository;

import functions.DefinitionFunction;

import runtime.Intrinsics;
import runtime.Reflection;

import scope.Scope;

import token.TokenWriter;

/**
 * Builds a new TokenWriter on every lookup. Repository must be resolvable from the scope, or
 * creation fails.
 */
public final class ServiceFactory implements DefinitionFunction {
    @Override
    public Object invoke(Object scope, Object parameterHolder) {
        return create((Scope) scope, (ParameterHolder) parameterHolder);
    }

    /**
     * The caller's parameters are not used. Everything comes from the scope.
     */
    public final Object create(Scope $this$factory, ParameterHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        Repository repository = (Repository) $this$factory.get(Reflection.getOrCreateKotlinClass(Repository.class), null, null);
        return new TokenWriter(repository);
    }
}
