package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torleno.zshotel.api.WelcomeRepository;

import java.lang.ref.WeakReference;

/**
 * Chooses the first screen: welcome when the installed version is new, else the guide when the
 * server's welcome data is ready, main otherwise. Does nothing once cancelled or once the weakly
 * held activity is gone.
 */
class FirstActivityLaunchThread extends Thread {
    final FirstActivity activity;
    private final WeakReference<FirstActivity> activityRef;
    boolean cancelled = false;

    public FirstActivityLaunchThread(FirstActivity activity, FirstActivity activityReal) {
        super();
        this.activity = activity;
        activityRef = new WeakReference<>(activityReal);
    }

    @Override
    public void run() {
        FirstActivity activityReal = activityRef.get();
        if (cancelled) {
        }
        else if(activityReal != null) {
            if (cancelled) {
            }
            else {
                activity.clearSearchPrefs();
                // The activity's lock is held from clearing the reference until a screen is
                // opened, so onStart can't see the finished load in between and open main too.
                synchronized (activityReal) {
                    activityReal.loadingThread = null;
                    // loaded is set before the stopped check, so it holds even when no screen is
                    // opened.
                    activityReal.loaded = true;
                    if (cancelled == true || activityReal.stopped == true) {
                    }
                    else {
                        PackageManager pManager = activityReal.getPackageManager();
                        boolean isInstalledVerComplete = false;
                        String installedVer = "";
                        try {
                            PackageInfo pInfo = pManager.getPackageInfo(activityReal.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                            installedVer = pInfo.versionName;
                            isInstalledVerComplete = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The welcome screen is shown when the stored version differs from the installed one
                        boolean needShowWelcome = false;
                        // If the package lookup failed, main is opened and nothing is stored.
                        if(isInstalledVerComplete) {
                            SharedPreferences sp = activityReal.getSharedPreferences("welcome_prefs", Context.MODE_PRIVATE);
                            String storedInstalledVer = sp.getString("INSTALLED_VERSION", "");
                            if(installedVer != null) {
                                // For example, stored "1.2" and installed "1.3" shows the welcome and
                                // stores "1.3", so the next launch goes to main.
                                if(installedVer.equals(storedInstalledVer) == false) {
                                    needShowWelcome = true;
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("INSTALLED_VERSION", installedVer);
                                    // commit() writes synchronously, so the new version is stored
                                    // before the next screen opens.
                                    editor.commit();
                                }
                            }
                        }

                        if(needShowWelcome) {
                            activityReal.gotoInstalled();
                        }
                        else if(WelcomeRepository.isWelcomeReady()) {
                            activityReal.gotoGuide();
                        }
                        else {
                            activityReal.gotoMain();
                        }
                    }
                }
            }
        }
    }

}
