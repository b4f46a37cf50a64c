/*
 * Shows the installed version name and lets the user set two upper limits and switch crash
 * reporting on or off. Each change is written both to a static field of Sunny16App and, through
 * Utils, to the default shared preferences. On creation the screen builds two spinners from
 * string-array resources and preselects each from the current static value. It then attaches
 * listeners that turn the chosen position back into an index and save it. The static fields are
 * expected to be loaded already by Utils.initializeThresholds, which Sunny16App.onCreate calls.
 */
package de.jalsanex.android.sunny16;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        final TextView txviewVersionText = findViewById(R.id.txviewVersionText);
        try
        {
            String pkgName = getPackageName();
            // The PackageInfoFlags overload exists only from TIRAMISU on, so older devices take
            // the int-flag overload; flag 0 asks for no extra package data beyond the basics such
            // as versionName.
            PackageInfo packageInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? getPackageManager().getPackageInfo(pkgName, PackageManager.PackageInfoFlags.of(0)) : getPackageManager().getPackageInfo(pkgName, 0);
            String versionName = packageInfo.versionName;
            txviewVersionText.setText(versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Failing to find its own package only logs the trace; the text view keeps whatever
            // the layout gave it and the rest of the screen is still set up.
            e.printStackTrace();
        }
        Switch switchAcraEnabled = findViewById(R.id.switch_AcraEnabled);

        Spinner spinner = findViewById(R.id.spinner_aperture);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.aperture_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // Maps the stored aperture index to a spinner position: 8 to 0, 9 to 1, and anything else,
        // including CONST_APERTURE_MAX (10), to 2. In SeekBarFactory.getApertureStringByInt these
        // indices are "16", "22" and "32". The positions must stay in step with the entry order of
        // R.array.aperture_array.
        switch (Sunny16App.apertureUpper)
        {
            case 8:
                spinner.setSelection(0);
                break;
            case 9:
                spinner.setSelection(1);
                break;
            default:
                spinner.setSelection(2);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Inverse of the preselection mapping; position 2 or any higher one stores
                // CONST_APERTURE_MAX. The value is saved on every selection event, even when it
                // equals the current one.
                switch (position)
                {
                    case 0:
                        Sunny16App.apertureUpper = 8;
                        break;
                    case 1:
                        Sunny16App.apertureUpper = 9;
                        break;
                    default:
                        Sunny16App.apertureUpper = Sunny16App.CONST_APERTURE_MAX;
                }
                // About.this is needed here because inside the anonymous listener this is the
                // listener, not a Context.
                Utils.setPresetInt(Sunny16App.settingApertureUpper, Sunny16App.apertureUpper, About.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        Spinner spinnerShutter = findViewById(R.id.spinner_shutter);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapterShutter = ArrayAdapter.createFromResource(this,
                R.array.shutter_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapterShutter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinnerShutter.setAdapter(adapterShutter);
        // Stored shutter index to spinner position: 9 to 0, 10 to 1, 11 to 2, and everything else,
        // including CONST_SHUTTER_MAX (12), to 3. In getShutterStringByInt these are "1000",
        // "2000", "4000" and "8000".
        switch (Sunny16App.shutterUpper)
        {
            case 9:
                spinnerShutter.setSelection(0);
                break;
            case 10:
                spinnerShutter.setSelection(1);
                break;
            case 11:
                spinnerShutter.setSelection(2);
                break;
            default:
                spinnerShutter.setSelection(3);
        }

        spinnerShutter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Inverse of the preselection mapping; position 3 or higher stores
                // CONST_SHUTTER_MAX, and the result is saved at once.
                switch (position)
                {
                    case 0:
                        Sunny16App.shutterUpper = 9;
                        break;
                    case 1:
                        Sunny16App.shutterUpper = 10;
                        break;
                    case 2:
                        Sunny16App.shutterUpper = 11;
                        break;
                    default:
                        Sunny16App.shutterUpper = Sunny16App.CONST_SHUTTER_MAX;
                }
                Utils.setPresetInt(Sunny16App.settingShutterUpper, Sunny16App.shutterUpper, About.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // The initial state is set before the listener is attached, so this setChecked neither
        // saves the preference nor shows the toast.
        switchAcraEnabled.setChecked(Sunny16App.enableCrashReporting);
        switchAcraEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                // Only the stored preference and the static flag change here; the ACRA reporter is
                // switched on or off from the stored value in Sunny16App.onCreate, that is on the
                // next application start.
                Utils.setPresetBool(Sunny16App.settingEnableCrashreport, isChecked, About.this);
                Sunny16App.enableCrashReporting = isChecked;
                Toast toast = Toast.makeText(About.this, R.string.acraChanged, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
