package com.dalvanix.divip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvanix.divip.R;

/**
 * Plain message dialog: shows the given text, and the OK button (or the header) closes it.
 */
public class CustomDialog extends Dialog
{
	private String message;
	
	/**
	 * Constructor
	 * @param activity Current activity
	 * @param _message Text shown in the dialog
	 */
	public CustomDialog(Activity activity, String _message)
	{
		super(activity);
		message = _message;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog);
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setBackgroundDrawableResource(R.color.transparent);
		
		TextView lb_Message = (TextView) this.findViewById(R.id.cdmsg_lbmessage);
		lb_Message.setText(message);
		
		Button btn_OK = (Button) this.findViewById(R.id.cdmsg_btnok);
		btn_OK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		
		RelativeLayout rl_Header = (RelativeLayout) this.findViewById(R.id.cdmsg_rlheader);
		rl_Header.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}
}
