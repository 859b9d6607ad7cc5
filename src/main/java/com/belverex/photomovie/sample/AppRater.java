/*
 * Counts launches in the private "apprater" preferences and decides when to show a rate dialog
 * built from a caller-supplied layout and three button IDs. app_launched has to run before
 * showRateDialog, because it stores the application context that the rate button reads for the
 * package name. showRateDialog wires the three buttons, and two of them can set the flag that
 * stops all further counting and prompting.
 */
package com.belverex.photomovie.sample;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class AppRater {
	/**
	 * Static, so it starts at 1 again in each new process. It only limits how often date_launch is
	 * refreshed below: values 1, 2 and 3 pass the check, so one process refreshes it at most three
	 * times.
	 */
	private static int DAYS_UNTIL_PROMPT = 1;
	private final static int MAX_PROMPT = 3;
	public static Context context;

	public static void app_launched(Context mContext, int dialogId, int noThanks_btn_id, int remindMeLater_btn_id, int rate_btn_id) {

		context = mContext.getApplicationContext();
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// No thanks, or a rate tap that opens the store, sets this flag; once set, launches are no
		// longer counted.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Get shared preference values
		int launch_count = prefs.getInt("launch_count", 0) + 1;
		editor.putInt("launch_count", launch_count);
		// A stored 0 means no first launch has been recorded yet, so the current time is saved
		// once and kept afterwards.
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);

		}
		// Read before the update below, so the prompt check at the end compares against the
		// previous launch date. On the first run it is 0, so a day has always passed.
		Long dateLaunch = prefs.getLong("date_launch", 0);
		// 24*60*60*1000 = 86,400,000 ms, one day, which still fits in an int.
		if (System.currentTimeMillis() >= dateLaunch + (24 * 60 * 60 * 1000)) {
			if (DAYS_UNTIL_PROMPT <= MAX_PROMPT) {
				long date_launch = System.currentTimeMillis();
				editor.putLong("date_launch", date_launch);
				DAYS_UNTIL_PROMPT++;
			}

		}

		// prompt on the first launch, later only once a day has passed since the last launch date
		if (launch_count <= MAX_PROMPT) {
            // With MAX_PROMPT 3, only launches 1 to 3 can prompt. For example, launch 2 shows the
            // dialog 30 hours after the stored date_launch but not 5 hours after it.
            if (launch_count == 1){
                showRateDialog(mContext, dialogId, noThanks_btn_id, remindMeLater_btn_id, rate_btn_id);
            }else {
                if (System.currentTimeMillis() >= dateLaunch + (24 * 60 * 60 * 1000)) {
                    showRateDialog(mContext, dialogId, noThanks_btn_id, remindMeLater_btn_id, rate_btn_id);
                }
            }
		}
		// commit writes synchronously, and every path that gets here saves the new launch count,
		// even when no dialog is shown.
		editor.commit();
	}

	public static void showRateDialog(final Context mContext, int dialogId, int noThanks_btn_id, int remindMeLater_btn_id, int rate_btn_id) {
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		final Dialog dialog = new Dialog(mContext);
		// Not cancelable, so back presses and outside taps do not close it; only the three buttons
		// do.
		dialog.setCancelable(false);
		// The cast needs mContext to be an Activity.
		View mDialogView = ((Activity)mContext).getLayoutInflater().inflate(dialogId, null);
		View noThanks = mDialogView.findViewById(noThanks_btn_id);
		View remindMeLater = mDialogView.findViewById(remindMeLater_btn_id);
		View rate = mDialogView.findViewById(rate_btn_id);

		noThanks.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		remindMeLater.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Builds the store URI from the static context set in app_launched. The flag
					// is saved only if startActivity returns without throwing.
					mContext.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + context.getPackageName())));
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				} catch (ActivityNotFoundException e) {
					// No app-store app on this device: the dialog just closes.
				}
				dialog.dismiss();
			}
		});
		dialog.setContentView(mDialogView);

		dialog.show();
	}
}
