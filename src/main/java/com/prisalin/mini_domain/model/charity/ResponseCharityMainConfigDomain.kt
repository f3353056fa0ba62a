/*
 * Holds the home page config with its title, organizations and URLs; only banner may be null.
 */
package com.prisalin.mini_domain.model.charity

data class ResponseCharityMainConfigDomain(
        val title: String,
        val organizations: List<ResponseOrganizationDomain>,
        val banner: String?,
        val infoUrl: String,
        val payTacUrl:String
)
