package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName

/** One plate kind of the toll config (its code, title, image and colours). */
data class ResponsePlateDetailToll(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("imageId")
    var imageId: String? = null,
    @SerializedName("color")
    var color: String? = null,
    @SerializedName("textColor")
    var textColor: String? = null
)
