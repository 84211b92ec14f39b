/*
 * Shows a splash layout for one second, then opens MainActivity and removes itself from the back
 * stack. Before inflating, it applies the saved fullscreen preference and the saved language, read
 * through the Settings helpers, to this activity's resources. It then sizes the central view from
 * the screen width and sets a font loaded from the assets.
 */
package com.dalvanix.divip;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvanix.divip.lib.Util;

import java.util.Locale;

public class SplashScreen extends Activity {

	// Splash screen timer
    private static int SPLASH_TIME_OUT = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Hide status bar
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    Util.setStatusBarColor(this.getWindow(), "#673AB7");

	    // Overrides the flag set just above: fullscreen is kept only when pref_nbar is stored as
	    // false.
	    if (Settings.readBoolean(this, "pref_nbar"  ,true))	{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    else
	    	getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    // The locale is set before setContentView so that the layout inflates with the chosen
	    // language's resources.
	    String lang = Settings.readString(this, "pref_language");
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
		
		setContentView(R.layout.splashscreen);
		View radical = (View)findViewById(R.id.spl_radical);
		// Refills dm with the display size, which overwrites the same object passed to
		// updateConfiguration above.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The height is the screen width times 1.1658031, truncated. For example, a width of 1080
		// px gives 1259 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) (dm.widthPixels * 1.1658031F));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		radical.setLayoutParams(lp);
        
        TextView lb_name = (TextView)findViewById(R.id.spl_lbname);
        Typeface face = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        lb_name.setTypeface(face);
        // Runs on the main thread after SPLASH_TIME_OUT ms, unless the user has left the splash with
        // back. finish removes the splash so back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // This method will be executed once the timer is over
                // Start app's main activity
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.input_in, R.anim.input_out);
            }
        }, SPLASH_TIME_OUT);
	}
	
	@Override
	protected void onDestroy() {
		// Sets the input_out animation on the root layout while the activity is being destroyed.
		RelativeLayout rel = (RelativeLayout)findViewById(R.id.splashscreen);
		rel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.input_out));
		super.onDestroy();
	}
}
