package com.prisalin.remote.common

/** A model the backend sends or reads (the user's answers: Email, Phone, UserDetail, ResponseUserProfile). */
interface RemoteModel
