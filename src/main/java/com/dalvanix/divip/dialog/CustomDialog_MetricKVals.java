/*
 * Edits the five K weights held in static short fields of Fragment_METRIC. onCreate fills each
 * text field with the current weight. OK parses each field back into its weight, writes a one-line
 * summary into Fragment_METRIC.lb_KVals and closes the dialog. Tapping the header closes it
 * without saving.
 */
package com.dalvanix.divip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dalvanix.divip.Fragment_METRIC;
import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.Util;

public class CustomDialog_MetricKVals extends Dialog {
	private EditText tb_K1;
	private EditText tb_K2;
	private EditText tb_K3;
	private EditText tb_K4;
	private EditText tb_K5;
	private Button btn_Ok;
	
	public CustomDialog_MetricKVals(Activity a) {
		super(a);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_metrickvals);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        
        RelativeLayout rl_Header = (RelativeLayout)findViewById(R.id.cdmetk_rlheader);
    	rl_Header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog_MetricKVals.this.dismiss();
			}
		});
    	
    	tb_K1 = (EditText)findViewById(R.id.cdmetk_tbk1);
    	tb_K2 = (EditText)findViewById(R.id.cdmetk_tbk2);
    	tb_K3 = (EditText)findViewById(R.id.cdmetk_tbk3);
    	tb_K4 = (EditText)findViewById(R.id.cdmetk_tbk4);
    	tb_K5 = (EditText)findViewById(R.id.cdmetk_tbk5);
    	
    	btn_Ok = (Button)findViewById(R.id.cdmetk_btnok);
    	btn_Ok.setTypeface(Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Medium.ttf"));
    	btn_Ok.setOnClickListener(new View.OnClickListener() {
			// An empty field stores 1 rather than keeping the old weight. Short.parseShort throws
			// NumberFormatException for text that is not a whole number from -32768 to 32767. The
			// exception is not caught here, so any weights before the failing field have already
			// been written.
			public void onClick(View v) {
				//K1
				if(!tb_K1.getText().toString().equals(""))
					Fragment_METRIC.k1 = Short.parseShort(tb_K1.getText().toString());
				else
					Fragment_METRIC.k1 = 1;
				
				//K2
				if(!tb_K2.getText().toString().equals(""))
					Fragment_METRIC.k2 = Short.parseShort(tb_K2.getText().toString());
				else
					Fragment_METRIC.k2 = 1;
				
				//K3
				if(!tb_K3.getText().toString().equals(""))
					Fragment_METRIC.k3 = Short.parseShort(tb_K3.getText().toString());
				else
					Fragment_METRIC.k3 = 1;
				
				//K4
				if(!tb_K4.getText().toString().equals(""))
					Fragment_METRIC.k4 = Short.parseShort(tb_K4.getText().toString());
				else
					Fragment_METRIC.k4 = 1;
				
				//K5
				if(!tb_K5.getText().toString().equals(""))
					Fragment_METRIC.k5 = Short.parseShort(tb_K5.getText().toString());
				else
					Fragment_METRIC.k5 = 1;
					
				// For example, weights 1, 0, 1, 0, 0 produce "K1=1 • K2=0 • K3=1 • K4=0 • K5=0".
				Fragment_METRIC.lb_KVals.setText("K1=" + Fragment_METRIC.k1 + " • " +
														 "K2=" + Fragment_METRIC.k2 + " • " +
														 "K3=" + Fragment_METRIC.k3 + " • " +
														 "K4=" + Fragment_METRIC.k4 + " • " +
														 "K5=" + Fragment_METRIC.k5);
					
				CustomDialog_MetricKVals.this.dismiss();
			}
		});
    	
    	// Prefilling shows the stored weights, so pressing OK without any edits writes the same
    	// values back.
    	tb_K1.setText(String.valueOf(Fragment_METRIC.k1));
    	tb_K2.setText(String.valueOf(Fragment_METRIC.k2));
    	tb_K3.setText(String.valueOf(Fragment_METRIC.k3));
    	tb_K4.setText(String.valueOf(Fragment_METRIC.k4));
    	tb_K5.setText(String.valueOf(Fragment_METRIC.k5));
	}
}
