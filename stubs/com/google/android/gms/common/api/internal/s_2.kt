// Stand-in for Play services' RemoteCall (minified name): a call run on a client, completing a task.
package com.google.android.gms.common.api.internal

interface s_2 {
    fun accept(client: Any, tasks: Any)
}
