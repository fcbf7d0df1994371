/*
 * Static helpers for building strings and hash values, with no shared state. Most return a new
 * string built with StringBuilder or concatenation, and some append to a builder the caller passes
 * in. Others fold a number into a seed through HashFolding, read an IObjectWrapper from a Parcel,
 * store a Pair in a SparseArray, or run Preconditions.checkArgument with a message built in
 * advance.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import c.x.Helpers;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

import ads.client.HashFolding;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    /**
     * Unboxing a null value throws NullPointerException. The folded hash plus add can overflow and
     * wraps as int arithmetic.
     */
    public static int addHashOfLong(Long value, int seed, int add) {
        return HashFolding.fold(seed, value.longValue()) + add;
    }

    public static int addHashOfInteger(Integer value, int seed, int add) {
        return HashFolding.fold(seed, value.intValue()) + add;
    }

    /**
     * String.valueOf turns null into "null", so a null string counts as 4 characters. For example,
     * "abc" with 2 gives 5.
     */
    public static int lengthPlus(String string, int length) {
        return String.valueOf(string).length() + length;
    }

    /**
     * The returned exception carries neither the message nor the cause; both go only to Helpers.logError.
     */
    public static RemoteException createRemoteException(String string, Throwable throwable) {
        Helpers.logError(string, throwable);
        return  new RemoteException();
    }

    /**
     * The binder is read before the parcel is recycled, because recycling gives up its contents.
     * Callers must not use the parcel after this call.
     */
    public static IObjectWrapper readInterface(Parcel parcel) {
        IObjectWrapper remoteInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return remoteInterface;
    }

    /**
     * initialCapacity only sizes the builder, and the result grows past it if needed. For example,
     * (8, "id", 7) gives "id7".
     */
    public static String concatWithInt(int initialCapacity, String value, int add) {
        return new StringBuilder(initialCapacity).append(value).append(add).toString();
    }

    public static String concatTwo(int initialCapacity, String valueA, String valueB) {
        return new StringBuilder(initialCapacity).append(valueA).append(valueB).toString();
    }

    public static String concatThree(int initialCapacity, String valueA, String valueB, String valueC) {
        return new StringBuilder(initialCapacity).append(valueA).append(valueB).append(valueC).toString();
    }

    /**
     * The caller's builder is changed and keeps the appended text after this returns.
     */
    public static String appendViewInfo(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.toString());
        return stringBuilder.toString();
    }

    /**
     * The fragment is formatted through its toString, and a null fragment or string shows as
     * "null".
     */
    public static String concatFragment(String value, Fragment fragment, String add) {
        return value + fragment + add;
    }

    public static String concat(String value, String add) {
        return value + add;
    }

    public static String concatStrings(String valueA, String add, String valueB) {
        return valueA + add + valueB;
    }

    /**
     * The caller's builder is changed in place, first with the parser position and then with add.
     */
    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sB, String add) {

        sB.append(xmlPullParser.getPositionDescription());
        sB.append(add);
        return sB.toString();
    }

    /**
     * The builder is returned without toString so callers can keep appending to it.
     */
    public static StringBuilder builderOfFour(int initialCapacity, String valueA, String valueB, String valueC, String valueD) {
        return new StringBuilder(initialCapacity)
                .append(valueA)
                .append(valueB)
                .append(valueC)
                .append(valueD);
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * The message is built before the check, even when condition is true. Preconditions throws
     * IllegalArgumentException only when condition is false.
     */
    public static void checkArgument(int initialCapacity, String message, int value, boolean condition) {
        Preconditions.checkArgument(condition, new StringBuilder(initialCapacity).append(message).append(value).toString());
    }

    /**
     * Any entry already stored at key is replaced.
     */
    public static void putPair(String first, String second, SparseArray array, int key) {
        array.put(key, new Pair(first, second));
    }

    public static String concatFour(int initialCapacity, String valueA, String valueB, String valueC, String valueD) {
        return new StringBuilder(initialCapacity).append(valueA).append(valueB).append(valueC).append(valueD).toString();
    }

}
