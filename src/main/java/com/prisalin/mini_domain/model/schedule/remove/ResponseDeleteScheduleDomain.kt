/*
 * Declares no properties, so an instance carries no data and compares by identity.
 */
package com.prisalin.mini_domain.model.schedule.remove

class ResponseDeleteScheduleDomain
