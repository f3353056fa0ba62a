package com.prisalin.remote.model.toll

import com.google.gson.annotations.SerializedName as b_2

/** One plate kind of the toll config (its code, title, image and colours). */
data class ResponsePlateDetailToll(
    @b_2("title")
    var title: String? = null,
    @b_2("code")
    var code: String? = null,
    @b_2("imageId")
    var imageId: String? = null,
    @b_2("color")
    var color: String? = null,
    @b_2("textColor")
    var textColor: String? = null
)
