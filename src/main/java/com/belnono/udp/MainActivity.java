/*
 * Main screen of a VPN client. On first run it seeds a SQLite settings row with bundled JSON. It
 * then fills the server spinner from that JSON, restores the saved username and password, starts
 * the VPN start task, checks for a newer config and ticks a once-a-second duration timer. VPN
 * status arrives through AppLog, registered in onResume and removed in onPause; each change is
 * posted to the UI handler, which locks or unlocks the inputs. One status branch also sends an
 * account request and re-runs the update check.
 */
package com.belnono.udp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import adapter.ServerAdapter;
import compat.ActivityDelegate;
import compat.AppBar;
import compat.BaseActivity;
import compat.DecorAppBar;
import compat.ToolbarAppBar;
import config.AppSettings;
import app.core.CrashHandler;
import app.core.SettingsDatabase;
import app.core.VersionCheckTask;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belnono.toofanudppro.R;
import com.belnono.udp.core.VPNService;

import listener.ClearDataConfirmListener;
import listener.ConnectClickListener;
import listener.PasswordWatcher;
import listener.UpdateErrorListener;
import listener.UpdateResponseListener;
import listener.UsernameWatcher;

import status.AppLog;
import status.VpnState;
import storage.SettingsStore;
import app.text.StringTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AppLog.VpnStatusListener{
    
    public static final String statusAction= StringTable.decode("", "");
    public AppSettings appSettings;
    public Spinner serverSpinner;
    public EditText usernameInput;
    public EditText passwordInput;
    public Button connectButton;
    public TextView statusView;
    public TextView durationView;
    public ServerAdapter serverAdapter;
    /**
     * Shared with serverAdapter and changed in place, so the spinner sees new entries after
     * notifyDataSetChanged.
     */
    public ArrayList<JSONObject> serverList = new ArrayList<>();
    /**
     * JSON written into the settings table by populateDatabase on first run.
     */
    public String initialConfig;
    /**
     * Set before each checkForUpdate call: true from the menu and false from onCreate and the
     * status listener.
     */
    public boolean updateRequested=false;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
     */
    public Handler handler;
    public SharedPreferences prefs;
    public SettingsDatabase dbHelper;
    public Timer timer;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so that failures in the rest of onCreate also reach the crash handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.belnono_main);
        initialConfig= StringTable.decode("", "");
        handler=new Handler();
        appSettings = new AppSettings(this);
        prefs =appSettings.store;
        dbHelper=new SettingsDatabase(this);
        // Populate database if not initialized
        if (!prefs.getBoolean(StringTable.decode("", ""), false)) {
            try {
                // The flag is written only after the insert, so if seeding throws, the flag stays
                // unset and seeding is tried again on the next launch.
                populateDatabase();
            } catch (Exception e) {}
        }
        // Initialize UI components
        statusView = findViewById(R.id.status);
        serverSpinner = findViewById(R.id.servers);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        connectButton = findViewById(R.id.connect_button);
        // Finish unless the app label, app name and package match the expected values
        if(!getPackageManager().getApplicationLabel(getApplicationInfo()).toString().equals(StringTable.decode("", "")) || !getString(R.string.app_name).equals(StringTable.decode("", "")) || !getPackageName().equals(StringTable.decode("", ""))) finish();
        // finish() only schedules closing, so the rest of onCreate still runs.
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Install the toolbar as the app bar
        ActivityDelegate delegate = getDelegate();
        if (delegate.host instanceof Activity) {
            delegate.initAppBar();
            AppBar oldBar = delegate.appBar;
            // A bar from the window decor cannot coexist with a toolbar bar, so setup stops here.
            if (oldBar instanceof DecorAppBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.barCache = null;
            if (oldBar != null) {
                oldBar.destroy();
            }
            if (toolbar != null) {
                ToolbarAppBar toolbarBar = new ToolbarAppBar(toolbar, ((Activity) delegate.host).getTitle(), delegate.windowCallback);
                delegate.appBar = toolbarBar;
                // Window callbacks are routed through the toolbar bar so menu events reach it;
                // without a toolbar the delegate's own callback is restored.
                delegate.window.setCallback(toolbarBar.windowCallback);
            } else {
                delegate.appBar = null;
                delegate.window.setCallback(delegate.windowCallback);
            }
            // The options menu is rebuilt against whichever bar is now installed.
            delegate.invalidateOptionsMenu();
        }
        // The title is blanked because the app name is shown in the name TextView instead.
        getAppBar().setTitle("");
        initListeners();
        loadPreferences();
        // Start the VPN task
        VPNService.VpnStartTask startTask = new VPNService.VpnStartTask(this);
            startTask.execute();
        // Status filter; it is built but not registered
        IntentFilter filter=new IntentFilter();
        filter.addAction(statusAction);
        // Startup checks are marked as automatic, unlike the menu-triggered one.
        updateRequested=false;
        checkForUpdate();
        // Servers are loaded before the adapter is built, so the spinner starts populated.
        loadServers();
        serverAdapter = new ServerAdapter(this, serverList);
        serverSpinner.setAdapter(serverAdapter);

        // Initialize and update connection duration
        durationView = findViewById(R.id.duration);
        durationView.setText(formatDuration(0));
        timer = new Timer();
        // The TimerTask runs on a background thread every 1000 ms from time 0, so each tick goes
        // through runOnUiThread to touch views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isConnected()) {
                            // Example: if connectStart was 125000 ms ago, this passes 125 to
                            // formatDuration, giving hours 0, minutes 2 and seconds 5. The label
                            // is reset to 0 in the status listener rather than here.
                            durationView.setText(formatDuration((int) ((SystemClock.elapsedRealtime() - VPNService.connectStart) / 1000)));
                        }
                    }
                });
            }
        }, 0, 1000);
        TextView nametxt = findViewById(R.id.name);
        nametxt.setText(getString(R.string.app_name));
        updateConfigVersion();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_check_update) {
            // Marks this check as user-requested.
            updateRequested = true;
            checkForUpdate();
            Toast.makeText(MainActivity.this, StringTable.decode("", ""), Toast.LENGTH_SHORT).show();
        }else if(id==R.id.menu_clear_data) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(StringTable.decode("", ""));
            adb.setMessage(StringTable.decode("", ""));
            adb.setPositiveButton(StringTable.decode("", ""), new ClearDataConfirmListener(this));
            adb.setNegativeButton(StringTable.decode("", ""),null);
            adb.create().show();
        } else if (id == R.id.menu_exit) {
            // finishAffinity closes this task's activities, and System.exit then ends the process.
            finishAffinity();
            System.exit(0);
        }
        return super.onOptionsItemSelected(item);
    }

    private void initListeners() {
        connectButton.setOnClickListener(new ConnectClickListener(this));
    }

    private void loadPreferences() {
        SettingsStore settings = appSettings.store;
        usernameInput.setText(settings.getString(StringTable.decode("", ""), ""));
        usernameInput.addTextChangedListener(new UsernameWatcher(this, settings));
        passwordInput.setText(settings.getString(StringTable.decode("", ""), ""));
        passwordInput.addTextChangedListener(new PasswordWatcher(this, settings));
    }
    /**
     * The current version comes from the stored JSON. If reading or parsing fails, the empty
     * default object is used and currentVersion is left unset.
     */
    public void checkForUpdate(){
        VersionCheckTask versionCheck=new VersionCheckTask(this);
        versionCheck.configUrl = StringTable.decode("", "");
        JSONObject jsonSettings = new JSONObject();
        try {
            jsonSettings = new JSONObject(dbHelper.readSetting());
        }catch (Exception e){}
        try {
            versionCheck.currentVersion = jsonSettings.getString(StringTable.decode("", ""));
        } catch (JSONException ignored) {}
        // When new content arrives, the callback overwrites the stored JSON, rebuilds the server
        // list and refreshes the version label.
        versionCheck.callback = new MainActivityUpdateListener(this) {
            @Override
            public void onVersionChecked(String newContent) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringTable.decode("", ""), newContent);
                db.update(SettingsDatabase.TABLE_NAME, values, StringTable.decode("", ""), new String[] {StringTable.decode("", "")});
                // Cleared first because loadServers appends to the existing list.
                serverList.clear();
                loadServers();
                serverAdapter.notifyDataSetChanged();
                updateConfigVersion();
                Toast.makeText(MainActivity.this, StringTable.decode("", ""), Toast.LENGTH_SHORT).show();
            }
        };
        try {
            versionCheck.execute(versionCheck.configUrl);
        }catch(Exception ex){}
    }
    /**
     * Shows the label followed by the stored version, or a default when the key is absent or the
     * JSON cannot be read.
     */
    public final void updateConfigVersion() {
        TextView configVersionView=findViewById(R.id.configVersion);
        String versionLabel = StringTable.decode("", "");
        JSONObject jsonObjectAll = new JSONObject();
        try {
            jsonObjectAll = new JSONObject(dbHelper.readSetting());
        }catch (Exception e){}
        String configVersion = jsonObjectAll.optString(StringTable.decode("", ""), StringTable.decode("", ""));
        configVersionView.setText(versionLabel+configVersion);
    }

    private void populateDatabase() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringTable.decode("", ""), this.initialConfig);
        db.insert(SettingsDatabase.TABLE_NAME, null, values);
        db.close();
        // commit() writes synchronously, so the flag is saved before onCreate goes on.
        prefs.edit().putBoolean(StringTable.decode("", ""), true).commit();
    }
    private boolean isConnected() {
        return AppLog.currentState == VpnState.CONNECTED;
    }

    private boolean isConnecting() {
        return AppLog.currentState == VpnState.CONNECTING;
    }

    /**
     * Example: 3725 seconds gives secs 3725 % 60 = 5, mins (3725 / 60) % 60 = 2 and hours 3725 /
     * 3600 = 1.
     */
    public final String formatDuration(int seconds) {
        int secs = seconds % 60;
        int mins = (seconds / 60) % 60;
        int hours = seconds / 3600;
        return String.format(StringTable.decode("", ""), hours, mins, secs);
    }

    /**
     * Appends each object in the stored array. If the settings cannot be read, settings stays
     * null, getJSONArray throws, and the caught error leaves the array empty. An element that is
     * not an object stops the loop, keeping the entries before it.
     */
    public void loadServers() {
        JSONObject settings = null;
        try{
            settings= new JSONObject(dbHelper.readSetting());
        } catch (Exception e) {}
        JSONArray array = new JSONArray();
        try{
        array = settings.getJSONArray(StringTable.decode("", ""));}catch (Exception e){}
        try {
            for (int i = 0; i < array.length(); i++) {
                serverList.add(array.getJSONObject(i));
            }
        } catch (JSONException ignored) {}
    }
    @Override
    public void onVpnStateChanged(final String statusText, final String rawStatus, final int messageId, final VpnState state,final Intent intent) {
        handler.post(new Runnable() {
            public void run() {
                if (statusText.equals(StringTable.decode("", ""))) {
                    statusView.setText(StringTable.decode("", ""));
                    statusView.setTextColor(getResources().getColor(R.color.red));
                    serverSpinner.setEnabled(false);
                    usernameInput.setEnabled(false);
                    passwordInput.setEnabled(false);
                    connectButton.setText(StringTable.decode("", ""));
                } else if (statusText.equals(StringTable.decode("", ""))) {
                    statusView.setText(StringTable.decode("", ""));
                    statusView.setTextColor(getResources().getColor(R.color.red));
                    serverSpinner.setEnabled(true);
                    usernameInput.setEnabled(true);
                    passwordInput.setEnabled(true);
                    connectButton.setText(StringTable.decode("", ""));
                    durationView.setText(formatDuration(0));
                } else if (statusText.equals(StringTable.decode("", ""))) {
                    statusView.setText(StringTable.decode("", ""));
                    statusView.setTextColor(getResources().getColor(R.color.green));
                    serverSpinner.setEnabled(false);
                    usernameInput.setEnabled(false);
                    passwordInput.setEnabled(false);
                    connectButton.setText(StringTable.decode("", ""));
                    String url = StringTable.decode("", "");
                    String accountNumber=usernameInput.getText().toString();
                    String voucherCode=passwordInput.getText().toString();
                    // The account request is sent only when both fields are non-empty.
                    if(accountNumber.isEmpty()==false && voucherCode.isEmpty()==false) {
                        // The URL template is filled with the username, a Settings.Secure value
                        // and the device model.
                        String cUrl = String.format(url, accountNumber, Settings.Secure.getString(getContentResolver(), StringTable.decode("", "")), Build.MODEL);
                        // The request's response and errors go to listeners built with this
                        // activity.
                        StringRequest accountRequest = new StringRequest(cUrl, new UpdateResponseListener(MainActivity.this), new UpdateErrorListener(MainActivity.this));
                        Volley.newRequestQueue(MainActivity.this).add(accountRequest);
                    }
                    updateRequested=false;
                    checkForUpdate();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are received only while the activity is resumed.
        AppLog.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.register(this);
    }

    @Override
    public void onDestroy() {
        // Stops the repeating task so it no longer posts work after the activity is destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
    
    /**
     * Splits off the part before the first space, then splits that into year, month and day; the
     * month is 1-based, hence the -1 for Calendar. The time of day is taken from now, and integer
     * division truncates. For example, a difference of 216000000 ms gives 2 days, and past dates
     * give zero or negative values.
     */
    public static String daysUntil(MainActivity mainActivity, String expiryDate) {
        Objects.requireNonNull(mainActivity);
        String[] dateAndTime = expiryDate.split(" ");
        expiryDate=dateAndTime[0];
        String[] parts = expiryDate.split(StringTable.decode("", ""));
        Calendar targetDate = Calendar.getInstance();
        targetDate.set(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]) - 1, Integer.valueOf(parts[2]));
        long diffMillis = targetDate.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        return String.format(StringTable.decode("", ""), diffMillis / (24 * 60 * 60 * 1000));
    }
    
}
