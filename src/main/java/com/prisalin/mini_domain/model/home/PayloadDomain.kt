/*
 * Empty marker interface that lets different payload classes share one type.
 */
package com.prisalin.mini_domain.model.home

interface PayloadDomain
