/*
 * Drives one screen of four seek bars, for film ISO, weather, shutter and aperture, that keep a
 * shutter and aperture pair balanced and show each value in a label. A single listener serves all
 * four bars and keeps the current positions as progress indices in four fields. Each change
 * becomes new shutter and aperture positions, and then every label is redrawn from those fields
 * through SeekBarFactory. Setting a bar's progress inside the listener calls it again with
 * fromUser false, so an ISO change cascades into the other bars. onCreate must size the bars and
 * find the labels before the first ISO setProgress.
 */
package de.jalsanex.android.sunny16;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class sunny16 extends AppCompatActivity {

    /**
     * The listener writes to these labels, so no bar may report a change before onCreate has found
     * them.
     */
    private TextView tvISOlabel;
    private TextView tvWeatherlabel;
    private TextView tvShutterlabel;
    private TextView tvAperturelabel;
    /**
     * Kept as fields because the listener moves them to apply a computed position; the ISO and
     * weather bars are looked up by id when needed.
     */
    private  SeekBar seekBarShutter;
    private SeekBar seekBarAperture;


    /**
     * These hold seek bar progress indices, not photographic values; SeekBarFactory turns them
     * into label text. The ISO start may be replaced by the saved preset in onCreate.
     */
    private int GLOBAL_ISO = Sunny16App.CONST_PRESET_ISO;
    private int GLOBAL_SHUTTER = 6;
    private int GLOBAL_APERTURE = 8;
    /**
     * Weather index 0 to 4. The weather switch maps it to aperture index weather plus 4, so the
     * start value 4 matches aperture 8.
     */
    private int GLOBAL_WEATHER = 4;

    /**
     * Tells the bars apart by view id and handles user moves and nested setProgress calls the same
     * way, except where fromUser is tested below.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener  = new  SeekBar.OnSeekBarChangeListener() {



        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // -1 means not decided yet; each later block tests for > -1 to learn whether an
            // earlier block already chose a position that it should just apply.
            int shutter = -1;
            int aperture   = -1;
            int weather = -1;
            // baseline exposure derived from ISO and weather, used to compute the reciprocal setting
            int shutterbase = -1;
            int aperturebase = -1;

            // An ISO move stores the ISO index and resets weather to 4 and aperture to 8. The
            // shutter value from each case only marks shutter as decided, because the weather
            // block replaces it with SeekBarFactory's position for the ISO bar. The GLOBAL_SHUTTER
            // value set here is overwritten once the shutter block applies that position. A
            // progress outside 0 to 8 matches no case, so the markers stay at -1 and only the
            // labels are refreshed.
            if (seekBar.getId() == R.id.seekBarISO) {
                switch (progress) {
                    case 0:
                        GLOBAL_ISO = 0;
                        GLOBAL_SHUTTER = 30;
                        shutter = 4;
                        aperture = 8;
                        weather = 4;

                        break;
                    case 1:
                        GLOBAL_ISO = 1;
                        GLOBAL_SHUTTER = 60;
                        shutter = 5;
                        aperture = 8;
                        weather = 4;

                        break;
                    case 2:
                        GLOBAL_ISO = 2;
                        GLOBAL_SHUTTER = 125;
                        shutter = 6;
                        aperture = 8;
                        weather = 4;

                        break;
                    case 3:
                        GLOBAL_ISO = 3;
                        GLOBAL_SHUTTER = 250;
                        shutter = 7;
                        aperture = 8;
                        weather = 4;

                        break;
                    case 4:
                        GLOBAL_ISO = 4;
                        GLOBAL_SHUTTER = 500;
                        shutter = 8;
                        aperture = 8;
                        weather = 4;

                        break;
                    case 5:
                        GLOBAL_ISO = 5;
                        GLOBAL_SHUTTER = 1000;
                        shutter = 9;
                        aperture = 8;
                        weather = 4;

                        break;
                    case 6:
                        GLOBAL_ISO = 6;
                        GLOBAL_SHUTTER = 2000;
                        shutter = 10;
                        aperture = 8;
                        weather = 4;

                        break;
                    case 7:
                        GLOBAL_ISO = 7;
                        GLOBAL_SHUTTER = 4000;
                        shutter = 11;
                        aperture = 8;
                        weather = 4;

                        break;
                    case 8:
                        GLOBAL_ISO = 8;
                        GLOBAL_SHUTTER = 8000;
                        shutter = 12;
                        aperture = 8;
                        weather = 4;

                        break;
                }
                // Stored in the app-wide field, which onCreate reads on the next start, and
                // through Utils.setPresetInt under the ISO setting key.
                Sunny16App.isoPreset=GLOBAL_ISO;
                Utils.setPresetInt(Sunny16App.settingIso,GLOBAL_ISO,sunny16.this);
                shutterbase = SeekBarFactory.getShutterProgressByISO(GLOBAL_ISO);
                aperturebase = aperture;

            }
            // Runs for a weather move and after an ISO move, because an ISO case sets weather to
            // 4.
            if (seekBar.getId() == R.id.seekBarWeather || weather >-1) {
                if (weather > -1) {
                    SeekBar skbrWeather = findViewById(R.id.seekBarWeather);
                    // When the weather bar's position changes, this calls the listener again for
                    // that bar. The nested call settles shutter and aperture from the current ISO
                    // before this call continues.
                    skbrWeather.setProgress(weather);
                } else {
                    weather = progress;
                }

                SeekBar skbrISO = findViewById(R.id.seekBarISO);
                // The shutter base always follows the ISO bar's current position.
                int isoval = skbrISO.getProgress();

                // A lower weather index gives a lower aperture index: weather 0 gives aperture 4
                // and weather 4 gives 8. Each case also resets shutter to the ISO base, so
                // changing the weather drops a manual shutter choice.
                switch (weather) {
                    case 0:
                        GLOBAL_WEATHER = weather;
                        aperture = 4;
                        shutter = SeekBarFactory.getShutterProgressByISO(isoval);
                        break;
                    case 1:
                        GLOBAL_WEATHER = weather;
                        aperture =  5;
                        shutter = SeekBarFactory.getShutterProgressByISO(isoval);
                        break;
                    case 2:
                        GLOBAL_WEATHER = weather;
                        aperture =  6;
                        shutter = SeekBarFactory.getShutterProgressByISO(isoval);
                        break;
                    case 3:
                        GLOBAL_WEATHER = weather;
                        aperture =   7;
                        shutter = SeekBarFactory.getShutterProgressByISO(isoval);
                        break;
                    case 4:
                        GLOBAL_WEATHER = weather;
                        aperture =   8;
                        shutter = SeekBarFactory.getShutterProgressByISO(isoval);
                        break;
                }
                shutterbase = SeekBarFactory.getShutterProgressByISO(isoval);
                aperturebase = aperture;
            } else {
                weather = progress;
            }
            // Either applies a shutter chosen above or, for a shutter move, computes the aperture
            // that keeps exposure at the ISO and weather baseline.
            if (seekBar.getId() == R.id.seekBarShutter || shutter > -1) {
                if (shutter > -1) {
                    seekBarShutter.setProgress(shutter);
                    GLOBAL_SHUTTER = shutter;
                } else {
                    GLOBAL_SHUTTER = weather;
                    if (shutterbase == -1) {
                        shutterbase = SeekBarFactory.getShutterProgressByISO(GLOBAL_ISO);
                    }
                    if (aperturebase == -1) {
                        aperturebase = SeekBarFactory.getApertureProgressByWeather(GLOBAL_WEATHER);
                    }
                    // Each shutter step is traded for one aperture step the other way: base
                    // shutter 6, base aperture 8 and shutter 8 give aperture 6.
                    int aperturecandidate = shutterbase + aperturebase - GLOBAL_SHUTTER;
                    // In range, the aperture label takes the weather label's background, which
                    // removes an earlier out-of-bounds tint.
                    if (aperturecandidate >= 0 && aperturecandidate <= seekBarAperture.getMax()) {
                        tvAperturelabel.setBackground(tvWeatherlabel.getBackground());
                    } else {
                        if (aperturecandidate < 0) {
                            Toast.makeText(sunny16.this, R.string.lowershutterspeed,
                                    Toast.LENGTH_SHORT).show();
                            // Clamping to the bar's range means the aperture shown is the nearest
                            // possible position, not a balanced one; the tint below signals that.
                            aperturecandidate = 0;
                        }
                        if (aperturecandidate > seekBarAperture.getMax()) {
                            Toast.makeText(sunny16.this, R.string.raiseshutterspeed,
                                    Toast.LENGTH_SHORT).show();
                            aperturecandidate = seekBarAperture.getMax();
                        }
                        tvAperturelabel.setBackgroundColor(ContextCompat.getColor(sunny16.this,
                                R.color.colorBgOutOfBounds)); 
                    }
                    // Setting aperture here makes the next block move the aperture bar, and that
                    // nested call recomputes from the aperture side.
                    aperture = aperturecandidate;
                }
            }
            // Applies an aperture chosen above, or for a direct aperture move computes the
            // balancing shutter the same way: base shutter 6, base aperture 8 and aperture 10 give
            // shutter 4.
            if (seekBar.getId() == R.id.seekBarAperture || aperture > -1) {
                if (aperture>-1) {
                    seekBarAperture.setProgress(aperture);
                    GLOBAL_APERTURE = aperture;

                }else{
                    GLOBAL_APERTURE = weather;
                    if (shutterbase==-1) {
                        shutterbase = SeekBarFactory.getShutterProgressByISO(GLOBAL_ISO);
                    }
                    if (aperturebase==-1) {
                        aperturebase = SeekBarFactory.getApertureProgressByWeather(GLOBAL_WEATHER);
                    }
                    int shuttercandidate = shutterbase+aperturebase-GLOBAL_APERTURE;
                    if (shuttercandidate>=0 && shuttercandidate<=seekBarShutter.getMax()) {
                        // An aperture move set from here (fromUser false) keeps the shutter where
                        // it is, so a clamped aperture leaves the user's shutter and the mark alone.
                        shutter = fromUser ? shuttercandidate : seekBarShutter.getProgress();
                        seekBarShutter.setProgress(shutter);
                        GLOBAL_SHUTTER = shutter;
                        tvShutterlabel.setBackground(tvWeatherlabel.getBackground());
                    }else{
                        // Out of range, the shutter bar and GLOBAL_SHUTTER stay as they are; only
                        // a toast and the tinted label report it.
                        if (shuttercandidate<0){
                            Toast.makeText(sunny16.this, R.string.openaperture,
                                    Toast.LENGTH_SHORT).show();
                        }
                        if (shuttercandidate>seekBarShutter.getMax()){
                            Toast.makeText(sunny16.this, R.string.closeaperture,
                                    Toast.LENGTH_SHORT).show();

                        }
                        tvShutterlabel.setBackgroundColor(ContextCompat.getColor(sunny16.this,R.color.colorBgOutOfBounds));
                    }

                }
            }
            // Labels are rebuilt from the fields on every call, nested ones included, so they end
            // up showing the last settled state.
            String aperturestring = sunny16.this.getString(R.string.aperture)+SeekBarFactory.getApertureStringByInt(GLOBAL_APERTURE);
            tvAperturelabel.setText(aperturestring);
            String shutterstring = sunny16.this.getString(R.string.shutter)+ SeekBarFactory.getShutterStringByInt(GLOBAL_SHUTTER);
            tvShutterlabel.setText(shutterstring);
            String weatherstring = sunny16.this.getString(R.string.weather)+SeekBarFactory.getWeatherStringByInt(GLOBAL_WEATHER, sunny16.this);
            tvWeatherlabel.setText(weatherstring);
            String strISOText=sunny16.this.getString(R.string.isooffilm)+SeekBarFactory.getISOStringByInt(GLOBAL_ISO);
            tvISOlabel.setText(strISOText);




        }



        public void onStartTrackingTouch(SeekBar seekBar) {
        }



        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunny16);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // -1 means no ISO preset is held; otherwise the stored index replaces the field's default.
        if(Sunny16App.isoPreset!=-1){
            GLOBAL_ISO =Sunny16App.isoPreset;
        }

        SeekBar skbrISO = findViewById(R.id.seekBarISO);
        SeekBar skbrWeather = findViewById(R.id.seekBarWeather);
         seekBarShutter = findViewById(R.id.seekBarShutter);
         seekBarAperture = findViewById(R.id.seekBarAperture);
        // Computed from the layout maxima before they change: each shutter step that shutterUpper
        // cuts from the top also removes one ISO step. For example, ISO max 8, shutter max 12 and
        // shutterUpper 10 give maxISO 6.
        int maxISO=skbrISO.getMax()-(seekBarShutter.getMax()-Sunny16App.shutterUpper);



        seekBarAperture.setMax(Sunny16App.apertureUpper);
        seekBarShutter.setMax(Sunny16App.shutterUpper);
        skbrISO.setMax(maxISO);
        // A saved ISO beyond the new range is clamped and saved again, so later starts begin
        // inside it.
        if(GLOBAL_ISO>skbrISO.getMax()){
            GLOBAL_ISO=skbrISO.getMax();
            Sunny16App.isoPreset=GLOBAL_ISO;
            Utils.setPresetInt(Sunny16App.settingIso,GLOBAL_ISO,sunny16.this);
        }
        int minISO=0;
        // SeekBar.getMin exists only from API 26; older devices keep 0.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
             minISO = skbrISO.getMin();

        }
        if(GLOBAL_ISO<minISO){
            GLOBAL_ISO=minISO;
            Sunny16App.isoPreset=GLOBAL_ISO;
            Utils.setPresetInt(Sunny16App.settingIso,GLOBAL_ISO,sunny16.this);
        }



        // Listeners are attached only after the maxima are set and before the labels are found; no
        // bar is moved between here and the label lookups.
        skbrISO.setOnSeekBarChangeListener(seekBarChangeListener);
        skbrWeather.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarShutter.setOnSeekBarChangeListener(seekBarChangeListener);
        seekBarAperture.setOnSeekBarChangeListener(seekBarChangeListener);

        tvISOlabel=  findViewById(R.id.textView);
        String strISOText=this.getString(R.string.isooffilm)+SeekBarFactory.getISOStringByInt(GLOBAL_ISO);
        tvISOlabel.setText(strISOText);
        String weatherstring = this.getString(R.string.weather)+SeekBarFactory.getWeatherStringByInt(GLOBAL_WEATHER,this);
        tvWeatherlabel=  findViewById(R.id.textViewWeather);
        tvWeatherlabel.setText(weatherstring);

        String shutterstring =  this.getString(R.string.shutter)+SeekBarFactory.getShutterStringByInt(GLOBAL_SHUTTER);
        tvShutterlabel=  findViewById(R.id.textViewShutter);
        tvShutterlabel.setText(shutterstring);

        String aperturestring =  this.getString(R.string.aperture)+SeekBarFactory.getApertureStringByInt(GLOBAL_APERTURE);
        tvAperturelabel=  findViewById(R.id.textViewAperture);
        tvAperturelabel.setText(aperturestring);

        // This call comes last because, when the value differs from the layout's position, the
        // listener runs and needs every label; it then sets weather, shutter and aperture for the
        // ISO. If the position does not change, the labels keep the field defaults set above.
        skbrISO.setProgress(GLOBAL_ISO);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sunny16, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_about) {
            // Opens the About activity and reports the item as handled; other items go to the
            // superclass.
            startActivity(new Intent(this,About.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
