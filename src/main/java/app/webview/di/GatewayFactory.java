/*
 * Factory callback that resolves TokenStore from the given scope, with no qualifier or parameters,
 * and wraps it in a new TokenReader on each call. invoke casts its untyped arguments, so anything
 * other than a Scope and a ParametersHolder throws ClassCastException. The parameters are only
 * null-checked.
 */
package app.webview.di;

import org.koin.core.parameter.ParametersHolder;

import app.storage.TokenStore;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

import usecase.TokenReader;

public final class GatewayFactory implements Function2<Object, Object, Object> {
    @Override
    public Object invoke(Object scope, Object parameterHolder) {
        return create((Scope) scope, (ParametersHolder) parameterHolder);
    }

    public final Object create(Scope scope, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        TokenStore repository = (TokenStore) scope.get(Reflection.getOrCreateKotlinClass(TokenStore.class), null, null);
        return new TokenReader(repository);
    }
}
