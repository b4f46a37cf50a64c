/*
 * Thin helpers over the default shared preferences, plus a loader that copies three stored
 * integers into the static fields of Sunny16App. Every write uses apply(), so the new value is
 * visible in memory right away and is saved to disk later.
 */
package de.jalsanex.android.sunny16;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

class Utils
{
    /**
     * For each key, -1 (getPresetInt's result for a missing key) means nothing is saved yet. In
     * that case the default is stored and assigned: 10 for aperture, 12 for shutter and 2 for ISO.
     * Otherwise the stored value is used as it is, with no range check.
     */
    static void initializeThresholds(Context context)
    {
        int upperTemp = getPresetInt(Sunny16App.settingApertureUpper, context);
        if (upperTemp == -1)
        {
            setPresetInt(Sunny16App.settingApertureUpper, Sunny16App.CONST_APERTURE_MAX, context);
            Sunny16App.apertureUpper = Sunny16App.CONST_APERTURE_MAX;
        }
        else
        {
            Sunny16App.apertureUpper = upperTemp;
        }
        upperTemp = getPresetInt(Sunny16App.settingShutterUpper, context);
        if (upperTemp == -1)
        {
            setPresetInt(Sunny16App.settingShutterUpper, Sunny16App.CONST_SHUTTER_MAX, context);
            Sunny16App.shutterUpper = Sunny16App.CONST_SHUTTER_MAX;
        }
        else
        {
            Sunny16App.shutterUpper = upperTemp;
        }
        upperTemp = getPresetInt(Sunny16App.settingIso, context);
        if (upperTemp == -1)
        {
            setPresetInt(Sunny16App.settingIso, Sunny16App.CONST_PRESET_ISO, context);
            Sunny16App.isoPreset = Sunny16App.CONST_PRESET_ISO;
        }
        else
        {
            Sunny16App.isoPreset = upperTemp;
        }
    }

    static void setPresetInt(String key, int prefInt, Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, prefInt);
        edit.apply();
    }

    /**
     * -1 is not a valid index on any scale, which lets it mark a missing key.
     */
    private static int getPresetInt(String key, Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, -1);
    }

    static void setPresetBool(String key, boolean prefBool, Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, prefBool);
        edit.apply();
    }

    static boolean getPresetBool(String key, Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as true, so features controlled this way start out enabled.
        return prefs.getBoolean(key, true);
    }
}
