// Stand-in for play-services-basement's SafeParcelReader, renamed; hands on to it.
package reading;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ParcelReader {
  /** Gives the end of the object's block. */
  public static int readHeader(Parcel in) {
    return SafeParcelReader.validateObjectHeader(in);
  }

  public static void finishHeader(int end, Parcel in) {
    SafeParcelReader.ensureAtEnd(in, end);
  }

  public static void skipUnknown(int header, Parcel in) {
    SafeParcelReader.skipUnknownField(in, header);
  }

  public static <T extends Parcelable> T readParcelable(
      Parcel in, int header, Parcelable.Creator<T> creator) {
    return SafeParcelReader.createParcelable(in, header, creator);
  }

  public static <T> ArrayList<T> readTypedList(
      Parcel in, int header, Parcelable.Creator<T> creator) {
    return SafeParcelReader.createTypedList(in, header, creator);
  }

  public static String readString(int header, Parcel in) {
    return SafeParcelReader.createString(in, header);
  }

  public static ArrayList<String> readStringList(int header, Parcel in) {
    return SafeParcelReader.createStringList(in, header);
  }

  public static byte[] readByteArray(int header, Parcel in) {
    return SafeParcelReader.createByteArray(in, header);
  }

  public static Bundle readBundle(int header, Parcel in) {
    return SafeParcelReader.createBundle(in, header);
  }

  public static Integer readInteger(int header, Parcel in) {
    return SafeParcelReader.readIntegerObject(in, header);
  }

  public static Double readDouble(int header, Parcel in) {
    return SafeParcelReader.readDoubleObject(in, header);
  }

  public static boolean readBoolean(int header, Parcel in) {
    return SafeParcelReader.readBoolean(in, header);
  }

  public static int readInt(int header, Parcel in) {
    return SafeParcelReader.readInt(in, header);
  }

  public static long readLong(int header, Parcel in) {
    return SafeParcelReader.readLong(in, header);
  }
}
