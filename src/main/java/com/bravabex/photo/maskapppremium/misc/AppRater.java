/*
 * Decides on each call whether to show a rate-the-app dialog, from a launch counter and a
 * first-launch time kept in the private "app_rater" SharedPreferences. While rating is still
 * enabled, showUnobtrusiveRateDialog counts the call, records the first launch time if none is
 * stored, and shows a three-button AlertDialog once both thresholds are met. The buttons write
 * back to the same preferences: rate and never turn the prompt off for good, later restarts the
 * count and the start time, and each of them finishes the calling Activity. Store links come from
 * Market.
 */
package com.bravabex.photo.maskapppremium.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bravabex.photo.maskapppremium.R;

import java.util.Locale;

public class AppRater {

    /**
     * With 0 days the time check passes on any call, unless the system clock has moved back, so
     * only the launch count decides.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;
    /**
     * First call stores count 1 and returns false; second stores 2 and shows the dialog.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 2;

    /**
     * Each call counts as one launch; returns true only when the dialog was shown.
     */
    public static boolean showUnobtrusiveRateDialog(final Activity mContext) {
        final SharedPreferences prefs = mContext.getSharedPreferences( "app_rater", Context.MODE_PRIVATE);
        // Once "showAppRater" is false, nothing is counted or shown again.
        if (!prefs.getBoolean("showAppRater", true)) {
            return false;
        }

        final SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launchCount", 0) + 1;
        editor.putLong("launchCount", launch_count);

        // 0 stands for "not yet recorded", so the first call stores the current time.
        Long date_firstLaunch = prefs.getLong("firstLaunchMillis", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("firstLaunchMillis", date_firstLaunch);
        }
        // Committed before the threshold check, so the count rises even on calls that show no
        // dialog.
        editor.commit();

        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // The product is computed in int, so it stays exact only up to 24 days (24 × 86 400
            // 000 = 2 073 600 000, below Integer.MAX_VALUE).
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                String title = String.format(mContext.getResources().getString(R.string.app_rater_title), mContext.getResources().getString(R.string.app_name));
                // Only the message is formatted with the default locale; both strings get the app
                // name as their format argument.
                String message = String.format(Locale.getDefault(), mContext.getResources().getString(R.string.app_rater_message), mContext.getResources().getString(R.string.app_name));
                String yes = mContext.getResources().getString(R.string.rate_now);
                String no = mContext.getResources().getString(R.string.never);
                String later = mContext.getResources().getString(R.string.later);

                new Dialog(mContext);

                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                // Cancelling with back, allowed by setCancelable(true), runs no button handler, so
                // the stored count stays at or above the threshold and the dialog shows again on
                // the next call.
                alert.setMessage(message).setTitle(title).setIcon(mContext.getApplicationInfo().icon)
                        .setCancelable(true).setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (editor != null) {
                                    // The prompt is switched off before the store is opened, so
                                    // even a failed launch will not bring the dialog back.
                                    editor.putBoolean("showAppRater", false);
                                    editor.commit();
                                }
                                try {
                                    if (!TextUtils.isEmpty(Market.getAppStoreURI(Market.CURRENT_APP_STORE))) {
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Market.getAppStoreURI(Market.CURRENT_APP_STORE) + mContext.getPackageName())));
                                    } else if (!TextUtils.isEmpty(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE))) {
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE) + (Market.CURRENT_APP_STORE == Market.AppStore.OPERA ? "" : mContext.getPackageName()))));
                                    }
                                } catch (ActivityNotFoundException e) {
                                    Log.w("showRateDialog", "Android Market is not installed");
                                    if (!TextUtils.isEmpty(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE))) {
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE) + (Market.CURRENT_APP_STORE == Market.AppStore.OPERA ? "" : mContext.getPackageName()))));
                                    }
                                }
                                dialog.dismiss();
                                // Each button ends by finishing the calling Activity.
                                mContext.finish();
                            }
                        })
                        .setNeutralButton(later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (editor != null) {
                                    // Resets the count to 0 and the start time to now; the next
                                    // call stores count 1, so the dialog comes back on the second
                                    // call after that.
                                    editor.putBoolean("showAppRater", true);
                                    editor.putLong("launchCount", 0);
                                    editor.putLong("firstLaunchMillis", System.currentTimeMillis());
                                    editor.commit();
                                }
                                dialog.dismiss();
                                mContext.finish();
                            }
                        })
                        .setNegativeButton(no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (editor != null) {
                                    editor.putBoolean("showAppRater", false);
                                    editor.commit();
                                }
                                dialog.dismiss();
                                mContext.finish();
                            }
                        });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();

                editor.putLong("launchCount", launch_count);
                editor.commit();
                return true;
            }
        }

        return false;
    }
}
