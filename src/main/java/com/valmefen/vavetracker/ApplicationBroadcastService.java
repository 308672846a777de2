package com.valmefen.vavetracker;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Handler;
import android.os.IBinder;

import com.xi.Constants;
import com.xi.CustomExceptionHandler;

/** Keeps the GPS running and sends the position of each RMC sentence it reads. */
public class ApplicationBroadcastService extends Service implements LocationListener, OnNmeaMessageListener {

    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, this);
            locationManager.addNmeaListener(this, new Handler());
        }
        return START_STICKY;
    }

    @Override
    public void onNmeaMessage(String message, long timestamp) {
        String[] fields = message.split(",");
        if (message.startsWith(Constants.NMEA_PREFIX) && fields.length > Constants.LONG_INDEX
                && !fields[Constants.LAT_INDEX].isEmpty() && !fields[Constants.LONG_INDEX].isEmpty())
            Global.call("SaveLocation.aspx?", "&LAT=" + fields[Constants.LAT_INDEX]
                    + "&LONG=" + fields[Constants.LONG_INDEX], answer -> { });
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeNmeaListener(this);
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void writeToFile(String text) {
        CustomExceptionHandler.writeToFile(text);
    }
}
