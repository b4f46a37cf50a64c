/*
 * Each test builds the real sunny16 and About activities with Robolectric, changes bars, spinners
 * or switches, and then reads back labels, bar positions, stored preferences, toasts and ACRA
 * reports. The app and prefs fields are the same application and default SharedPreferences that
 * the activities write to. That shared state is how a setting changed in one activity shows up in
 * an activity built later in the same test. restart() sets the statics back and reruns the
 * application's onCreate, so checks made after it see only what was stored.
 */
package de.jalsanex.android.sunny16;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import org.acra.ACRA;
import org.acra.config.ConfigUtils;
import org.acra.config.CoreConfiguration;
import org.acra.config.HttpSenderConfiguration;
import org.acra.file.ReportLocator;
import org.acra.sender.LegacySenderService;
import org.acra.util.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's features, each through the application that Robolectric creates from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class Sunny16Test {

    /**
     * The application Robolectric creates from the manifest, shared by every activity that a test
     * builds.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * in place when the test starts moving bars.
     */
    private static sunny16 calculator() {
        return Robolectric.buildActivity(sunny16.class).setup().get();
    }

    private static About about() {
        return Robolectric.buildActivity(About.class).setup().get();
    }

    /** The application's start again, as a new process runs it. */
    private void restart() {
        // These statics outlast the activities within one test. They are set back here before
        // onCreate runs again, as they would be in a fresh process.
        Sunny16App.apertureUpper = -1;
        Sunny16App.shutterUpper = -1;
        Sunny16App.isoPreset = -1;
        Sunny16App.enableCrashReporting = true;
        ((Sunny16App) app).onCreate();
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SeekBar bar(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Moves a bar as the user does (fromUser true), through the accessibility action. */
    private static void move(SeekBar bar, int progress) {
        // setProgress alone reports fromUser as false. The accessibility set-progress action is
        // used instead so the bar's listener sees a user move, and assertTrue fails the test if
        // the bar refuses it.
        Bundle args = new Bundle();
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress);
        assertTrue(bar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, args));
    }

    /**
     * Joins the ISO, weather, shutter and aperture labels with " | ", so one assertion checks the
     * whole visible state.
     */
    private String labels(Activity activity) {
        return label(activity, R.id.textView) + " | " + label(activity, R.id.textViewWeather) + " | "
                + label(activity, R.id.textViewShutter) + " | " + label(activity, R.id.textViewAperture);
    }

    /**
     * A marked label has a ColorDrawable background in the out-of-bounds colour. Unmarked labels
     * have no background, which the tests check with assertNull.
     */
    private void assertMarked(Activity activity, int id) {
        assertEquals(ContextCompat.getColor(app, R.color.colorBgOutOfBounds),
                ((ColorDrawable) activity.findViewById(id).getBackground()).getColor());
    }

    /**
     * Only the latest toast is compared, so earlier toasts in the same test do not matter.
     */
    private void assertToast(int text) {
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Approved and unapproved reports are added together, so the count does not depend on which
     * list ACRA files a report under.
     */
    private int reports() {
        ReportLocator locator = new ReportLocator(app);
        return locator.getApprovedReports().length + locator.getUnapprovedReports().length;
    }

    @Test
    public void startShowsDefaultsAndSetsUpCrashReporting() {
        sunny16 activity = calculator();

        assertEquals("ISO 100 | Weather: bright sun | Shutter: 1/125 | Aperture: f/16", labels(activity));
        assertNotNull(activity.getSupportActionBar());
        // The first start is expected to store its defaults: aperture limit 10, shutter limit 12,
        // ISO bar index 2 (shown as ISO 100) and crash reporting on.
        assertEquals(10, prefs.getInt(Sunny16App.settingApertureUpper, -1));
        assertEquals(12, prefs.getInt(Sunny16App.settingShutterUpper, -1));
        assertEquals(2, prefs.getInt(Sunny16App.settingIso, -1));
        assertTrue(prefs.getBoolean(Sunny16App.settingEnableCrashreport, false));

        assertTrue(ACRA.isInitialised());
        // A silent exception should leave one stored report and schedule a send job. The job's
        // extras carry the serialized ACRA configuration, which is decoded here to read the HTTP
        // sender's uri. This assumes the first pending job is that send job.
        ACRA.getErrorReporter().handleSilentException(new RuntimeException("test"));
        assertEquals(1, reports());
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        CoreConfiguration config = IOUtils.deserialize(CoreConfiguration.class,
                jobs.getAllPendingJobs().get(0).getExtras().getString(LegacySenderService.EXTRA_ACRA_CONFIG));
        assertEquals("https://acra.example/acra/acra.php",
                ConfigUtils.getPluginConfiguration(config, HttpSenderConfiguration.class).uri());
    }

    @Test
    public void isoResetsTheOthersAndIsKeptForTheNextStart() {
        sunny16 activity = calculator();
        // Weather is set before ISO on purpose. The label then reads bright sun again, which shows
        // that an ISO change resets the weather. ISO 400 at f/16 gives 1/500.
        bar(activity, R.id.seekBarWeather).setProgress(1);
        bar(activity, R.id.seekBarISO).setProgress(4);
        assertEquals("ISO 400 | Weather: bright sun | Shutter: 1/500 | Aperture: f/16", labels(activity));

        // After the restart a new activity must read ISO index 4 back from preferences.
        restart();
        sunny16 next = calculator();
        assertEquals("ISO 400 | Weather: bright sun | Shutter: 1/500 | Aperture: f/16", labels(next));
        assertEquals(4, bar(next, R.id.seekBarISO).getProgress());
    }

    @Test
    public void weatherSetsApertureAndShutterFromIso() {
        sunny16 activity = calculator();
        // The order is reversed here: ISO first, then weather index 1. The aperture moves to bar 5
        // (f/5.6) and the shutter stays at bar 8 (1/500).
        bar(activity, R.id.seekBarISO).setProgress(4);
        bar(activity, R.id.seekBarWeather).setProgress(1);

        assertEquals("ISO 400 | Weather: heavy overcast | Shutter: 1/500 | Aperture: f/5.6", labels(activity));
        assertEquals(5, bar(activity, R.id.seekBarAperture).getProgress());
        assertEquals(8, bar(activity, R.id.seekBarShutter).getProgress());
    }

    @Test
    public void shutterRederivesApertureAndClampsItAtEitherEnd() {
        sunny16 activity = calculator();
        SeekBar shutter = bar(activity, R.id.seekBarShutter);
        // At ISO 100 in bright sun, shutter index 2 would need an aperture beyond the bar's end at
        // 10 (f/32). The aperture stays at 10 and its label is marked.
        shutter.setProgress(2);
        assertEquals(2, shutter.getProgress());
        assertEquals(10, bar(activity, R.id.seekBarAperture).getProgress());
        assertMarked(activity, R.id.textViewAperture);

        // Shutter index 4 (1/30) matches f/32 exactly, so the mark is cleared.
        shutter.setProgress(4);
        assertEquals("ISO 100 | Weather: bright sun | Shutter: 1/30 | Aperture: f/32", labels(activity));
        assertNull(activity.findViewById(R.id.textViewAperture).getBackground());

        // Index 3 is still too slow, so the test expects a toast asking to raise the shutter
        // speed, with the aperture held at 10 and marked again.
        shutter.setProgress(3);
        assertToast(R.string.raiseshutterspeed);
        assertEquals(10, bar(activity, R.id.seekBarAperture).getProgress());
        assertEquals("Aperture: f/32", label(activity, R.id.textViewAperture));
        assertMarked(activity, R.id.textViewAperture);
        shutter.setProgress(4);
        assertNull(activity.findViewById(R.id.textViewAperture).getBackground());

        // With ISO and weather both at index 0, shutter 8 reaches f/1.0 and shutter 9 would need a
        // wider aperture than bar 0. That gives the lower-shutter-speed toast and a marked
        // aperture.
        bar(activity, R.id.seekBarISO).setProgress(0);
        bar(activity, R.id.seekBarWeather).setProgress(0);
        shutter.setProgress(8);
        assertEquals("Aperture: f/1.0", label(activity, R.id.textViewAperture));
        shutter.setProgress(9);
        assertToast(R.string.lowershutterspeed);
        assertEquals(0, bar(activity, R.id.seekBarAperture).getProgress());
        assertMarked(activity, R.id.textViewAperture);
    }

    @Test
    public void apertureRederivesShutterAndKeepsItAtEitherEnd() {
        sunny16 activity = calculator();
        SeekBar aperture = bar(activity, R.id.seekBarAperture);
        // Aperture bar 7 (f/11) at ISO 100 in bright sun puts the shutter at 1/250, which is bar
        // 7.
        move(aperture, 7);
        assertEquals("ISO 100 | Weather: bright sun | Shutter: 1/250 | Aperture: f/11", labels(activity));

        // f/1.0 would need a shutter faster than the bar allows. The test expects the
        // close-aperture toast, the shutter left at bar 7 and the shutter label marked.
        move(aperture, 0);
        assertToast(R.string.closeaperture);
        assertEquals(7, bar(activity, R.id.seekBarShutter).getProgress());
        assertEquals("ISO 100 | Weather: bright sun | Shutter: 1/250 | Aperture: f/1.0", labels(activity));
        assertMarked(activity, R.id.textViewShutter);

        // Changing ISO and weather recomputes the values, which is expected to clear the shutter
        // mark.
        bar(activity, R.id.seekBarISO).setProgress(0);
        bar(activity, R.id.seekBarWeather).setProgress(0);
        assertNull(activity.findViewById(R.id.textViewShutter).getBackground());
        // At those settings aperture 9 would need a shutter slower than the bar allows. The test
        // expects the open-aperture toast, the shutter at bar 4 and the shutter label marked.
        move(aperture, 9);
        assertToast(R.string.openaperture);
        assertEquals(4, bar(activity, R.id.seekBarShutter).getProgress());
        assertMarked(activity, R.id.textViewShutter);
    }

    @Test
    public void menuOpensAbout() {
        sunny16 activity = calculator();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction runs the toolbar's menu handler. The started intent is only
        // recorded by the shadow and read back here.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_about, 0));
        assertEquals(About.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionName() {
        assertEquals("3.47", label(about(), R.id.txviewVersionText));
    }

    @Test
    public void apertureLimitEndsTheApertureBar() {
        Spinner spinner = about().findViewById(R.id.spinner_aperture);
        // Spinner position 2 corresponds to the stored default limit of 10, and position 0 to 8.
        assertEquals(2, spinner.getSelectedItemPosition());
        spinner.setSelection(0);
        // The spinner's selection callback is posted to the main looper, so the looper is idled
        // before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, prefs.getInt(Sunny16App.settingApertureUpper, -1));

        // A calculator built after the change must end its aperture bar at 8. After the restart,
        // About must show position 0 from the stored value.
        assertEquals(8, bar(calculator(), R.id.seekBarAperture).getMax());
        restart();
        assertEquals(0, ((Spinner) about().findViewById(R.id.spinner_aperture)).getSelectedItemPosition());
    }

    @Test
    public void shutterLimitEndsTheShutterBarAndCutsIso() {
        // ISO is raised to index 8 before the shutter limit is lowered, so the later cut to the
        // ISO bar can be seen.
        bar(calculator(), R.id.seekBarISO).setProgress(8);
        Spinner spinner = about().findViewById(R.id.spinner_shutter);
        // Spinner position 3 corresponds to the default shutter limit of 12, and position 1 to 10.
        assertEquals(3, spinner.getSelectedItemPosition());
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, prefs.getInt(Sunny16App.settingShutterUpper, -1));

        // With the shutter bar ending at 10 (1/2000), ISO 1600 at f/16 is the highest ISO that
        // still fits. The ISO bar max drops to 6, and index 8 is cut back to 6 and stored.
        sunny16 activity = calculator();
        assertEquals(10, bar(activity, R.id.seekBarShutter).getMax());
        assertEquals(6, bar(activity, R.id.seekBarISO).getMax());
        assertEquals("ISO 1600 | Weather: bright sun | Shutter: 1/2000 | Aperture: f/16", labels(activity));
        assertEquals(6, prefs.getInt(Sunny16App.settingIso, -1));
        restart();
        assertEquals(1, ((Spinner) about().findViewById(R.id.spinner_shutter)).getSelectedItemPosition());
    }

    @Test
    public void crashReportingSwitchTurnsAcraOffAndOnFromTheNextStart() {
        // The switch writes the preference and shows a toast right away. The test only checks
        // ACRA's state after restart(), when the stored value is read again.
        Switch acra = about().findViewById(R.id.switch_AcraEnabled);
        assertTrue(acra.isChecked());
        acra.setChecked(false);
        assertFalse(prefs.getBoolean(Sunny16App.settingEnableCrashreport, true));
        assertToast(R.string.acraChanged);

        restart();
        assertFalse(((Switch) about().findViewById(R.id.switch_AcraEnabled)).isChecked());
        // With reporting off after the restart, the exception must leave no stored report.
        ACRA.getErrorReporter().handleSilentException(new RuntimeException("test"));
        assertEquals(0, reports());

        ((Switch) about().findViewById(R.id.switch_AcraEnabled)).setChecked(true);
        // Turning the switch back on only takes effect after another restart, and then one report
        // is stored.
        restart();
        ACRA.getErrorReporter().handleSilentException(new RuntimeException("test"));
        assertEquals(1, reports());
    }
}
