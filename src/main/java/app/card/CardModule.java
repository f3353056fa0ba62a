package app.card;

import com.prisalin.card_to_card.di.ModuleCardToCardDataKt;

import org.koin.core.module.Module;

/** The cards' data layer (card API, active banks, encryption, handshake, the card repositories). */
public abstract class CardModule {
    public static final Module getModule() {
        return ModuleCardToCardDataKt.getModuleCardToCardData();
    }
}
