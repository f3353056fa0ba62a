package app.di2;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import kotlin.collections.CollectionsKt;

import org.koin.core.definition.Kind;

import q5.j_2;

/**
 * Supplies one SmsRetrieverClient for the whole container.
 */
public abstract class SmsModule {
    private static final SmsRetrieverClient provideSmsRetrieverClient(N6.a_2 single, K6.a_2 it) {
        D5.i_2.f(single, "$this$single");
        D5.i_2.f(it, "it");
        SmsRetrieverClient client = SmsRetriever.getClient(A6.e_2.b(single));
        D5.i_2.e(client, "getClient(...)");
        return client;
    }

    private static final j_2 defineModule(I6.a_2 module) {
        D5.i_2.f(module, "$this$module");
        // There is no qualifier, so this must be the only SmsRetrieverClient definition loaded. As
        // a Singleton, every consumer shares the client made from A6.e_2.b(single) on first use.
        G6.f_2 smsRetrieverClientFactory = new G6.f_2(new E6.b_2(M6.c_2.e.a(), D5.k_2.b(SmsRetrieverClient.class), null, (scope, parameters) -> provideSmsRetrieverClient((N6.a_2) scope, (K6.a_2) parameters), Kind.Singleton, CollectionsKt.j()));
        module.f(smsRetrieverClientFactory);
        if (module.e()) {
            module.i(smsRetrieverClientFactory);
        }
        new E6.d_2(module, smsRetrieverClientFactory);
        return j_2.a;
    }

    private static final I6.a_2 module = P6.b_2.b(false, koinModule -> defineModule((I6.a_2) koinModule), 1, null);

    public static final I6.a_2 getModule() {
        return module;
    }
}
