/*
 * Decodes parcels into one of thirty value types: credential, sign-in, block-store, U2F and
 * measurement types from the Play services library. The type is picked by an integer fixed when
 * the creator is built. createFromParcel reads an envelope with ParcelReader.readHeader and loops
 * over tagged entries until dataPosition reaches the end offset that call returned. It dispatches
 * on each tag's field id, closes with finishHeader and passes the collected values to the chosen
 * type's constructor. newArray uses the same integer to build typed arrays. writeParcelPayload is
 * the matching writer for zzbg, emitting the ids that case 28 reads back.
 */
package auth.parcel;

import reading.ParcelReader;
import writing.ParcelWriter;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.blockstore.DeleteBytesRequest;
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest;
import com.google.android.gms.auth.blockstore.StoreBytesData;
import com.google.android.gms.auth.blockstore.restorecredential.ClearRestoreCredentialRequest;
import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialRequest;
import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialResponse;
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialRequest;
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse;
import com.google.android.gms.fido.u2f.api.common.ChannelIdValue;
import com.google.android.gms.fido.u2f.api.common.KeyHandle;
import com.google.android.gms.fido.u2f.api.common.RegisteredKey;
import com.google.android.gms.fido.u2f.api.common.SignRequestParams;
import com.google.android.gms.fido.u2f.api.common.SignResponseData;
import com.google.android.gms.identitycredentials.ClearRegistryRequest;
import com.google.android.gms.identitycredentials.ClearRegistryResponse;
import com.google.android.gms.identitycredentials.Credential;
import com.google.android.gms.identitycredentials.CredentialOption;
import com.google.android.gms.identitycredentials.GetCredentialRequest;
import com.google.android.gms.identitycredentials.GetCredentialResponse;
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle;
import com.google.android.gms.identitycredentials.PendingImportCredentialsHandle;
import com.google.android.gms.identitycredentials.RegisterExportResponse;
import com.google.android.gms.identitycredentials.RegistrationRequest;
import com.google.android.gms.identitycredentials.RegistrationResponse;
import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzao;
import com.google.android.gms.measurement.internal.zzbe;
import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.measurement.internal.zzpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A Parcelable Creator that keeps track of the type and instantiates
 * the proper type on parsing.
 */
public final class MultiTypeParcelCreator implements Parcelable.Creator {

  /**
   * Chooses the type in both createFromParcel and newArray. The values 0 to 28 map to the labelled
   * cases, and any other value, negative ones included, falls to the default branch. Because it is
   * final, one instance serves one type for its whole life, and the two methods cannot disagree
   * about which type that is.
   */
  public final int typeId;

  /**
   * Stores the id without a range check, so an out-of-range id is not rejected here; it silently
   * selects the default type in both methods.
   */
  public MultiTypeParcelCreator(int typeId) {
    this.typeId = typeId;
  }

  /**
   * Builds one object from the parcel's current position, with the layout chosen by typeId. Fields
   * arrive as tagged entries, so their order on the wire does not matter. A repeated id overwrites
   * the earlier value, so the last one wins. An id that never appears leaves its local at the
   * default set before the loop: null for objects, false for booleans, or zero, with the few
   * non-null defaults noted at their cases.
   */
  @Override
  public final Object createFromParcel(Parcel in) {
    switch (typeId) {
      // Known ids start at 2 here, so an entry tagged 1 is treated like any other unknown id and
      // goes to skipUnknown.
      case 0: { // RegisteredKey
        // The loop compares the returned value against dataPosition, so it acts as the end offset
        // of this object's data, and reading stops once the position reaches it.
        int header = ParcelReader.readHeader(in);
        KeyHandle keyHandle = null;
        String version = null;
        String transports = null;
        // If the position already equals the end offset, the body never runs and the object is
        // built entirely from defaults, here three nulls.
        while (in.dataPosition() < header) {
          // Each entry opens with an int tag, which is read here and then handed whole to the
          // reader for that field.
          int param = in.readInt();
          // The cast to char keeps only the low 16 bits as the field id. A tag such as 0x00040003
          // selects case 3, while the reader still receives the full int with its upper bits.
          switch ((char) param) {
            case 2:
              keyHandle = ParcelReader.readParcelable(in, param, KeyHandle.CREATOR);
              break;
            case 3:
              version = ParcelReader.readString(param, in);
              break;
            case 4:
              transports = ParcelReader.readString(param, in);
              break;
            default:
              // Unrecognized ids go to skipUnknown instead of being dropped, because the loop
              // depends on the position moving past each entry before the next tag is read.
              ParcelReader.skipUnknown(param, in);
          }
        }
        // Runs once per object after the loop, with the same end offset readHeader returned and
        // before the constructor is called; every case below repeats this pairing.
        ParcelReader.finishHeader(header, in);
        return new RegisteredKey(keyHandle, version, transports);
      }
      // Seven fields with ids 2 to 8 are passed to the constructor in id order. requestId and
      // timeoutSeconds are boxed, so a missing entry leaves them null rather than zero.
      case 1: { // SignRequestParams
        int header = ParcelReader.readHeader(in);
        Integer requestId = null;
        Double timeoutSeconds = null;
        Uri callbackUri = null;
        byte[] rpIdHash = null;
        ArrayList registeredKeys = null;
        ChannelIdValue channelId = null;
        String appId = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 2:
              requestId = ParcelReader.readInteger(param, in);
              break;
            case 3:
              timeoutSeconds = ParcelReader.readDouble(param, in);
              break;
            case 4:
              callbackUri = ParcelReader.readParcelable(in, param, Uri.CREATOR);
              break;
            case 5:
              rpIdHash = ParcelReader.readByteArray(param, in);
              break;
            case 6:
              // The list elements are decoded with RegisteredKey.CREATOR, so each one nests the
              // layout of case 0.
              registeredKeys = ParcelReader.readTypedList(
                in, param, RegisteredKey.CREATOR);
              break;
            case 7:
              channelId = ParcelReader.readParcelable(in, param, ChannelIdValue.CREATOR);
              break;
            case 8:
              appId = ParcelReader.readString(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new SignRequestParams(
          requestId,
          timeoutSeconds,
          callbackUri,
          rpIdHash,
          registeredKeys,
          channelId,
          appId);
      }
      // The wire puts clientData at id 3 and signatureData at id 4, but the constructor takes
      // signatureData before clientData. Keep this crossing in mind when editing either the ids or
      // the argument order.
      case 2: { // SignResponseData
        int header = ParcelReader.readHeader(in);
        byte[] key = null;
        byte[] signatureData = null;
        String clientData = null;
        byte[] applicationId = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 2:
              key = ParcelReader.readByteArray(param, in);
              break;
            case 3:
              clientData = ParcelReader.readString(param, in);
              break;
            case 4:
              signatureData = ParcelReader.readByteArray(param, in);
              break;
            case 5:
              applicationId = ParcelReader.readByteArray(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new SignResponseData(key, signatureData, clientData, applicationId);
      }
      // No field ids are known for ClearRegistryRequest, so every entry found is skipped and the
      // object is built with no arguments.
      case 3: { // ClearRegistryRequest
        int header = ParcelReader.readHeader(in);
        while (in.dataPosition() < header) {
          int param = in.readInt();
          ParcelReader.skipUnknown(param, in);
        }
        ParcelReader.finishHeader(header, in);
        return new ClearRegistryRequest();
      }
      // Only id 1 is read. If it is missing, the flag stays false, which looks the same as an
      // explicit false.
      case 4: { // ClearRegistryResponse
        int header = ParcelReader.readHeader(in);
        boolean includeSystemBuffer = false;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              includeSystemBuffer = ParcelReader.readBoolean(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new ClearRegistryResponse(includeSystemBuffer);
      }
      // The id string comes from field 1 and the Bundle from field 2; either stays null if its
      // entry is absent.
      case 5: { // Credential
        int header = ParcelReader.readHeader(in);
        String id = null;
        Bundle credentialData = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              id = ParcelReader.readString(param, in);
              break;
            case 2:
              credentialData = ParcelReader.readBundle(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new Credential(id, credentialData);
      }
      // Unlike most cases, three strings start as "" rather than null. A parcel lacking ids 1, 5
      // or 6 therefore yields empty id, requestMatcher and fullType, while type (id 4) and both
      // Bundles still default to null.
      case 6: { // CredentialOption
        int header = ParcelReader.readHeader(in);
        String id = "";
        String requestMatcher = "";
        String fullType = "";
        Bundle retrievalData = null;
        Bundle candidateQueryData = null;
        String type = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              id = ParcelReader.readString(param, in);
              break;
            case 2:
              retrievalData = ParcelReader.readBundle(param, in);
              break;
            case 3:
              candidateQueryData = ParcelReader.readBundle(param, in);
              break;
            case 4:
              type = ParcelReader.readString(param, in);
              break;
            case 5:
              requestMatcher = ParcelReader.readString(param, in);
              break;
            case 6:
              fullType = ParcelReader.readString(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        // Arguments follow wire ids 1 to 4 and then 5 and 6, so the two Bundles sit between id and
        // type.
        return new CredentialOption(
          id, retrievalData, candidateQueryData, type, requestMatcher, fullType);
      }
      // The options list at id 1 is decoded with CredentialOption.CREATOR, so each element nests
      // the case 6 layout. The ResultReceiver at id 4 uses the platform's own creator.
      case 7: { // GetCredentialRequest
        int header = ParcelReader.readHeader(in);
        ArrayList credentialOptions = null;
        Bundle data = null;
        String origin = null;
        ResultReceiver pendingIntentReceiver = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              credentialOptions = ParcelReader.readTypedList(
                in, param, CredentialOption.CREATOR);
              break;
            case 2:
              data = ParcelReader.readBundle(param, in);
              break;
            case 3:
              origin = ParcelReader.readString(param, in);
              break;
            case 4:
              pendingIntentReceiver = ParcelReader.readParcelable(
                in, param, ResultReceiver.CREATOR);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new GetCredentialRequest(credentialOptions, data, origin, pendingIntentReceiver);
      }
      // The single Credential at id 1 is decoded with Credential.CREATOR and so follows the case 5
      // layout. Without that entry, the response wraps null.
      case 8: { // GetCredentialResponse
        int header = ParcelReader.readHeader(in);
        Credential credential = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              credential = ParcelReader.readParcelable(in, param, Credential.CREATOR);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new GetCredentialResponse(credential);
      }
      // Cases 9 and 10 share one wire layout, a PendingIntent at id 1, and differ only in the
      // class built. The same bytes decode into either class depending on typeId.
      case 9: { // PendingGetCredentialHandle
        int header = ParcelReader.readHeader(in);
        PendingIntent pendingIntent = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              pendingIntent = ParcelReader.readParcelable(in, param, PendingIntent.CREATOR);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new PendingGetCredentialHandle(pendingIntent);
      }
      case 10: { // PendingImportCredentialsHandle
        int header = ParcelReader.readHeader(in);
        PendingIntent pendingIntent = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              pendingIntent = ParcelReader.readParcelable(in, param, PendingIntent.CREATOR);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new PendingImportCredentialsHandle(pendingIntent);
      }
      // Like cases 3 and 13, no ids are recognized: every entry is skipped and a field-less object
      // is returned.
      case 11: { // RegisterExportResponse
        int header = ParcelReader.readHeader(in);
        while (in.dataPosition() < header) {
          int param = in.readInt();
          ParcelReader.skipUnknown(param, in);
        }
        ParcelReader.finishHeader(header, in);
        return new RegisterExportResponse();
      }
      // values starts as Collections.EMPTY_LIST, which is immutable, so a parcel without id 5
      // gives an empty list instead of null. The two strings start as "" while both byte arrays
      // start null.
      case 12: { // RegistrationRequest
        int header = ParcelReader.readHeader(in);
        String text = "";
        String extraText = "";
        List values = Collections.EMPTY_LIST;
        byte[] bytes = null;
        byte[] extraBytes = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              bytes = ParcelReader.readByteArray(param, in);
              break;
            case 2:
              extraBytes = ParcelReader.readByteArray(param, in);
              break;
            case 3:
              text = ParcelReader.readString(param, in);
              break;
            case 4:
              extraText = ParcelReader.readString(param, in);
              break;
            case 5:
              values = ParcelReader.readStringList(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        // Constructor order matches wire ids 1 to 5: bytes, extraBytes, text, extraText, values.
        return new RegistrationRequest(bytes, extraBytes, text, extraText, values);
      }
      case 13: { // RegistrationResponse
        int header = ParcelReader.readHeader(in);
        while (in.dataPosition() < header) {
          int param = in.readInt();
          ParcelReader.skipUnknown(param, in);
        }
        ParcelReader.finishHeader(header, in);
        return new RegistrationResponse();
      }
      // type and version are plain ints, so a missing entry reads as 0 and cannot be told apart
      // from an explicit zero. The Bundle at id 3 stays null when absent.
      case 14: { // GoogleSignInOptionsExtensionParcelable
        int header = ParcelReader.readHeader(in);
        Bundle bundle = null;
        int type = 0;
        int version = 0;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              type = ParcelReader.readInt(param, in);
              break;
            case 2:
              version = ParcelReader.readInt(param, in);
              break;
            case 3:
              bundle = ParcelReader.readBundle(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new GoogleSignInOptionsExtensionParcelable(type, version, bundle);
      }
      // Only ids 2 and 5 are read. Entries tagged 1, 3 or 4, if present, are skipped like unknown
      // fields. The nested options are decoded with GoogleSignInOptions.CREATOR.
      case 15: { // SignInConfiguration
        int header = ParcelReader.readHeader(in);
        String name = null;
        GoogleSignInOptions signInOptions = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 2:
              name = ParcelReader.readString(param, in);
              break;
            case 5:
              signInOptions = ParcelReader.readParcelable(
                in, param, GoogleSignInOptions.CREATOR);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new SignInConfiguration(name, signInOptions);
      }
      // A string list at id 1 and a boolean at id 2, which defaults to false. The list stays null,
      // not empty, if id 1 never appears.
      case 16: { // DeleteBytesRequest
        int header = ParcelReader.readHeader(in);
        ArrayList keysList = null;
        boolean isSystemBufferRequested = false;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              keysList = ParcelReader.readStringList(param, in);
              break;
            case 2:
              isSystemBufferRequested = ParcelReader.readBoolean(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new DeleteBytesRequest(keysList, isSystemBufferRequested);
      }
      // Same wire layout as case 16, a string list at 1 and a boolean at 2, but the result is a
      // RetrieveBytesRequest.
      case 17: { // RetrieveBytesRequest
        int header = ParcelReader.readHeader(in);
        ArrayList keys = null;
        boolean retrieveFromSystemBuffer = false;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              keys = ParcelReader.readStringList(param, in);
              break;
            case 2:
              retrieveFromSystemBuffer = ParcelReader.readBoolean(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new RetrieveBytesRequest(keys, retrieveFromSystemBuffer);
      }
      // When id 3 is absent, key falls back to the constant assigned below. The constructor takes
      // key, flag, bytes, which is the reverse of wire ids 3, 2, 1.
      case 18: { // StoreBytesData
        int header = ParcelReader.readHeader(in);
        byte[] bytes = null;
        boolean shouldBackUpToCloud = false;
        String key = "com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY";
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              bytes = ParcelReader.readByteArray(param, in);
              break;
            case 2:
              shouldBackUpToCloud = ParcelReader.readBoolean(param, in);
              break;
            case 3:
              key = ParcelReader.readString(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new StoreBytesData(key, shouldBackUpToCloud, bytes);
      }
      // Cases 19 to 23 share one layout, a single Bundle at id 1 that stays null if missing; they
      // differ only in the class constructed.
      case 19: { // ClearRestoreCredentialRequest
        int header = ParcelReader.readHeader(in);
        Bundle requestData = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              requestData = ParcelReader.readBundle(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new ClearRestoreCredentialRequest(requestData);
      }
      case 20: { // CreateRestoreCredentialRequest
        int header = ParcelReader.readHeader(in);
        Bundle requestData = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              requestData = ParcelReader.readBundle(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new CreateRestoreCredentialRequest(requestData);
      }
      case 21: { // CreateRestoreCredentialResponse
        int header = ParcelReader.readHeader(in);
        Bundle requestData = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              requestData = ParcelReader.readBundle(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new CreateRestoreCredentialResponse(requestData);
      }
      case 22: { // GetRestoreCredentialRequest
        int header = ParcelReader.readHeader(in);
        Bundle requestData = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              requestData = ParcelReader.readBundle(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new GetRestoreCredentialRequest(requestData);
      }
      case 23: { // GetRestoreCredentialResponse
        int header = ParcelReader.readHeader(in);
        Bundle requestData = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              requestData = ParcelReader.readBundle(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new GetRestoreCredentialResponse(requestData);
      }
      // The wire order is long at 1, int at 2, long at 3, but the constructor takes the int first.
      // intValue comes from id 2, longValue from id 1 and otherLongValue from id 3, and each
      // defaults to 0.
      case 24: { // zzaf
        int header = ParcelReader.readHeader(in);
        int intValue = 0;
        long longValue = 0;
        long otherLongValue = 0;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              longValue = ParcelReader.readLong(param, in);
              break;
            case 2:
              intValue = ParcelReader.readInt(param, in);
              break;
            case 3:
              otherLongValue = ParcelReader.readLong(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new zzaf(intValue, longValue, otherLongValue);
      }
      // Eleven fields with ids 2 to 12 are passed in id order. Ids 8, 10 and 12 are decoded with
      // zzbg.CREATOR, so they nest the case 28 layout; id 4 uses zzpl.CREATOR. Absent longs read
      // as 0 and the boolean as false.
      case 25: { // zzah
        int header = ParcelReader.readHeader(in);
        String firstText = null;
        String secondText = null;
        zzpl property = null;
        long firstTime = 0;
        boolean active = false;
        String thirdText = null;
        zzbg firstEvent = null;
        long secondTime = 0;
        zzbg secondEvent = null;
        long thirdTime = 0;
        zzbg thirdEvent = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 2:
              firstText = ParcelReader.readString(param, in);
              break;
            case 3:
              secondText = ParcelReader.readString(param, in);
              break;
            case 4:
              property = ParcelReader.readParcelable(in, param, zzpl.CREATOR);
              break;
            case 5:
              firstTime = ParcelReader.readLong(param, in);
              break;
            case 6:
              active = ParcelReader.readBoolean(param, in);
              break;
            case 7:
              thirdText = ParcelReader.readString(param, in);
              break;
            case 8:
              firstEvent = ParcelReader.readParcelable(in, param, zzbg.CREATOR);
              break;
            case 9:
              secondTime = ParcelReader.readLong(param, in);
              break;
            case 10:
              secondEvent = ParcelReader.readParcelable(in, param, zzbg.CREATOR);
              break;
            case 11:
              thirdTime = ParcelReader.readLong(param, in);
              break;
            case 12:
              thirdEvent = ParcelReader.readParcelable(in, param, zzbg.CREATOR);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new zzah(firstText, secondText, property, firstTime, active, thirdText,
          firstEvent, secondTime, secondEvent, thirdTime, thirdEvent);
      }
      // A single Bundle at id 1, left null when absent.
      case 26: { // zzao
        int header = ParcelReader.readHeader(in);
        Bundle bundle = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              bundle = ParcelReader.readBundle(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new zzao(bundle);
      }
      // Unlike case 26, the Bundle here sits at id 2, and an entry tagged 1 is skipped.
      case 27: { // zzbe
        int header = ParcelReader.readHeader(in);
        Bundle bundle = null;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 2:
              bundle = ParcelReader.readBundle(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new zzbe(bundle);
      }
      // Ids 2 to 5 match what writeParcelPayload emits, so changing an id on one side means
      // changing it on the other. The entry at id 3 is decoded with zzbe.CREATOR and so follows
      // case 27.
      case 28: { // zzbg
        int header = ParcelReader.readHeader(in);
        String name = null;
        zzbe params = null;
        String origin = null;
        long timestamp = 0;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 2:
              name = ParcelReader.readString(param, in);
              break;
            case 3:
              params = ParcelReader.readParcelable(in, param, zzbe.CREATOR);
              break;
            case 4:
              origin = ParcelReader.readString(param, in);
              break;
            case 5:
              timestamp = ParcelReader.readLong(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new zzbg(name, params, origin, timestamp);
      }
      // Any typeId outside 0 to 28 lands here and is read as zzoh: a string at 1, a long at 2 and
      // an int at 3.
      default: { // zzoh
        int header = ParcelReader.readHeader(in);
        String name = null;
        long value = 0;
        int origin = 0;
        while (in.dataPosition() < header) {
          int param = in.readInt();
          switch ((char) param) {
            case 1:
              name = ParcelReader.readString(param, in);
              break;
            case 2:
              value = ParcelReader.readLong(param, in);
              break;
            case 3:
              origin = ParcelReader.readInt(param, in);
              break;
            default:
              ParcelReader.skipUnknown(param, in);
          }
        }
        ParcelReader.finishHeader(header, in);
        return new zzoh(name, value, origin);
      }
    }
  }

  /**
   * Returns an array of the requested length whose element class matches what createFromParcel
   * yields for the same typeId. Its slots start null, and a size of zero gives an empty array.
   */
  @Override
  public final Object[] newArray(int size) {
    // This switch must stay aligned with createFromParcel, default branch included. Storing an
    // object of a different class into one of these arrays raises ArrayStoreException.
    switch (typeId) {
      case 0: // RegisteredKey
        return new RegisteredKey[size];
      case 1: // SignRequestParams
        return new SignRequestParams[size];
      case 2: // SignResponseData
        return new SignResponseData[size];
      case 3: // ClearRegistryRequest
        return new ClearRegistryRequest[size];
      case 4: // ClearRegistryResponse
        return new ClearRegistryResponse[size];
      case 5: // Credential
        return new Credential[size];
      case 6: // CredentialOption
        return new CredentialOption[size];
      case 7: // GetCredentialRequest
        return new GetCredentialRequest[size];
      case 8: // GetCredentialResponse
        return new GetCredentialResponse[size];
      case 9: // PendingGetCredentialHandle
        return new PendingGetCredentialHandle[size];
      case 10: // PendingImportCredentialsHandle
        return new PendingImportCredentialsHandle[size];
      case 11: // RegisterExportResponse
        return new RegisterExportResponse[size];
      case 12: // RegistrationRequest
        return new RegistrationRequest[size];
      case 13: // RegistrationResponse
        return new RegistrationResponse[size];
      case 14: // GoogleSignInOptionsExtensionParcelable
        return new GoogleSignInOptionsExtensionParcelable[size];
      case 15: // SignInConfiguration
        return new SignInConfiguration[size];
      case 16: // DeleteBytesRequest
        return new DeleteBytesRequest[size];
      case 17: // RetrieveBytesRequest
        return new RetrieveBytesRequest[size];
      case 18: // StoreBytesData
        return new StoreBytesData[size];
      case 19: // ClearRestoreCredentialRequest
        return new ClearRestoreCredentialRequest[size];
      case 20: // CreateRestoreCredentialRequest
        return new CreateRestoreCredentialRequest[size];
      case 21: // CreateRestoreCredentialResponse
        return new CreateRestoreCredentialResponse[size];
      case 22: // GetRestoreCredentialRequest
        return new GetRestoreCredentialRequest[size];
      case 23: // GetRestoreCredentialResponse
        return new GetRestoreCredentialResponse[size];
      case 24: // zzaf
        return new zzaf[size];
      case 25: // zzah
        return new zzah[size];
      case 26: // zzao
        return new zzao[size];
      case 27: // zzbe
        return new zzbe[size];
      case 28: // zzbg
        return new zzbg[size];
      default: // zzoh
        return new zzoh[size];
    }
  }

  /**
   * Writes a zzbg in the layout case 28 reads: a under id 2, b under id 3 with the caller's flags,
   * c under id 4 and d under id 5.
   */
  public static void writeParcelPayload(zzbg value, Parcel dest, int flags) {
    String name = value.a;
    // The returned start is held and passed to finishWriteHeader after the last field, so every
    // field write must stay between these two calls.
    int start = ParcelWriter.writeHeaderStart(20293, dest);
    ParcelWriter.writeString(dest, 2, name, false);
    // The nested value is written with the caller's flags and is read back in case 28 with
    // zzbe.CREATOR.
    ParcelWriter.writeParcelable(dest, 3, value.b, flags, false);
    ParcelWriter.writeString(dest, 4, value.c, false);
    long timestamp = value.d;
    // The long is written by hand. writeHeader tags it with id 5, the id case 28 reads into
    // timestamp, and size 8, the byte width of the Java long that writeLong writes next.
    ParcelWriter.writeHeader(dest, 5, 8);
    dest.writeLong(timestamp);
    // Closes the envelope opened at the top, using the start value saved from writeHeaderStart.
    ParcelWriter.finishWriteHeader(start, dest);
  }
}
