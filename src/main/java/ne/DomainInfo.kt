/*
 * Mutable result of a domain lookup; X5_Activity skips loading when domain is "NA".
 */
package ne

data class DomainInfo(var domain: String? = null, var advertisingId: String? = null)
