/*
 * Turns the zero-based positions of the weather, aperture, ISO and shutter scales into display
 * strings. It also derives a suggested aperture position from a weather position and a shutter
 * position from an ISO position. All methods are static switch tables with no shared state. Input
 * out of range never throws: the aperture, ISO and shutter string methods return "0", weather
 * returns the localized unknown text, and both progress methods return -1, so callers have to
 * treat those values as invalid.
 */
package de.jalsanex.android.sunny16;

import android.content.Context;

class SeekBarFactory
{
    /**
     * Valid weather positions are 0 to 4, from open shade to bright sun; the Context is needed
     * only to resolve the string resources.
     */
    static String getWeatherStringByInt(int weatherInt, Context context)
    {
        String weather;

        switch (weatherInt)
        {
            case 0:
                weather = context.getString(R.string.iso_openshade);
                break;
            case 1:
                weather = context.getString(R.string.iso_heavyovercast);
                break;
            case 2:
                weather = context.getString(R.string.iso_slightovercast);
                break;
            case 3:
                weather = context.getString(R.string.iso_sunny);
                break;
            case 4:
                weather = context.getString(R.string.iso_brightsun);
                break;
            default:
                weather = context.getString(R.string.unknown);
        }
        return weather;
    }

    /**
     * Valid indices are 0 to 10, from "1.0" to "32"; index 10 is Sunny16App.CONST_APERTURE_MAX,
     * and any other value gives "0".
     */
    static String getApertureStringByInt(int apertureInt)
    {
        String aperture;

        switch (apertureInt)
        {
            case 0:
                aperture = "1.0";
                break;
            case 1:
                aperture = "1.4";
                break;
            case 2:
                aperture = "2";
                break;
            case 3:
                aperture = "2.8";
                break;
            case 4:
                aperture = "4";
                break;
            case 5:
                aperture = "5.6";
                break;
            case 6:
                aperture = "8";
                break;
            case 7:
                aperture = "11";
                break;
            case 8:
                aperture = "16";
                break;
            case 9:
                aperture = "22";
                break;
            case 10:
                aperture = "32";
                break;
            default:
                aperture = "0";
                break;
        }
        return aperture;
    }

    /**
     * Valid indices are 0 to 8, each value double the one before, from "25" to "6400"; 2 ("100")
     * is Sunny16App.CONST_PRESET_ISO.
     */
    static String getISOStringByInt(int isoInt)
    {
        String iso;

        switch (isoInt)
        {
            case 0:
                iso = "25";
                break;
            case 1:
                iso = "50";
                break;
            case 2:
                iso = "100";
                break;
            case 3:
                iso = "200";
                break;
            case 4:
                iso = "400";
                break;
            case 5:
                iso = "800";
                break;
            case 6:
                iso = "1600";
                break;
            case 7:
                iso = "3200";
                break;
            case 8:
                iso = "6400";
                break;
            default:
                iso = "0";
                break;
        }
        return iso;
    }

    /**
     * Valid indices are 0 to 12, from "2" to "8000", with the last one equal to
     * Sunny16App.CONST_SHUTTER_MAX. The strings carry only the number, so any prefix or unit must
     * come from the caller.
     */
    static String getShutterStringByInt(int shutterInt)
    {
        String shutter;

        switch (shutterInt)
        {
            case 0:
                shutter = "2";
                break;
            case 1:
                shutter = "4";
                break;
            case 2:
                shutter = "8";
                break;
            case 3:
                shutter = "15";
                break;
            case 4:
                shutter = "30";
                break;
            case 5:
                shutter = "60";
                break;
            case 6:
                shutter = "125";
                break;
            case 7:
                shutter = "250";
                break;
            case 8:
                shutter = "500";
                break;
            case 9:
                shutter = "1000";
                break;
            case 10:
                shutter = "2000";
                break;
            case 11:
                shutter = "4000";
                break;
            case 12:
                shutter = "8000";
                break;
            default:
                shutter = "0";
                break;
        }
        return shutter;
    }

    /**
     * For weather 0 to 4 the result is weather + 4, which lands in aperture indices 4 to 8. For
     * example, weather 3 gives 7, shown as "11", and weather 4 gives 8, shown as "16"; other input
     * gives -1.
     */
    static int getApertureProgressByWeather(int weatherInt)
    {
        int aperture;

        switch (weatherInt)
        {
            case 0:
                aperture = 4;
                break;
            case 1:
                aperture = 5;
                break;
            case 2:
                aperture = 6;
                break;
            case 3:
                aperture = 7;
                break;
            case 4:
                aperture = 8;
                break;
            default:
                aperture = -1;
                break;
        }
        return aperture;
    }

    /**
     * For ISO 0 to 8 the result is ISO + 4, which lands in shutter indices 4 to 12. For example,
     * ISO index 2 ("100") gives 6, shown as "125", and index 8 ("6400") gives 12, shown as "8000",
     * the top of the scale; other input gives -1.
     */
    static int getShutterProgressByISO(int isoInt)
    {
        int shutter;

        switch (isoInt)
        {
            case 0:
                shutter = 4;
                break;
            case 1:
                shutter = 5;
                break;
            case 2:
                shutter = 6;
                break;
            case 3:
                shutter = 7;
                break;
            case 4:
                shutter = 8;
                break;
            case 5:
                shutter = 9;
                break;
            case 6:
                shutter = 10;
                break;
            case 7:
                shutter = 11;
                break;
            case 8:
                shutter = 12;
                break;
            default:
                shutter = -1;
                break;
        }
        return shutter;
    }
}
