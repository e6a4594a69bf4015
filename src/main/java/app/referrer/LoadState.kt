/*
 * Names the states of a loading step; the enum itself fixes no order between them.
 */
package app.referrer

enum class LoadState { PENDING, WAITING, LOADED, FAILED }
