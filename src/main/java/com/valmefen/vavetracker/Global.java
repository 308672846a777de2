package com.valmefen.vavetracker;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.xi.CustomExceptionHandler;
import com.xi.ServiceParserStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

public class Global extends Application {

    /** The server's base, that of errorLogURL; the system property "vaveapi" replaces it for every call. */
    public static final String API = VaveTracker.errorLogURL.replace("SaveVPSLogs.aspx?", "");
    private static Global instance;

    public static Global getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler))
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
                    Environment.getExternalStorageDirectory().getPath(), VaveTracker.errorLogURL));
    }

    /** The trace flag. */
    public String getTraceFlag() {
        return getSharedPreferences("CREDENTIAL", Context.MODE_PRIVATE).getString("data", "false");
    }

    public String getIMEI() {
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public String getOS() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** execute(url, params) posts params to url; the answer is the body, or the error's message. */
    public static class SendData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        args[0].replace(API, System.getProperty("vaveapi", API))).openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(args[1].getBytes("UTF-8"));
                }
                return ServiceParserStatus.GetSyncDataStatus(connection.getInputStream());
            } catch (Exception ex) {
                return ex.getMessage();
            }
        }
    }

    /** Posts this device's imei and the params to the call, and hands the answer to done. */
    public static void call(String call, String params, final Consumer<String> done) {
        new SendData() {
            @Override
            protected void onPostExecute(String answer) {
                done.accept(answer);
            }
        }.execute(API + call, "&imei=" + VaveTracker.encodeParam(getInstance().getIMEI()) + params);
    }

    /** Makes the form's save button send each field under its id's name, unless the required one is empty. */
    public static View form(View view, int requiredId, final String call) {
        final ViewGroup form = (ViewGroup) view.findViewById(R.id.form);
        final EditText required = (EditText) view.findViewById(requiredId);
        view.findViewById(R.id.btnSave).setOnClickListener(button -> sendForm(form, required, call));
        return view;
    }

    private static void sendForm(ViewGroup form, EditText required, String call) {
        final Context context = form.getContext();
        if (required.length() == 0) {
            Toast.makeText(context, "Enter " + required.getHint(), Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < form.getChildCount(); i++) {
            View field = form.getChildAt(i);
            if (field instanceof EditText)
                params.append('&').append(context.getResources().getResourceEntryName(field.getId()))
                        .append('=').append(VaveTracker.encodeParam(((EditText) field).getText()));
        }
        call(call, params.toString(), answer -> Toast.makeText(context, answer, Toast.LENGTH_LONG).show());
    }

    /** Lists the call's JSON array through the adapter that adapter makes, or shows an answer that is none. */
    public static ListView showList(Context context, String call, String params,
                                    final Function<ArrayList<JSONObject>, ArrayAdapter<JSONObject>> adapter) {
        final ListView list = new ListView(context);
        call(call, params, answer -> {
            try {
                JSONArray array = new JSONArray(answer);
                ArrayList<JSONObject> rows = new ArrayList<>();
                for (int i = 0; i < array.length(); i++)
                    rows.add(array.getJSONObject(i));
                list.setAdapter(adapter.apply(rows));
            } catch (JSONException ex) {
                Toast.makeText(list.getContext(), answer, Toast.LENGTH_LONG).show();
            }
        });
        return list;
    }
}
