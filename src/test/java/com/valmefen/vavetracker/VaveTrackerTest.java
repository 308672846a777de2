package com.valmefen.vavetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.xi.CustomExceptionHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class VaveTrackerTest extends AppTest {

    static final Class<?>[] SCREENS = {HomeFragment.class, CameraFragment.class, MeetingFragment.class,
            ExpenseFragment.class, DarFragment.class, TAFragment.class, SCFragment.class};

    @Test
    public void startsAsksForPermissionsAndDrawerOpensEachScreen() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        launch();
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals("VaveTracker", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int i = SCREENS.length - 1; i >= 0; i--)
            assertSame(SCREENS[i], open(i).getClass());
    }

    @Test
    public void withoutNetworkToastsAndKeepsTheScreen() {
        launch();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertSame(HomeFragment.class, open(2).getClass());
        assertEquals("Enable internet connection and click on refresh button.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuHasSettings() {
        launch();
        MenuItem settings = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_settings);
        assertEquals("Settings", settings.getTitle());
        assertTrue(activity.onOptionsItemSelected(settings));
    }

    @Test
    public void permissionAnswerToastsAcceptedOnlyWhenAllAreGranted() {
        launch();
        int[] granted = new int[6];
        activity.onRequestPermissionsResult(100, PERMISSIONS, granted);
        assertEquals("Permission accepted", ShadowToast.getTextOfLatestToast());
        granted[5] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(100, PERMISSIONS, granted);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenChangeThatFailsIsReportedToTheServer() {
        ActivityController<VaveTracker> controller = Robolectric.buildActivity(VaveTracker.class).setup();
        controller.pause().stop().saveInstanceState(new Bundle());
        controller.get().displayView(1);
        assertEquals(Map.of("imei", IMEI, "OS", Build.VERSION.RELEASE, "MODEL", "robolectric", "LOGTYPE", "1", "id", "1",
                "ERROR", "onCreateView:-Can not perform this action after onSaveInstanceState"), saved("SaveVPSLogs").get(0));
        assertTrue(VaveTracker.errorLogURL.startsWith("https://"));
    }

    static String trace() throws IOException {
        return Files.readString(new File(Environment.getExternalStorageDirectory(), "NMEAF/TypeOFAction.txt").toPath());
    }

    @Test
    public void traceLinesAreWrittenOnlyWhenTheFlagIsTrue() throws Exception {
        launch();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "NMEAF").exists());
        app.getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE).edit().putString("data", "TRUE").commit();
        launch();
        assertTrue(trace().startsWith("VaveTracker-isNetworkConnected:-\nVaveTracker-displayView:-\n"
                + "VaveTracker-onCreate:-\nVaveTracker-onStart:-\n"));
    }

    @Test
    public void crashTraceIsWrittenThenHandedToThePlatformsHandler() throws Exception {
        Thread.UncaughtExceptionHandler registered = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(registered instanceof CustomExceptionHandler);
        Throwable[] chained = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> chained[0] = ex);
        RuntimeException crash = new RuntimeException("boom");
        new CustomExceptionHandler("", null).uncaughtException(Thread.currentThread(), crash);
        Thread.setDefaultUncaughtExceptionHandler(registered);
        assertSame(crash, chained[0]);
        assertTrue(trace().startsWith("java.lang.RuntimeException: boom"));
    }
}
