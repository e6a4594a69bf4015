// Stand-in for play-services-basement's SafeParcelWriter, renamed; hands on to it.
package writing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelWriter {
  public static void writeHeader(Parcel dest, int id, int size) {
    if (size < 0xFFFF) {
      dest.writeInt(size << 16 | id);
    } else {
      dest.writeInt(0xFFFF0000 | id);
      dest.writeInt(size);
    }
  }

  // finishWriteHeader fills in the size.
  public static int writeHeaderStart(int id, Parcel dest) {
    // This writes 0xFFFF as the size placeholder, where SafeParcelWriter writes 0;
    // finishWriteHeader overwrites it either way.
    writeHeader(dest, id, 0xFFFF);
    return dest.dataPosition();
  }

  public static void finishWriteHeader(int start, Parcel dest) {
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  public static void writeString(Parcel dest, int id, String value, boolean writeNull) {
    SafeParcelWriter.writeString(dest, id, value, writeNull);
  }

  public static void writeParcelable(
      Parcel dest, int id, Parcelable value, int flags, boolean writeNull) {
    SafeParcelWriter.writeParcelable(dest, id, value, flags, writeNull);
  }
}
