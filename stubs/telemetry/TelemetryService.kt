// Stand-in for Play services' telemetry service and its client: keeps each call's code and parcel
// instead of sending them.
package telemetry

import android.os.Parcel

class TelemetryClient(private val service: TelemetryService) {
    fun getService(): Any = service
}

class TelemetryService {
    val calls = mutableListOf<Pair<Int, Parcel>>()

    fun zaa(): Parcel = Parcel.obtain()

    fun zad(code: Int, parcel: Parcel) {
        calls += code to parcel
    }
}
