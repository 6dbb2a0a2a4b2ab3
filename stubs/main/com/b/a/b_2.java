// Stand-in for the rate prompt library the app configures in onCreate and asks on exit and back,
// worked out from its callers only: it counts launches and, once the configured days since the
// first launch and the configured number of launches are reached, says the prompt is due; its
// dialog's three buttons call the app's callback (rate: a(), no: b(), cancel: c()).
package com.b.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class b_2 {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static SharedPreferences preferences;
    private static b_3 config = new b_3();
    private static a_2 callback;

    /** The app's answers to the dialog's buttons. */
    public interface a_2 {
        void a();

        void b();

        void c();
    }

    /** The config: days since the first launch and launches before the prompt is due. */
    public static class b_3 {
        final int days;
        final int launches;
        String url;

        public b_3(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }

        public b_3() {
            this(10, 10);
        }

        /** The store page to rate on; the app's callback opens it. */
        public void a(String url) {
            this.url = url;
        }
    }

    /** Takes the app's preferences and records the first launch. */
    public static void a(Context context) {
        preferences = context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
        if (!preferences.contains("install_date")) {
            preferences.edit().putLong("install_date", System.currentTimeMillis()).apply();
        }
    }

    /** Counts one launch. */
    public static void b(Context context) {
        preferences.edit().putInt("launch_times", preferences.getInt("launch_times", 0) + 1).apply();
    }

    public static void a(b_3 b3) {
        config = b3;
    }

    /** Whether the prompt is due. */
    public static boolean a() {
        return preferences.getInt("launch_times", 0) >= config.launches
                && System.currentTimeMillis() - preferences.getLong("install_date", 0) >= config.days * DAY;
    }

    public static void a(a_2 a2) {
        callback = a2;
    }

    /** Shows the prompt. */
    public static void c(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it.")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.a();
                    }
                })
                .setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.b();
                    }
                })
                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.c();
                    }
                })
                .show();
    }
}
