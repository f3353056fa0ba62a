/*
 * Empty marker interface that the payload classes implement; it declares no members.
 */
package com.prisalin.remote.model.home

interface PayloadRemote
