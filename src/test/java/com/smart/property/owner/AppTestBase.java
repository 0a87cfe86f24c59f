package com.smart.property.owner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.amap.api.location.AMapLocationClient;
import com.android.net.OkHttp;
import com.smart.property.owner.main.LoginAty;
import com.smart.property.owner.main.MainAty;
import com.smart.property.owner.utils.LocationHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/** Starts the backend stand-in for a test class and points the app's HTTP calls at it. */
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0);
        System.setProperty("owner.server", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The person at the screen grants what the app asks for, and stands in the seed estate. */
    @Before
    public void grantPermissionsAndPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        setLocation(22.5431, 113.9508);
    }

    public static void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Android's Geocoder, which the location stand-in asks, names the device's place so. */
    public static void geocodes(Address address) throws ReflectiveOperationException {
        LocationHelper.getInstance();
        Field client = LocationHelper.class.getDeclaredField("mlocationClient");
        Field geocoder = AMapLocationClient.class.getDeclaredField("geocoder");
        client.setAccessible(true);
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(client.get(null))).setFromLocation(Collections.singletonList(address));
    }

    /** Forgets the app's shared location client, so that the next screen sets up a new one. */
    public static void dropLocationClient() throws ReflectiveOperationException {
        for (String name : new String[]{"instance", "mlocationClient", "mLocationOption"}) {
            Field field = LocationHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Logs in through LoginAty as a person would and returns the MainAty that it opens. */
    public static MainAty signIn(String phone, String password) {
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        Screen.signInShows(login, phone, password, "登录成功");
        MainAty main = (MainAty) startNext();
        waitFor(() -> true);
        return main;
    }

    /** Runs the main looper, where the HTTP replies arrive, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }

    /** Runs the main looper until no HTTP call is under way and no reply waits to be handled. */
    public static void settle() {
        Dispatcher calls;
        try {
            Field client = OkHttp.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            calls = ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Starts the activity that the app last asked for, as the system would. */
    public static Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            fail("no activity started");
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
