/*
 * Robolectric tests for the ads client. They cover parcel round trips for AdRequestParcel,
 * AdSizeParcel and AdResponseCreator, and the transaction codes and arguments of the
 * AdLoaderBuilder and video lifecycle proxies. They also cover preference flags, the random
 * source's deferred logger, screen reporting, and the text and size helpers. The Remote binder
 * records each call's code and arguments so the proxy tests can inspect them, and the logging
 * tests read Robolectric's log shadow.
 */
package ads.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Pair;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.util.TextHelper;
import d.b.a.AdSize;

@RunWith(RobolectricTestRunner.class)
public class AdClientTest {
    /**
     * Robolectric's application supplies the package name that the expected log and screen strings
     * contain.
     */
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes the value and then rewinds to 0, so a creator reads the same parcel back from the
     * start.
     */
    static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Gives each field a distinct value and leaves publisherExtras null, so the round trip also
     * checks a field that was never set.
     */
    static AdRequestParcel request(Bundle mediationExtras) {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        Location location = new Location("gps");
        location.setLatitude(1.5);
        return new AdRequestParcel(7, 123L, extras, 2, List.of("a", "b"), true, 3, true, "url", new AdSizeParcel(320, 50),
                location, "pub", mediationExtras, null, List.of("n"), "unit", "host", true);
    }

    @Test
    public void adRequestParcelSurvivesItsParcel() {
        AdRequestParcel sent = request(new Bundle());
        // Filled after construction, and read back as 1 below, which shows the creator restores
        // the bundle's contents.
        sent.mediationExtras.putInt("m", 1);
        AdRequestParcel got = AdRequestParcel.CREATOR.createFromParcel(written(sent));
        // The ints are widened to long so a single list compares all four numbers.
        assertEquals(List.of(7L, 123L, 2L, 3L), List.of((long) got.requestVersion, got.timestamp, (long) got.requestType, (long) got.maxAdCount));
        assertEquals(List.of(true, true, true), List.of(got.testMode, got.forceNativeAds, got.useMediationSettings));
        assertEquals(List.of("url", "pub", "unit", "host"), List.of(got.contentUrl, got.pubId, got.adUnitId, got.hostPackage));
        assertEquals(List.of(List.of("a", "b"), List.of("n")), List.of(got.keywords, got.neighboringContentUrls));
        // Relies on AdSizeParcel.equals comparing width and height.
        assertEquals(new AdSizeParcel(320, 50), got.adSize);
        assertEquals(1.5, got.location.getLatitude(), 0);
        assertEquals("v", got.extras.getString("k"));
        assertEquals(1, got.mediationExtras.getInt("m"));
        assertNull(got.publisherExtras);
    }

    @Test
    public void copyWithAdMobExtrasUsesTheAdapterBundle() {
        String key = "com.google.ads.mediation.admob.AdMobAdapter";
        AdRequestParcel plain = request(null);
        // With no mediation extras, the copy keeps the same extras object.
        AdRequestParcel copy = plain.copyWithAdMobExtras();
        assertSame(plain.extras, copy.extras);
        // After copying, plain's mediation extras map the adapter key to its own extras.
        assertSame(plain.extras, plain.mediationExtras.getBundle(key));
        Bundle adMob = new Bundle();
        Bundle mediation = new Bundle();
        mediation.putBundle(key, adMob);
        // When an adapter bundle is already present, the copy uses that bundle as its extras.
        assertSame(adMob, request(mediation).copyWithAdMobExtras().extras);
        // A second copy equals the first, so repeating the call gives an equal result.
        assertEquals(copy, plain.copyWithAdMobExtras());
    }

    @Test
    public void adResponseCreatorReadsKnownFieldsAndSkipsOthers() {
        Parcel parcel = Parcel.obtain();
        // Fields are written out of id order, with an unknown id 9 between them, so the creator
        // must match by id and skip 9.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 4);
        SafeParcelWriter.writeString(parcel, 9, "unknown", false);
        SafeParcelWriter.writeParcelable(parcel, 2, new ConnectionResult(7), 0, false);
        SafeParcelWriter.writeParcelable(parcel, 3, new d.b.b.a.j.i.f0("data"), 0, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        AdResponse response = (AdResponse) new AdResponseCreator().createFromParcel(parcel);
        assertEquals(4, response.versionCode);
        assertEquals(7, response.resultInfo.getErrorCode());
        assertEquals("data", response.responseData.a);
    }

    /** A local binder that checks the interface token and keeps the last call's code and arguments. */
    static class Remote extends Binder {
        final String descriptor;
        int code;
        Parcel arguments;
        IBinder replyBinder;

        Remote(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface consumes the interface token the proxy writes first, so the copy
            // below starts at the first argument.
            data.enforceInterface(descriptor);
            this.code = code;
            arguments = Parcel.obtain();
            // Copies only what remains after the token, so the test reads the arguments from
            // position 0.
            arguments.appendFrom(data, data.dataPosition(), data.dataAvail());
            arguments.setDataPosition(0);
            reply.writeNoException();
            // replyBinder is null until a test sets it, and build reads it from the reply.
            reply.writeStrongBinder(replyBinder);
            return true;
        }
    }

    @Test
    public void adLoaderBuilderProxySendsEachCallUnderItsCode() {
        Remote remote = new Remote("com.google.android.gms.ads.internal.client.IAdLoaderBuilder");
        AdLoaderBuilderProxy proxy = new AdLoaderBuilderProxy(remote);
        Binder listener = new Binder();
        // The list order follows transaction codes 2 to 10, so the call at index i must arrive
        // under code i + 2.
        List<Runnable> calls = List.of(() -> proxy.setNativeAdOptions(null),
                () -> proxy.setAppInstallAdListener(() -> listener), () -> proxy.setOnCustomClickListener(null),
                () -> proxy.addCustomTemplate("t", () -> listener, null), () -> proxy.setAdRequestListener(null),
                () -> proxy.setContentAdListener(null), () -> proxy.setCustomTemplateAdListener(null, new AdTemplateOptions()),
                () -> proxy.setAdListener(null), () -> proxy.setVideoOptions(new VideoOptions()));
        for (int i = 0; i < calls.size(); i++) {
            calls.get(i).run();
            assertEquals(i + 2, remote.code);
            // Null options arrive as a leading presence int of 0.
            if (i == 0) assertEquals(0, remote.arguments.readInt());
            // The lambda's asBinder returns listener, so that binder is what crosses the call.
            if (i == 1) assertSame(listener, remote.arguments.readStrongBinder());
            if (i == 3) assertEquals(List.of("t", listener), List.of(remote.arguments.readString(), remote.arguments.readStrongBinder()));
            // A non-null VideoOptions arrives with a leading 1.
            if (i == 8) assertEquals(1, remote.arguments.readInt());
        }

        // With no reply binder, build returns null; it is sent under code 1.
        assertNull(proxy.build());
        assertEquals(1, remote.code);
        Binder loaderBinder = new Binder();
        remote.replyBinder = loaderBinder;
        // A binder that has no local interface is wrapped in an AdLoaderProxy.
        assertTrue(proxy.build() instanceof AdLoaderProxy);
        AdLoader local = () -> loaderBinder;
        loaderBinder.attachInterface(local, "com.google.android.gms.ads.internal.client.IAdLoader");
        // After attachInterface under the loader's descriptor, build returns the local interface
        // itself rather than a wrapper.
        assertSame(local, proxy.build());
    }

    @Test
    public void videoLifecycleProxySendsEachCallUnderItsCode() {
        Remote remote = new Remote("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
        VideoLifecycleProxy proxy = new VideoLifecycleProxy(remote);
        List<Runnable> calls = List.of(proxy::onVideoStart, proxy::onVideoEnd, proxy::onVideoPlay, proxy::onVideoPause,
                () -> proxy.onVideoMuted(true));
        for (int i = 0; i < calls.size(); i++) {
            calls.get(i).run();
            // The five calls use codes 1 to 5 in declaration order.
            assertEquals(i + 1, remote.code);
        }
        // The last call, onVideoMuted(true), sends its flag as the int 1.
        assertEquals(1, remote.arguments.readInt());
    }

    @Test
    public void integerFlagReadsPreferencesAndJson() throws Exception {
        IntegerFlag flag = new IntegerFlag(0, "count", 5);
        SharedPreferences preferences = app.getSharedPreferences("flags", 0);
        assertEquals(5, flag.getFromPreferences(preferences));
        SharedPreferences.Editor editor = preferences.edit();
        flag.putToEditor(editor, 9);
        editor.commit();
        assertEquals(9, flag.getFromPreferences(preferences));
        assertEquals(7, flag.getFromJson(new JSONObject("{\"count\": 7}")));
        // A value that is not a number falls back to the default of 5, and so does a missing key.
        assertEquals(5, flag.getFromJson(new JSONObject("{\"count\": \"many\"}")));
        assertEquals(5, flag.getFromJson(new JSONObject()));
    }

    @Test
    public void randomSourceLogsEncodedEventOnceInitialized() throws Exception {
        List<Runnable> queued = new ArrayList<>();
        // This executor only queues tasks, so initialization waits until the test runs the queued
        // task.
        Executor later = queued::add;
        RandomSource source = new RandomSource(new AppConfig(app, later));
        assertSame(RandomSource.getSharedRandom(), RandomSource.getSharedRandom());
        // Two pairs are compared, so the test fails only if both draws happen to repeat.
        assertTrue(RandomSource.nextRandomInt() != RandomSource.nextRandomInt() || RandomSource.nextRandomInt() != RandomSource.nextRandomInt());
        // logEvent waits on the init latch, so after 100 ms this thread must still be blocked.
        Thread logging = new Thread(() -> source.logEvent(2, 3, 42L));
        logging.start();
        Thread.sleep(100);
        assertTrue(logging.isAlive());
        // Running the queued initializer creates the logger and opens the latch, which releases
        // the logging thread.
        queued.get(0).run();
        logging.join(1000);
        String name = "com.renbebex.timelapsehelper";
        // The expected protobuf is tag 0x0a (field 1, length-delimited), the length, the UTF-8
        // name, tag 0x10 (field 2, varint), then 42 as one byte. This holds because the name is
        // ASCII and shorter than 128 bytes.
        byte[] expected = new byte[name.length() + 4];
        expected[0] = 0x0a;
        expected[1] = (byte) name.length();
        System.arraycopy(name.getBytes("UTF-8"), 0, expected, 2, name.length());
        expected[name.length() + 2] = 0x10;
        expected[name.length() + 3] = 42;
        String payload = Base64.encodeToString(expected, Base64.NO_WRAP);
        // endsWith is used because the logger's source name comes before the type.
        assertTrue(ShadowLog.getLogsForTag("EventLogger").stream()
                .anyMatch(item -> item.msg.endsWith("type=2 code=3 payload=" + payload)));
    }

    @Test
    public void screenReportTaskSendsScreenOrLogsFailure() {
        List<String> sent = new ArrayList<>();
        // Runnable::run makes the config's executor run each task on the calling thread.
        ScreenTracker tracker = new ScreenTracker(new AppConfig(app, Runnable::run), (id, name, screenClass, packageName) ->
                sent.add(id + " " + name + " " + screenClass + " " + packageName));
        ScreenInfo screen = new ScreenInfo();
        screen.screenId = 4;
        screen.screenName = "main";
        screen.screenClass = "Main";
        new ScreenReportTask(tracker, screen).run();
        // A null screen is still sent, as id 0 with null name and class.
        new ScreenReportTask(tracker, null).run();
        assertEquals(List.of("4 main Main com.renbebex.timelapsehelper", "0 null null com.renbebex.timelapsehelper"), sent);
        // Each successful send records the elapsed realtime.
        assertTrue(tracker.lastSuccessfulCall > 0);

        tracker.service = (id, name, screenClass, packageName) -> {
            throw new RemoteException();
        };
        // A RemoteException from the service is logged together with its throwable.
        new ScreenReportTask(tracker, screen).run();
        tracker.service = null;
        // With no service, only the message is logged, so there are two error entries in all.
        new ScreenReportTask(tracker, screen).run();
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("ScreenTracker");
        assertEquals(2, errors.size());
        assertNotNull(errors.get(0).throwable);
        assertEquals("Failed to send current screen to service", errors.get(1).msg);
    }

    @Test
    public void textHelpersSizesAndTimestampHolder() {
        // The expected value is 31 * 3 + 5 + 1 = 99.
        assertEquals(31 * 3 + 5 + 1, TextHelper.addHashOfInteger(5, 3, 1));
        assertEquals(31 * 3 + Long.hashCode(1L << 40) + 1, TextHelper.addHashOfLong(1L << 40, 3, 1));
        assertEquals(6, TextHelper.lengthPlus(null, 2));
        assertEquals("n=5", TextHelper.concatWithInt(8, "n=", 5));
        assertThrows(IllegalArgumentException.class, () -> TextHelper.checkArgument(8, "bad ", 1, false));
        SparseArray<Pair<String, String>> pairs = new SparseArray<>();
        TextHelper.putPair("a", "b", pairs, 1);
        assertEquals("b", pairs.get(1).second);
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(new Binder());
        parcel.setDataPosition(0);
        assertNotNull(TextHelper.readInterface(parcel));
        RecyclerView view = new RecyclerView(app);
        assertEquals("x" + view, TextHelper.appendViewInfo(view, new StringBuilder("x")));

        assertEquals("320x50", AdSize.c.toString());
        // Equality goes through the wrapped values, so a new 300 by 250 size equals the constant
        // and hashes alike.
        assertEquals(new AdSize(300, 250), AdSize.d);
        assertEquals(AdSize.d.hashCode(), new AdSize(300, 250).hashCode());
        // A null argument throws, and a new holder starts with lastUpdateTime at 0.
        assertThrows(NullPointerException.class, () -> new TimestampHolder(null));
        assertEquals(0, new TimestampHolder(new d.b.b.a.j.k.b_2()).lastUpdateTime);
    }
}
