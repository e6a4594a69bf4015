/*
 * One domain entry of a route; domain starts empty and can be reassigned.
 */
package me

class DomainEntry(kind: Int) {
    var domain: String = ""
}
