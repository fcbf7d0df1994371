package c.x;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;
import java.util.Locale;

import analytics.model.Stopwatch;

/**
 * The app's merged static helpers: safe-parcel writing and reading, equality and argument checks,
 * the error log and the stopwatch's texts.
 */
public final class y {

    // safe-parcel writing
    public static int b(Parcel p) { return SafeParcelWriter.beginObjectHeader(p); }
    public static void g(Parcel p, int start) { SafeParcelWriter.finishObjectHeader(p, start); }
    public static void d(Parcel p, int id, int value) { SafeParcelWriter.writeInt(p, id, value); }
    public static void a(Parcel p, int id, long value) { SafeParcelWriter.writeLong(p, id, value); }
    public static void a(Parcel p, int id, boolean value) { SafeParcelWriter.writeBoolean(p, id, value); }
    public static void a(Parcel p, int id, Bundle value) { SafeParcelWriter.writeBundle(p, id, value, false); }
    public static void b(Parcel p, int id, List<String> value) { SafeParcelWriter.writeStringList(p, id, value, false); }
    public static void a(Parcel p, int id, String value, boolean writeNull) { SafeParcelWriter.writeString(p, id, value, writeNull); }
    public static void a(Parcel p, int id, Parcelable value, int flags, boolean writeNull) { SafeParcelWriter.writeParcelable(p, id, value, flags, writeNull); }

    // safe-parcel reading
    public static int a(Parcel p) { return SafeParcelReader.validateObjectHeader(p); }
    public static void e(Parcel p, int end) { SafeParcelReader.ensureAtEnd(p, end); }
    public static void h(Parcel p, int header) { SafeParcelReader.skipUnknownField(p, header); }
    public static int j(Parcel p, int header) { return SafeParcelReader.readInt(p, header); }
    public static long k(Parcel p, int header) { return SafeParcelReader.readLong(p, header); }
    public static boolean i(Parcel p, int header) { return SafeParcelReader.readBoolean(p, header); }
    public static Bundle f(Parcel p, int header) { return SafeParcelReader.createBundle(p, header); }
    public static String c(Parcel p, int header) { return SafeParcelReader.createString(p, header); }
    public static List<String> d(Parcel p, int header) { return SafeParcelReader.createStringList(p, header); }
    public static <T extends Parcelable> T a(Parcel p, int header, Parcelable.Creator<T> creator) { return SafeParcelReader.createParcelable(p, header, creator); }

    // checks and the error log
    public static boolean b(Object a, Object b) { return Objects.equal(a, b); }
    public static <T> T a(T reference) { return Preconditions.checkNotNull(reference); }
    public static void b(boolean condition, String message) { Preconditions.checkArgument(condition, message); }
    public static void c(String message, Throwable throwable) { Log.e("y", message, throwable); }

    /**
     * Elapsed and total time as h:mm:ss: "0:00:01/0:00:03" short, "0:00:01 of 0:00:03" long.
     */
    public static String b(Stopwatch stopwatch, boolean longForm) {
        return time(stopwatch.elapsed) + (longForm ? " of " : "/") + time(stopwatch.getTotalDuration());
    }

    /**
     * Shots taken of the total: "1/3" short, "1 of 3 shots" long.
     */
    public static String a(Stopwatch stopwatch, boolean longForm) {
        String shots = stopwatch.getCompletedIntervals() + (longForm ? " of " : "/") + stopwatch.expectedInterval;
        return longForm ? shots + " shots" : shots;
    }

    private static String time(long nanos) {
        long seconds = nanos / 1000000000L;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
