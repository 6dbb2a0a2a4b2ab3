/*
 * Exercises the main screen's start conditions and its menu, drawer and dialog actions under
 * Robolectric. Each test first sets platform state such as network, overlay and location
 * permission, the GPS provider, installed share targets or the stored rate-prompt counters, and
 * then opens the screen, through PhoneLauncher or by building MainActivity directly when the start
 * sequence itself is under test. Started intents, dialogs, snackbars and toasts are read back
 * through Robolectric shadows.
 */
package com.dormevik.niks.placesexplorer;

import static com.dormevik.niks.placesexplorer.MainActivityTest.locationRequests;
import static com.dormevik.niks.placesexplorer.MainActivityTest.page;
import static com.dormevik.niks.placesexplorer.MainActivityTest.snackbars;
import static com.dormevik.niks.placesexplorer.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.map.MapFragment;
import phone.PhoneLauncher;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Expected both inside the app-share text and as the data of the rate intent.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.dormevik.niks.placesexplorer";

    /** Lets a drawer's animation run: Robolectric never draws, so its scroll is driven by hand. */
    private static void settle(DrawerLayout drawer) {
        // Ten rounds of 100 ms; computeScroll advances the drawer's scroller by hand, which
        // otherwise runs on draw passes that never happen here.
        for (int i = 0; i < 10; i++) {
            PhoneLauncher.idle(100);
            drawer.computeScroll();
        }
    }

    private static void clickSnackbarAction(MainActivity activity) {
        // The snackbar's action button has this id from the design support library.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    /**
     * Registers a fake app answering plain-text ACTION_SEND, so the package manager lists it as a
     * share target.
     */
    private static void sendApp(String packageName, String label) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Share";
        app.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }

    /**
     * Presets the stored prompt counters before the screen opens; with 9 launches stored, the
     * prompt is due in the rate test.
     */
    private static void rateState(int launches) {
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_prompt", 0).edit()
                .putLong("install_date", 0).putInt("launch_times", launches).commit();
    }

    @Test
    public void withoutNetworkTheStartOffersTheSettings() throws Exception {
        // A null active network makes NetworkChecker report no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = (MainActivity) PhoneLauncher.open();
        String shown = snackbars(activity);
        assertTrue(shown, shown.contains("Internet Not Working\nSETTINGS"));
        clickSnackbarAction(activity);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Without network the map page is never shown.
        assertFalse(page(activity) instanceof MapFragment);
    }

    @Test
    public void withoutOverlayPermissionTheStartAsksForIt() {
        // Location granted but overlays not allowed, so the first thing asked for is the overlay
        // permission, with request code 10.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(10, asked.requestCode);
        // still not granted: the answer changes nothing
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void grantingLocationOnTheFirstRunStartsTheFixes() throws Exception {
        // Overlays allowed but location not yet granted, so the start asks for the location
        // permission.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Hands the grant back as the user's answer; a fix then fills the share dialog's latitude,
        // shown with a leading space.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        PhoneLauncher.idle(1500);
        PhoneLauncher.fix(PhoneLauncher.LATITUDE, PhoneLauncher.LONGITUDE);
        activity.findViewById(R.id.fab).performClick();
        assertEquals(" 28.6315", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvlattitude)).getText().toString());
    }

    @Test
    public void stoppingAndClosingTheScreenKeepsItsPageAndReleasesTheLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // each Share my location rebuilds the location client: the old one is let go
        screen.get().findViewById(R.id.fab).performClick();
        screen.get().findViewById(R.id.fab).performClick();
        assertEquals(1, locationRequests());
        // the map page comes due while the screen is stopped
        screen.pause().stop();
        PhoneLauncher.idle(1500);
        screen.restart().resume();
        PhoneLauncher.idle(1500);
        assertTrue(page(screen.get()) instanceof MapFragment);
        screen.pause().stop().destroy();
        // Destroying the screen removes every location request.
        assertEquals(0, locationRequests());
    }

    @Test
    public void shareMyLocationSendsLatitudeSlashLongitude() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.open();
        activity.findViewById(R.id.fab).performClick();
        // With no fix yet the share asks to try again; after a fix, the snackbar action opens the
        // position dialog.
        assertTrue(snackbars(activity).contains("Please Try Again . Not getting Your Location Points\nTry Again"));
        PhoneLauncher.fix(PhoneLauncher.LATITUDE, PhoneLauncher.LONGITUDE);
        clickSnackbarAction(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" 28.6315", ((TextView) dialog.findViewById(R.id.tvlattitude)).getText().toString());
        assertEquals(" 77.2167", ((TextView) dialog.findViewById(R.id.tvlongitude)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PhoneLauncher.idle(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("28.6315/77.2167", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // the header entry, then the messaging apps only, sorted by label
        sendApp("com.example.notes", "Notes");
        activity.findViewById(R.id.navshareyourlocation).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PhoneLauncher.idle(0);
        assertEquals("No app to share.", ShadowToast.getTextOfLatestToast());
        // Two messaging apps: the one whose label sorts first goes in EXTRA_INTENT, the other in
        // EXTRA_INITIAL_INTENTS.
        sendApp("com.whatsapp", "WhatsApp");
        sendApp("com.google.android.gm", "Gmail");
        activity.findViewById(R.id.navshareyourlocation).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        PhoneLauncher.idle(0);
        chooser = shadowOf(activity).getNextStartedActivity();
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", first.getPackage());
        assertEquals("28.6315/77.2167", first.getStringExtra(Intent.EXTRA_TEXT));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length);
        assertEquals("com.whatsapp", ((Intent) others[0]).getPackage());
    }

    @Test
    public void aboutListsEightEntriesAndOpensDonation() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        activity.findViewById(R.id.about).performClick();
        ListView rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialoglistview);
        // The About list has eight rows, each with its own icon in order.
        assertEquals(8, rows.getAdapter().getCount());
        int[] icons = {R.mipmap.applicationname, R.mipmap.applicationversion, R.mipmap.developerteam, R.mipmap.versionhistory,
                R.mipmap.donation, R.mipmap.rateyourapp, R.mipmap.feedback, R.mipmap.mareaopp};
        for (int i = 0; i < 8; i++) {
            ImageView icon = rows.getAdapter().getView(i, null, rows).findViewById(R.id.about_images);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Donation\nSupport our Development Please Donate us\n", texts(rows.getAdapter().getView(4, null, rows)));
        // Row 4 opens the donation screen; row 7 only shows a toast.
        rows.performItemClick(null, 4, 4);
        Intent donation = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapAppBActivity.class.getName(), donation.getComponent().getClassName());
        Activity donationScreen = Robolectric.buildActivity(MapAppBActivity.class, donation).setup().get();
        assertTrue(texts(donationScreen.getWindow().getDecorView()).contains("Support our Development Please Donate us"));
        rows.performItemClick(null, 7, 7);
        assertEquals("Will Comming Soon .....", ShadowToast.getTextOfLatestToast());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The select-place entry opens the drawer on the END side.
        activity.findViewById(R.id.navsalectplace).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void shareAndRateTheApp() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        // Sharing the app puts the store page in the text; rating opens that page with
        // ACTION_VIEW.
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
        activity.findViewById(R.id.ratting).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void backClosesADrawerThenOffersExit() throws Exception {
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The first back closes an open drawer without leaving; the second offers an exit
        // snackbar.
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(snackbars(activity).contains("Do You Want To Exit .\nExit"));
        clickSnackbarAction(activity);
        assertTrue(activity.isFinishing());

        activity = (MainActivity) PhoneLauncher.launch();
        // The exit entry finishes the screen at once when no prompt is due.
        activity.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptOnceDueAsksOnBackAndExit() throws Exception {
        // With the prompt due, back and exit both show it: Rate Now opens the store page and
        // stays, while No, Thanks and Cancel finish.
        rateState(9);
        MainActivity activity = (MainActivity) PhoneLauncher.launch();
        String[] buttons = {"Rate Now", "No, Thanks", "Cancel"};
        int[] which = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                activity.onBackPressed();
            } else {
                activity.findViewById(R.id.exit).performClick();
            }
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(buttons[i], prompt.getButton(which[i]).getText().toString());
            prompt.getButton(which[i]).performClick();
            PhoneLauncher.idle(0);
            if (i == 0) {
                assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
                assertFalse(activity.isFinishing());
            } else {
                assertTrue(activity.isFinishing());
            }
        }
    }

    @Test
    public void locationSettingsAnswerShowsTheMapOnceOrAsksAgain() throws Exception {
        // GPS off: the start asks for location settings with code 7, and a cancelled answer asks
        // again.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());
        assertEquals(7, asked.requestCode);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.getAction());

        // Two OK answers must show the map page only once, leaving one back stack entry.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        PhoneLauncher.idle(1500);
        assertTrue(page(activity) instanceof MapFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
