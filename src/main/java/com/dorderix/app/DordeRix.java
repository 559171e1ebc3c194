/*
 * An application class sets up app-wide state at launch and tracks the foreground activity
 * afterwards. In onCreate it reads an environment string from manifest meta-data into AppSettings
 * and publishes the static instance. It then starts the storage, analytics, session and
 * feature-flag setup before calling super.onCreate. After that it starts the crash and referral
 * SDKs, stores a random default color and registers a Bluetooth state receiver, itself as the
 * lifecycle listener, and notification channels on Oreo and later. The lifecycle callbacks keep
 * currentActivity and the BaseActivity foreground flag up to date. Static getInstance and
 * getAppContext give global access once onCreate has run.
 */
package com.dorderix.app;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.blissapplications.android.log.Logger;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.utils.LogTags;
import com.dorderix.app.managers.core.AppSettings;
import com.dorderix.app.managers.core.ChannelManager;
import com.dorderix.app.managers.core.PreferencesStore;
import com.dorderix.app.managers.core.SessionManager;
import com.dorderix.app.managers.core.bluetooth.BluetoothBroadcastReceiver;
import com.dorderix.app.theme.AppConstants;
import com.dorderix.app.theme.FeatureToggles;
import com.squareup.leakcanary.RefWatcher;

import io.analytics.Analytics;
import io.branch.referral.Branch;

import java.io.File;
import java.util.Random;

public class DordeRix extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    //Constants
    public static final String TAG = LogTags.getTag(DordeRix.class);

    //Variables
    public static String buildType = "";
    /**
     * Starts empty and gets its fixed value only when readEnvironment reads the meta-data without
     * an exception.
     */
    public static String eventSuffix = "";
    private static DordeRix instance;
    private RefWatcher refWatcher;

    /**
     * Set on create and on resume but never cleared on pause or destroy, so it can still refer to
     * an activity that has already finished.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {

        // Read and stored before initServices runs, so initAnalytics already sees the configured
        // AppSettings when it checks isSdkEnabled and getSdkKey.
        String environment = readEnvironment();

        AppSettings.getInstance().setEnvironment(environment);

        // Must come before initServices, which calls getAppContext(); that call dereferences
        // instance and would throw if it were still null.
        instance = this;

        //Init services
        initServices();

        super.onCreate();

        //Branch
        Branch.getAutoInstance(this);

        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        // Disable logs
        Logger.setEnabled(false);

        //Set default theme color
        Random rand = new Random();
        // nextInt(n) returns 0..n-1, so any result is a valid index: with 5 colors it picks 0 to
        // 4. An empty array would make nextInt throw.
        int randomNum = rand.nextInt((AppConstants.noEventColors.length));
        PreferencesStore.getInstance().saveRandomColor(AppConstants.noEventColors[randomNum]);

        // Adding broadcast receiver for bluetooth changes
        registerReceiver(new BluetoothBroadcastReceiver(), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        //Register listener
        registerActivityLifecycleCallbacks(this);

        //Channels
        this.initOreoChannels();
    }

    @Override
    public void onTerminate() {

        getRefWatcher(this);

        // Android does not call onTerminate on production devices, so the session is not
        // guaranteed to be stopped here.
        SessionManager.getInstance().stop(getAppContext());

        super.onTerminate();
    }

    /**
     * Required for >= Oreo Phones
     */
    private void initOreoChannels(){
        // Notification channels exist only from API 26 (O) on, so older versions skip this step.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            ChannelManager.getInstance().createChannels(this);
        }
    }

    private String readEnvironment() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // If the manifest has no meta-data, metaData is null and this throws; the catch then
            // returns an empty environment.
            String envValue = metaData.getString("environment");

            Logger.info("Vantor", "====[" + envValue + "]====");

            // These assignments are skipped when an exception occurs, so on failure buildType and
            // eventSuffix stay empty strings.
            buildType = "release";
            eventSuffix = "_eventAcme2018";

            return envValue;
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    private void initServices() {

        //Create app directories
        getAppStorageDir();

        initAnalytics();

        SessionManager.getInstance().start(getAppContext());

        //Feature toggles
        FeatureToggles.resetFeatureFlags();
    }

    private void initAnalytics() {
        // Analytics starts only when AppSettings reports the SDK as enabled, and then with its
        // configured key.
        if (AppSettings.getInstance().isSdkEnabled()) {
            Analytics.init(this, AppSettings.getInstance().getSdkKey());
            Analytics.getInstance().setEnabled(true);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
        Logger.info(TAG, "onActivityCreated " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.info(TAG, "onActivityStarted " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

        // Only BaseActivity subclasses track foreground state; other activities are just logged.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setInForeground(true);
        }
        Logger.info(TAG, "onActivityResumed " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info(TAG, "onActivityPaused " + activity.getClass().getSimpleName());

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setInForeground(false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info(TAG, "onActivityStopped " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.info(TAG, "onActivitySaveInstanceState: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.info(TAG, "onActivityDestroyed: " + activity.getClass().getSimpleName());
    }

    public String getAppStorageDir() {
        // The path is external storage root, then the package name, then the temp folder name,
        // each joined with the platform separator.
        String dir = Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator + AppConstants.tempFolderName;
        File f = new File(dir);
        // The boolean from mkdirs is ignored, so the path is returned even if the directories
        // could not be created.
        f.mkdirs();
        return dir;
    }

    private RefWatcher getRefWatcher(Context context) {
        DordeRix application = (DordeRix) context.getApplicationContext();
        return application.refWatcher;
    }

    public static DordeRix getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return getInstance().getApplicationContext();
    }
}
