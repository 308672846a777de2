package com.valmefen.vavetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Map;

public class TrackingTest extends AppTest {

    @Test
    public void bootStartsTrackingThatSendsEachRmcPosition() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ApplicationBroadcastService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ApplicationBroadcastService.class, started).create().startCommand(0, 1);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.simulateNmeaMessage("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47", 0);
        gps.simulateNmeaMessage("$GPRMC,123519,V,,,,,,,230394,,*47", 0);
        gps.simulateNmeaMessage("$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A", 0);
        idle();
        assertEquals(Map.of("imei", IMEI, "LAT", "4807.038", "LONG", "01131.000", "id", "1"), saved("SaveLocation").get(0));
        assertEquals(1, saved("SaveLocation").size());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(shadowOf(Robolectric.buildService(ApplicationBroadcastService.class, started).create()
                .startCommand(0, 1).get()).isStoppedBySelf());
    }
}
