// Stand-in for the coroutine scope the preferences store runs in.
package scopes

interface StoreScope
