/*
 * Application subclass that holds the app-wide settings in static fields and sets up crash
 * reporting before the rest of the app starts. attachBaseContext configures ACRA to send JSON
 * reports by HTTP POST with basic authentication, repeating the settings given in the annotations.
 * onCreate then loads the saved reporting choice, applies it to the reporter and fills the limit
 * and ISO fields through Utils.initializeThresholds. These statics are shared mutable state, which
 * About also reads and writes.
 */
package de.jalsanex.android.sunny16;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;
import org.acra.annotation.AcraCore;
import org.acra.annotation.AcraHttpSender;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

@AcraCore(buildConfigClass = BuildConfig.class, reportFormat = StringFormat.JSON)
@AcraHttpSender(uri = "https://acra.example/acra/acra.php",
        httpMethod = HttpSender.Method.POST,
        basicAuthLogin = "acra-user",
        basicAuthPassword = "ACRA_PASSWORD_PLACEHOLDER")
public class Sunny16App extends Application
{
    /**
     * Highest valid aperture index and shutter index, matching the last entries of the
     * SeekBarFactory tables.
     */
    public static final int CONST_APERTURE_MAX = 10;
    public static final int CONST_SHUTTER_MAX = 12;
    /**
     * -1 until Utils.initializeThresholds replaces it with the stored or default value.
     */
    public static int apertureUpper = -1;
    public static int shutterUpper = -1;
    public static int isoPreset = -1;

    public static final int CONST_PRESET_ISO = 2;
    /**
     * Keys in the default shared preferences; changing one of these strings leaves values saved
     * under the old key unread.
     */
    public static final String settingApertureUpper = "org.example.android.sunny16.apertureUpper";
    public static final String settingShutterUpper = "org.example.android.sunny16.shutterUpper";
    public static final String settingIso = "org.example.android.sunny16.iso";
    public static final String settingEnableCrashreport = "org.example.android.sunny16.enableCrashReporting";
    public static boolean enableCrashReporting = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set up here, before onCreate, so that reporting is already in place while onCreate runs.
        final CoreConfigurationBuilder builder = new CoreConfigurationBuilder(this)
                .setBuildConfigClass(BuildConfig.class)
                .setReportFormat(StringFormat.JSON);
        builder.getPluginConfigurationBuilder(HttpSenderConfigurationBuilder.class)
                .setUri("https://acra.example/acra/acra.php")
                .setHttpMethod(HttpSender.Method.POST)
                .setBasicAuthLogin("acra-user")
                .setBasicAuthPassword("ACRA_PASSWORD_PLACEHOLDER")
                .setEnabled(true);
        ACRA.init(this, builder);
    }

    @Override
    public void onCreate()
    {
        try
        {
            // getPresetBool defaults to true, so reporting stays on until the user turns it off;
            // if the read throws, the field keeps its initial true.
            enableCrashReporting = Utils.getPresetBool(settingEnableCrashreport, this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ACRA.getErrorReporter().setEnabled(enableCrashReporting);
        // Writing the value back makes sure the key is present in the preferences from the first
        // launch on.
        Utils.setPresetBool(settingEnableCrashreport, enableCrashReporting, this);
        // Must run before any activity reads apertureUpper, shutterUpper or isoPreset, which stay
        // -1 until then.
        Utils.initializeThresholds(this);
        super.onCreate();
    }
}
