package com.valmefen.vavetracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubs.VaveApi;

/** Starts the server's stand-in once, and the app as Android does, with the user's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String IMEI = "356938035643809";
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_BOOT_COMPLETED};
    Application app;
    VaveTracker activity;

    @Before
    public void setUpDevice() throws IOException {
        if (System.getProperty("vaveapi") == null)
            System.setProperty("vaveapi", "http://127.0.0.1:" + VaveApi.start(0).getAddress().getPort() + "/vaveapi/");
        VaveApi.saved.clear();
        // Each call's answer is there when execute returns; it is handed on at the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
    }

    VaveTracker launch() {
        return activity = Robolectric.setupActivity(VaveTracker.class);
    }

    /** Clicks the drawer's entry, and returns the screen shown. */
    Fragment open(int position) {
        shadowOf((ListView) activity.findViewById(R.id.fragment_navigation_drawer)).performItemClick(position);
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Map<String, String>> saved(String call) {
        return VaveApi.saved.getOrDefault(call, List.of());
    }
}
