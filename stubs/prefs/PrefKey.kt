// Stand-in for the preferences store's key: equal by name.
package prefs

data class PrefKey(val name: String)
