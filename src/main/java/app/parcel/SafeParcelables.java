package app.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import annotation.Keep;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.common.h_2;

import util.Exposed;
import util.StringCodec;

import java.util.ArrayList;

@Keep
@Exposed
public final class SafeParcelables {
  private SafeParcelables() {}

  @NonNull
  @Keep
  public static <T extends SafeParcelable> T fromByteArray(
      @NonNull byte[] byteArray, @NonNull Parcelable.Creator<T> creator) {
    Preconditions.checkNotNull(creator);
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(byteArray, 0, byteArray.length);
    // unmarshall leaves the read position at the end of the data, so it is rewound to 0 before the
    // creator reads anything.
    parcel.setDataPosition(0);

    // The bytes must come from toByteArray for the same type, since the creator reads fields in
    // the order writeToParcel wrote them.
    T parcelable = creator.createFromParcel(parcel);
    parcel.recycle();
    return parcelable;
  }

  @Nullable
  @Keep
  public static <T extends SafeParcelable> T fromIntent(
      @NonNull Intent intent, @NonNull String intentKey, @NonNull Parcelable.Creator<T> creator) {
    byte[] byteArray = intent.getByteArrayExtra(intentKey);
    // An absent extra yields null rather than an exception.
    if (byteArray == null) {
      return null;
    }

    return SafeParcelables.fromByteArray(byteArray, creator);
  }

  @NonNull
  @Keep
  public static <T extends SafeParcelable> T fromString(@NonNull String str, @NonNull Parcelable.Creator<T> creator) {
    // str must come from toEncodedString; decoding reverses that encoding before the bytes are
    // parsed.
    byte[] byteArray = StringCodec.decode(str);
    return SafeParcelables.fromByteArray(byteArray, creator);
  }

  @Deprecated
  @Nullable
  public static <T extends SafeParcelable> ArrayList<T> createListFromBundleSerializable(
      @NonNull Bundle bundle, @NonNull String intentKey, @NonNull Parcelable.Creator<T> creator) {
    // Unchecked cast. A value of another type under this key throws ClassCastException here, or
    // when an element is read.
    ArrayList<byte[]> byteArrayList = (ArrayList<byte[]>) bundle.getSerializable(intentKey);
    if (byteArrayList == null) {
      return null;
    }

    // Each element was marshalled on its own, so each is parsed separately; output order matches
    // input order.
    ArrayList<T> ret = new ArrayList<>(byteArrayList.size());
    int byteArrayListSize = byteArrayList.size();
    for (int i = 0; i < byteArrayListSize; i++) {
      ret.add(fromByteArray(byteArrayList.get(i), creator));
    }

    return ret;
  }

  /**
   * Reads and parses a byte array of parcelables into a list of parcelables.
   * Returns null if the byte array is null.
   * Assumes the list was marshalled with {@link #putListInBundle}
   */
  @Nullable
  @Keep
  public static <T extends SafeParcelable> ArrayList<T> createListFromBundle(
      @NonNull Bundle bundle, @NonNull String intentKey, @NonNull Parcelable.Creator<T> creator) {
    byte[] byteArray = bundle.getByteArray(intentKey);
    return createListFromByteArray(byteArray, creator);
  }

  /**
   * Reads and parses a byte array of parcelables into a list of parcelables.
   * Returns null if the byte array is null.
   * Assumes the list was marshalled with {@link #putListInBundle}
   */
  @Nullable
  public static <T extends SafeParcelable> ArrayList<T> createListFromByteArray(
      @Nullable byte[] byteArray, @NonNull Parcelable.Creator<T> creator) {
    if (byteArray == null) {
      return null;
    }

    int byteArrayLength = byteArray.length;
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(byteArray, 0, byteArrayLength);
    // Rewound so readTypedList starts at the item count that writeTypedList put first.
    parcel.setDataPosition(0);

    ArrayList<T> listOfParcelables;
    try {
      listOfParcelables = new ArrayList<>();
      parcel.readTypedList(listOfParcelables, creator);
    } finally {
      // Recycled in finally so the pooled Parcel is returned even if a creator throws.
      parcel.recycle();
    }
    return listOfParcelables;
  }

  @Deprecated
  @Nullable
  @Keep
  public static <T extends SafeParcelable> ArrayList<T> createListFromIntentSerializable(
      @NonNull Intent intent, @NonNull String intentKey, @NonNull Parcelable.Creator<T> creator) {
    ArrayList<byte[]> byteArrayList = (ArrayList<byte[]>) intent.getSerializableExtra(intentKey);
    if (byteArrayList == null) {
      return null;
    }

    ArrayList<T> ret = new ArrayList<>(byteArrayList.size());
    int byteArrayListSize = byteArrayList.size();
    for (int i = 0; i < byteArrayListSize; i++) {
      ret.add(fromByteArray(byteArrayList.get(i), creator));
    }

    return ret;
  }

  /**
   * Reads and parses a byte array of parcelables into a list of parcelables.
   * Returns null if the byte array is null.
   * Assumes the list was marshalled with {@link #putListInIntent}
   */
  @Nullable
  @Keep
  public static <T extends SafeParcelable> ArrayList<T> createListFromIntent(
      @NonNull Intent intent, @NonNull String intentKey, @NonNull Parcelable.Creator<T> creator) {
    byte[] data = intent.getByteArrayExtra(intentKey);
    return createListFromByteArray(data, creator);
  }

  @Deprecated
  public static <T extends SafeParcelable> void putSerializableListInBundle(
      @NonNull Iterable<T> parcelables, @NonNull Bundle bundle, @NonNull String intentKey) {
    // One byte array per item; read back only with createListFromBundleSerializable.
    ArrayList<byte[]> byteArrayList = new ArrayList<>();
    for (T parcelable : parcelables) {
      byteArrayList.add(toByteArray(parcelable));
    }

    bundle.putSerializable(intentKey, byteArrayList);
  }

  /**
   * Saves a list of parcelables in a bundle
   *
   * @param <T> type of the parcelable
   * @param parcelables parcelables to store in the bundle
   * @param bundle bundle to store into
   * @param intentKey key for the bundle
   */
  public static <T extends SafeParcelable> void putListInBundle(
      @NonNull Iterable<T> parcelables, @NonNull Bundle bundle, @NonNull String intentKey) {
    // The whole list goes into a single byte array; read it back with createListFromBundle or
    // createListFromByteArray.
    byte[] byteArray = marshallList(parcelables);
    bundle.putByteArray(intentKey, byteArray);
  }

  @Deprecated
  @Keep
  public static <T extends SafeParcelable> void putSerializableListInIntent(
      @NonNull Iterable<T> parcelables, @NonNull Intent intent, @NonNull String intentKey) {
    // One byte array per item; read back only with createListFromIntentSerializable.
    ArrayList<byte[]> arrayList = new ArrayList<>();
    for (T parcelable : parcelables) {
      arrayList.add(toByteArray(parcelable));
    }

    intent.putExtra(intentKey, arrayList);
  }

  /**
   * Saves a list of parcelables in an intent
   *
   * @param <T> parcelable type follows the "extends SafeParcelable" specification
   * @param parcelables parcelables to store in the intent
   * @param intent intent to store into
   * @param intentKey key for the intent
   */
  @Keep
  public static <T extends SafeParcelable> void putListInIntent(
      @NonNull Iterable<T> parcelables, @NonNull Intent intent, @NonNull String intentKey) {
    intent.putExtra(intentKey, marshallList(parcelables));
  }

  @NonNull
  @Keep
  public static <T extends SafeParcelable> byte[] toByteArray(@NonNull T parcelable) {
    Parcel p = Parcel.obtain();
    parcelable.writeToParcel(p, 0);
    // The bytes follow this type's writeToParcel layout, so decoding needs the creator of the same
    // type.
    byte[] bytes = p.marshall();
    p.recycle();

    return bytes;
  }

  @Keep
  public static <T extends SafeParcelable> void putInIntent(
      @NonNull T parcelable, @NonNull Intent intent, @NonNull String intentKey) {
    intent.putExtra(intentKey, toByteArray(parcelable));
  }

  /**
   * Converts this parcelable to an encoded string.
   *
   * This method must be accompanied by {@link #fromString} on the decoding side
   */
  @NonNull
  @Keep
  public static <T extends SafeParcelable> String toEncodedString(@NonNull T parcelable) {
    // Pairs with fromString, which decodes with StringCodec and then calls fromByteArray.
    return StringCodec.encode(toByteArray(parcelable));
  }

  private static <T extends SafeParcelable> byte[] marshallList(Iterable<T> parcelables) {
    Parcel parcel = Parcel.obtain();
    try {
      // writeTypedList writes the item count followed by each item, which is the layout
      // createListFromByteArray expects.
      parcel.writeTypedList(h_2.o(parcelables));
      byte[] byteArray = parcel.marshall();
      return byteArray;
    } finally {
      // The Parcel is returned to the pool whether marshall succeeds or throws.
      parcel.recycle();
    }
  }
}
