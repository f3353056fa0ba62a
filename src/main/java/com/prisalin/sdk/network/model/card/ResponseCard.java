/*
 * Wraps a card-list reply: a Result, the list of CardsItem entries and a request identifier, all
 * filled by Gson and each replaceable through a setter.
 */
package com.prisalin.sdk.network.model.card;

import com.prisalin.sdk.c2c.network.model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseCard{
    @SerializedName("result")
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

    @SerializedName("cards")
    private List<CardsItem> cards;
    /**
     * Typed as Object, so Gson stores whatever JSON type arrives: a string becomes a String, a
     * number a Double, and an object a map.
     */
    @SerializedName("requestUUID")
    private Object requestUUID;

    /**
     * Null when the reply has no cards key; an empty JSON array gives an empty list.
     */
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
