package auth.parcel

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import com.google.android.gms.auth.blockstore.StoreBytesData
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.fido.u2f.api.common.ChannelIdValue
import com.google.android.gms.fido.u2f.api.common.KeyHandle
import com.google.android.gms.fido.u2f.api.common.SignRequestParams
import com.google.android.gms.identitycredentials.CredentialOption
import com.google.android.gms.identitycredentials.RegistrationRequest
import com.google.android.gms.measurement.internal.zzbe
import com.google.android.gms.measurement.internal.zzbg
import com.google.android.gms.measurement.internal.zzoh
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import writing.ParcelWriter

@RunWith(RobolectricTestRunner::class)
class MultiTypeParcelCreatorTest {
  private fun Parcel.block(id: Int = 20293, body: Parcel.() -> Unit) {
    val start = ParcelWriter.writeHeaderStart(id, this)
    body()
    ParcelWriter.finishWriteHeader(start, this)
  }

  private fun read(typeId: Int, body: Parcel.() -> Unit): Any {
    val parcel = Parcel.obtain()
    parcel.block(body = body)
    parcel.setDataPosition(0)
    return MultiTypeParcelCreator(typeId).createFromParcel(parcel)
  }

  @Test
  fun readsABlockWithNestedObjectsAndATypedList() {
    val request = read(1) {
      SafeParcelWriter.writeIntegerObject(this, 2, 7, false)
      SafeParcelWriter.writeDoubleObject(this, 3, 1.5, false)
      SafeParcelWriter.writeParcelable(this, 4, Uri.parse("app://callback"), 0, false)
      SafeParcelWriter.writeByteArray(this, 5, byteArrayOf(1, 2), false)
      block(6) {
        writeInt(1)
        writeInt(1)
        block {
          SafeParcelWriter.writeParcelable(this, 2, KeyHandle(), 0, false)
          SafeParcelWriter.writeString(this, 3, "U2F_V2", false)
          SafeParcelWriter.writeString(this, 4, "usb", false)
        }
      }
      SafeParcelWriter.writeParcelable(this, 7, ChannelIdValue(), 0, false)
      SafeParcelWriter.writeString(this, 8, "app-id", false)
    } as SignRequestParams
    assertEquals(7, request.requestId)
    assertEquals(1.5, request.timeoutSeconds, 0.0)
    assertEquals("app://callback", request.callbackUri.toString())
    assertArrayEquals(byteArrayOf(1, 2), request.rpIdHash)
    val key = request.registeredKeys.single()
    assertNotNull(key.keyHandle)
    assertEquals(listOf("U2F_V2", "usb"), listOf(key.version, key.transports))
    assertNotNull(request.channelId)
    assertEquals("app-id", request.appId)
  }

  @Test
  fun newArrayHoldsWhatCreateFromParcelBuilds() {
    val array = MultiTypeParcelCreator(18).newArray(2)
    assertEquals(StoreBytesData::class.java, array.javaClass.componentType)
    for (typeId in -1..29) MultiTypeParcelCreator(typeId).newArray(1)[0] = read(typeId) {}
  }

  @Test
  fun writeParcelPayloadIsReadBackByType28() {
    val parcel = Parcel.obtain()
    val params = zzbe(Bundle().apply { putString("item", "coin") })
    MultiTypeParcelCreator.writeParcelPayload(zzbg("purchase", params, "app", 42L), parcel, 0)
    parcel.setDataPosition(0)
    val event = MultiTypeParcelCreator(28).createFromParcel(parcel) as zzbg
    assertEquals(listOf("purchase", "app", 42L), listOf(event.a, event.c, event.d))
    assertEquals("coin", event.b.bundle.getString("item"))
  }

  @Test
  fun absentIdsKeepTheirDefaults() {
    val option = read(6) {} as CredentialOption
    assertEquals(listOf("", "", ""), listOf(option.id, option.requestMatcher, option.fullType))
    assertNull(option.type)
    val data = read(18) {} as StoreBytesData
    assertEquals("com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY", data.key)
    assertEquals(emptyList<String>(), (read(12) {} as RegistrationRequest).values)
  }

  @Test
  fun unknownIdsAreSkippedAndTheLastRepeatWins() {
    val params = read(27) {
      SafeParcelWriter.writeBundle(this, 1, Bundle().apply { putInt("n", 1) }, false)
      SafeParcelWriter.writeBundle(this, 2, Bundle().apply { putInt("n", 2) }, false)
      SafeParcelWriter.writeString(this, 9, "unknown", false)
    } as zzbe
    assertEquals(2, params.bundle.getInt("n"))
    val data = read(18) {
      SafeParcelWriter.writeString(this, 3, "first", false)
      SafeParcelWriter.writeString(this, 3, "last", false)
    } as StoreBytesData
    assertEquals("last", data.key)
  }

  @Test
  fun idsOutside0To28ReadZzohAndOnlyTheTagsLow16BitsSelect() {
    for (typeId in intArrayOf(-1, 29)) {
      val value = read(typeId) {
        SafeParcelWriter.writeString(this, 1, "name", false)
        writeInt(0x00080002)
        writeLong(5L)
        ParcelWriter.writeHeader(this, 3, 4)
        writeInt(7)
      } as zzoh
      assertEquals(listOf("name", 5L, 7), listOf(value.name, value.value, value.origin))
    }
  }
}
