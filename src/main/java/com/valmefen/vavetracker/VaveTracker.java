/*
 * Hosts the app's main screen: a toolbar, a navigation drawer and a frame whose content fragment
 * is swapped when a drawer item is chosen. onCreate asks for runtime permissions on Android 6.0
 * and later, wires the drawer to call back into onDrawerItemSelected, and shows position 0 on
 * first creation. displayView then maps each drawer position to a new fragment, but only while a
 * network is active. Exceptions in onCreate and displayView are reported by building a URL-encoded
 * parameter string with encodeParam and handing it, with errorLogURL, to Global.SendData.
 * Lifecycle and menu callbacks append trace lines through ApplicationBroadcastService when
 * Global's trace flag reads true.
 */
package com.valmefen.vavetracker;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VaveTracker extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {

    /**
     * Request code that ties the requestPermissions call in checkPermission to its branch in
     * onRequestPermissionsResult; results arriving under any other code are ignored there.
     */
    private static final int PERMISSION_CODE = 100;
    private Toolbar mToolbar;
    private FragmentDrawer drawerFragment;
    /**
     * Set on every displayView call from isNetworkConnected, before the position is looked at.
     */
    public boolean internetStatus;
    /**
     * Handle to the private CREDENTIAL preferences, fetched again in both onStart and onPause.
     */
    SharedPreferences sp;
    /**
     * Endpoint for error reports; the parameter strings built below begin with '&' and are passed
     * alongside it to Global.SendData.
     */
    public static final String errorLogURL = "https://203.0.113.10/vaveapi/SaveVPSLogs.aspx?";
    /**
     * Fragment and tag chosen by the last displayView call; they keep their values when a later
     * call matches no position.
     */
    public Fragment fragment = null;
    public String fName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Runs before setContentView. Below API level M permissions are granted at install, so
            // no runtime check is made. The request is asynchronous and its answer arrives later
            // in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkPermission();
            setContentView(R.layout.activity_vave_tracker);

            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The drawer fragment is declared in the activity layout, so it can only be found
            // after setContentView. setUp binds it to the DrawerLayout and toolbar, and
            // registering this activity as listener routes taps to onDrawerItemSelected.
            drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
            drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), mToolbar);
            drawerFragment.setDrawerListener(this);

            // Only on first creation: after a recreation the fragment manager restores whatever
            // fragment was in frame_container, and calling displayView here would replace it.
            if (savedInstanceState == null)
                displayView(0);
            if (Boolean.valueOf(Global.getInstance().getTraceFlag()))
                ApplicationBroadcastService.writeToFile("VaveTracker-onCreate:-");
        } catch (Exception ex) {
              // Any exception above lands here. The model is trimmed and stripped to letters and
              // digits before encoding, so " Moto G-5 " becomes "MotoG5". Every value goes through
              // encodeParam, so '&' or spaces in the error text cannot break the parameter list.
              Global p = Global.getInstance();
              String postParameters = "&imei=" + encodeParam(p.getIMEI()) + "&OS=" + encodeParam(p.getOS()) + "&MODEL=" + encodeParam(p.getModel().trim().replaceAll("[^a-zA-Z0-9]", "")) + "&ERROR=" + encodeParam("VaveTracker-" + "onCreateView:-" + ex.getMessage()) + "&LOGTYPE=" + "1";
              new Global.SendData().execute(new String[]{errorLogURL, postParameters});
            }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the private CREDENTIAL preferences each time the activity becomes visible.
        sp = getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);

        if (Boolean.valueOf(Global.getInstance().getTraceFlag()))
        ApplicationBroadcastService.writeToFile("VaveTracker-onStart:-");

    }

    @Override
    public void onPause() {
        super.onPause();
        sp = getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE);

        if (Boolean.valueOf(Global.getInstance().getTraceFlag()))
            ApplicationBroadcastService.writeToFile("VaveTracker-onPause:-");
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Drawer positions go straight to displayView, so the drawer's item order must match the
        // switch there.
        displayView(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_vave_tracker, menu);
        if (Boolean.valueOf(Global.getInstance().getTraceFlag()))
            ApplicationBroadcastService.writeToFile("VaveTracker-onCreateOptionsMenu:-");
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The settings item is consumed with no action and no trace line; every other item is
        // traced and then passed to the superclass.
        if (id == R.id.menu_settings) {
            return true;
        }

        if (Boolean.valueOf(Global.getInstance().getTraceFlag()))
            ApplicationBroadcastService.writeToFile("VaveTracker-onOptionsItemSelected:-");
        return super.onOptionsItemSelected(item);
    }

    private void checkPermission() {
        // Each of the six permissions is checked on its own. If any one of them is missing, all
        // six are requested together under PERMISSION_CODE.
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int net = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        int phoneState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int location =  ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int receiveBootCompleted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED);

        boolean isGranted = true;

        if (camera == PackageManager.PERMISSION_GRANTED && net == PackageManager.PERMISSION_GRANTED
                && phoneState ==PackageManager.PERMISSION_GRANTED && location == PackageManager.PERMISSION_GRANTED
                && writeExternalStorage == PackageManager.PERMISSION_GRANTED && receiveBootCompleted == PackageManager.PERMISSION_GRANTED)
            isGranted = true;
        else isGranted = false;

        if (isGranted == false) {
            // The order of this array fixes the indices read in onRequestPermissionsResult, camera
            // at 0 through boot-completed at 5, so the two must change together.
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECEIVE_BOOT_COMPLETED
            }, PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            // An empty result array means the request was interrupted, and then no toast is shown.
            // Otherwise indices 0 to 5 follow the array in checkPermission, and a single denial
            // among them gives the "Permission denied" toast.
            if (grantResults.length > 0) {
                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean netAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean phoneStateAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                boolean locationAccepted = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                boolean writeExternalAccepted =  grantResults[4] == PackageManager.PERMISSION_GRANTED;
                boolean receiveBootCompletedAccepted = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                if (cameraAccepted && netAccepted && phoneStateAccepted && locationAccepted && writeExternalAccepted && receiveBootCompletedAccepted)
                    Toast.makeText(this, "Permission accepted", Toast.LENGTH_LONG).show();
                else Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * URL-encodes any value as UTF-8 for the error-report parameters. String.valueOf turns null
     * into the text "null", and a value like "a b&c" becomes "a+b%26c". Every Java platform must
     * support UTF-8, so the empty-string fallback is not expected to be reached.
     */
    static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returns true whenever the system reports an active network, without looking at that
     * network's connection state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Boolean.valueOf(Global.getInstance().getTraceFlag()))
            ApplicationBroadcastService.writeToFile("VaveTracker-isNetworkConnected:-");
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Swaps the content of frame_container for the fragment that matches a drawer position,
     * creating a fresh instance on each call. With no active network it only shows a toast and
     * leaves the current content in place.
     */
    public void displayView(int position) {
        try {
            internetStatus = isNetworkConnected();
            if (internetStatus == true) {
                String title = getString(R.string.app_name);
                // Positions 0 to 6 each set a new fragment and its tag. Any other position changes
                // neither field, so the check below sees the previous call's fragment, or null if
                // none was ever set.
                switch (position) {
                    case 0:
                        fName = "HOME";
                        fragment = new HomeFragment();
                        break;
                    case 1:
                        fName = "Send Picture";
                        fragment = new CameraFragment();
                        break;
                    case 2:
                        fName = "Meeting";
                        fragment = new MeetingFragment();
                        break;
                    case 3:
                        fName = "Add Expense Detail";
                        fragment = new ExpenseFragment();
                        break;
                    case 4:
                        fName = "Show Daily Access Report";
                        fragment = new DarFragment();
                        break;
                    case 5:
                        fName = "Show Target Vs Achievement";
                        fragment = new TAFragment();
                        break;
                    case 6:
                        fName = "Show Scehdule Service Call";
                        fragment = new SCFragment();
                        break;
                }
                if (fragment != null) {

                    // replace removes whatever fragment is in frame_container and adds this one
                    // under the fName tag. The toolbar title stays the app name for every
                    // position; fName serves only as the tag.
                    FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                    fm.replace(R.id.frame_container, fragment, fName);
                    fm.commit();
                    // set the toolbar title
                    getSupportActionBar().setTitle(title);
                }
            } else {
                Toast.makeText(this, "Enable internet connection and click on refresh button.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Same report as in onCreate, except that the error text carries no class-name prefix.
            Global p = Global.getInstance();
            String postParameters = "&imei=" + encodeParam(p.getIMEI()) + "&OS=" + encodeParam(p.getOS()) + "&MODEL=" + encodeParam(p.getModel().trim().replaceAll("[^a-zA-Z0-9]", "")) + "&ERROR=" + encodeParam("onCreateView:-" + ex.getMessage()) + "&LOGTYPE=" + "1";
            new Global.SendData().execute(new String[]{errorLogURL, postParameters});
        }

        // The trace line is written whether a fragment was shown, the network was missing or an
        // exception was caught.
        if (Boolean.valueOf(Global.getInstance().getTraceFlag()))
            ApplicationBroadcastService.writeToFile("VaveTracker-displayView:-");
    }
}
