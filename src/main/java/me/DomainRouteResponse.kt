/*
 * Generic response envelope whose data is null when the response carried none.
 */
package me

class DomainRouteResponse<T>(val data: T?)
