package com.prisalin.app.android.domain.model.card.payment

data class RequestCardDetail(
    val prefix: String?,
    val postfix: String?,
    val cardNumber: String ?,
    val type: Int,
    val index : String
){
    // Type 1 is identified by the card number, any other type by its index
    fun getValue():String{
        if(type == 1)
           // Throws NullPointerException when a type 1 card has a null cardNumber; prefix and
           // postfix are never read here.
           return  cardNumber!!
        return  index
    }
}
