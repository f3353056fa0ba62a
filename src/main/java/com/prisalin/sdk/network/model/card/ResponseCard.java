package com.prisalin.sdk.network.model.card;

import com.prisalin.sdk.network.model.Result;

import hf.JsonName;

import java.util.List;

/**
 * Response carrying the card list and its result status.
 */
public class ResponseCard{
    @JsonName("result")
    private Result result;

    @Override
    public String toString() {
        return
                "ResponseCard{" +
                        "result = '" + result + '\'' +
                        ",cards = '" + cards + '\'' +
                        ",requestUUID = '" + requestUUID + '\'' +
                        "}";
    }

    @JsonName("cards")
    private List<CardsItem> cards;
    /**
     * Held as a plain Object, so callers must check its runtime type before using it as a string
     * or number.
     */
    @JsonName("requestUUID")
    private Object requestUUID;

    public List<CardsItem> getCards() {
        return cards;
    }

    public Object getRequestUUID() {
        return requestUUID;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;

    }

    public void setRequestUUID(Object requestUUID) {
        this.requestUUID = requestUUID;
    }

    public void setCards(List<CardsItem> cards) {
        this.cards = cards;
    }




}
