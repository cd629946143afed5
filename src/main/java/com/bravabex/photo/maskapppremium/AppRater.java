/*
 * Decides on each call whether to show a rate-this-app prompt, counting calls and recording the
 * first call time in the private "app_rater" preferences. Once the count reaches the launch
 * threshold and the day delay has passed, it builds an alert dialog with rate, later and never
 * buttons. Each button writes its choice back through the same editor, dismisses the dialog and
 * finishes the activity. Rate and never turn the prompt off for good, while later restarts both
 * the count and the clock.
 */
package com.bravabex.photo.maskapppremium;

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

import com.bravabex.photo.maskapppremium.misc.Market;

import java.util.Locale;

public class AppRater {

    /**
     * With zero days the time check always passes, so only the launch count decides when the
     * prompt appears.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;
    /**
     * The count includes the current call: the first call stores 1 and returns without a prompt,
     * and the second reaches 2 and shows it.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 2;

    /**
     * Returns true only when the dialog was shown on this call; it shows a dialog, so it is called
     * with a live activity on its UI thread.
     */
    public static boolean showUnobtrusiveRateDialog(final Activity activity) {

        final SharedPreferences prefs = activity.getSharedPreferences("app_rater", Context.MODE_PRIVATE);

        boolean showRateDialog = false;

        // Once any button has set this flag to false, calls return at once and the launch count
        // stops growing.
        if (!prefs.getBoolean("showAppRater", true)) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launchCount", 0) + 1;
        editor.putLong("launchCount", launch_count);

        // Zero means no first time is recorded yet; it is set only once, so the delay counts from
        // the first call, or from the last press of later.
        Long firstLaunch = prefs.getLong("firstLaunchMillis", 0);
        if (firstLaunch == 0L) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("firstLaunchMillis", firstLaunch);
        }

        // Committed before the checks so the new count is kept even when no prompt is shown.
        editor.commit();

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Example: with 0 days the sum equals firstLaunch, and the current time is never
            // earlier than that, so this check passes.
            if (System.currentTimeMillis() >= firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {

                // Both strings are format patterns that take the app name as their argument.
                String title = String.format(activity.getResources().getString(R.string.app_rater_title),
                        activity.getResources().getString(R.string.app_name));
                String message = String.format(Locale.getDefault(), activity.getResources()
                        .getString(R.string.app_rater_message),
                        activity.getResources().getString(R.string.app_name));
                String rateRow = activity.getResources().getString(R.string.rate_now);
                String noRow = activity.getResources().getString(R.string.never);
                String laterRow = activity.getResources().getString(R.string.later);

                Dialog dialog = new Dialog(activity);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                // The three listeners capture the editor and activity from this call and write
                // into the same preferences file when a button is pressed later.
                alertDialogBuilder.setMessage(message).setTitle(title)
                        .setIcon(activity.getApplicationInfo().icon)
                        .setCancelable(true)
                        .setPositiveButton(rateRow, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Rate disables future prompts before leaving for the store, so a
                                // launch that fails still counts as rated.
                                if (editor != null) {
                                    editor.putBoolean("showAppRater", false);
                                    editor.commit();
                                }

                                try {
                                    // Tries the store URI with the package name appended; if that
                                    // URI is empty, it falls back to the web store URI, to which
                                    // the OPERA store adds no package name.
                                    if (!TextUtils.isEmpty(Market.getAppStoreURI(Market.CURRENT_APP_STORE))) {
                                        activity.startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(Market.getAppStoreURI(Market.CURRENT_APP_STORE)
                                                        + activity.getPackageName())));
                                    }
                                    else if (!TextUtils.isEmpty(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE))) {
                                        activity.startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE) +
                                                        (Market.CURRENT_APP_STORE ==
                                                                Market.AppStore.OPERA ? ""
                                                                : activity.getPackageName()))));
                                    }
                                }
                                catch (ActivityNotFoundException anfe) {
                                    // Reached when no activity handles the chosen link; the web
                                    // store address is tried next.
                                    Log.w("showRateDialog", "Android Market is not installed");

                                    // With no app for the web address either, the prompt just
                                    // closes.
                                    try {
                                        if (!TextUtils.isEmpty(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE))) {
                                            activity.startActivity(new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(Market.getWebAppStoreURI(Market.CURRENT_APP_STORE) +
                                                            (Market.CURRENT_APP_STORE ==
                                                                    Market.AppStore.OPERA ? ""
                                                                    : activity.getPackageName()))));
                                        }
                                    }
                                    catch (ActivityNotFoundException e) {
                                        Log.w("showRateDialog", "No browser is installed");
                                    }
                                }

                                // Here dialog is the clicked alert passed to the listener, which
                                // shadows the local Dialog created above.
                                dialog.dismiss();

                                // Every button ends by finishing the calling activity, whatever
                                // was chosen.
                                activity.finish();
                            }
                        })
                        .setNeutralButton(laterRow, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (editor != null) {
                                    // Later: the count drops to 0 and the clock restarts, so the
                                    // prompt comes back on the second call after this.
                                    editor.putBoolean("showAppRater", true);
                                    editor.putLong("launchCount", 0); // Reset
                                    editor.putLong("firstLaunchMillis",
                                            System.currentTimeMillis());
                                    editor.commit();
                                }
                                dialog.dismiss();
                                activity.finish();
                            }
                        })
                        .setNegativeButton(noRow, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (editor != null) {
                                    // Never: only the flag is cleared; the stored count is left as
                                    // it is, but the early return stops it from being read again.
                                    editor.putBoolean("showAppRater", false);
                                    editor.commit();
                                }
                                dialog.dismiss();
                                activity.finish();
                            }
                        });
                // show() does not block; the button choice arrives later through the listeners,
                // after this method has returned true.
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                showRateDialog = true;

                editor.putLong("launchCount", launch_count);
                editor.commit();

            }
        }

        return showRateDialog;
    }
}
