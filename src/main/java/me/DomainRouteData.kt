/*
 * Route payload holding the domain entries and a splash URL, either of which may be null.
 */
package me

class DomainRouteData(val domains: List<DomainEntry>?, val splashUrl: String?)
