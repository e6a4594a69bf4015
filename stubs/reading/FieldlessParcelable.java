// Stand-in base for the gms parcel types whose fields no job reads: an empty block each way.
package reading;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.function.IntFunction;
import java.util.function.Supplier;

public abstract class FieldlessParcelable extends AbstractSafeParcelable {
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes an empty object block, so no field reaches the parcel, unlike the gms types, which
    // write theirs.
    SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
  }

  protected static <T> Parcelable.Creator<T> creator(
      Supplier<T> create, IntFunction<T[]> newArray) {
    return new Parcelable.Creator<T>() {
      @Override
      public T createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
          SafeParcelReader.skipUnknownField(in, in.readInt());
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return create.get();
      }

      @Override
      public T[] newArray(int size) {
        return newArray.apply(size);
      }
    };
  }
}
