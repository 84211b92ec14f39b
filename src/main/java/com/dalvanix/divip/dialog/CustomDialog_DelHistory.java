/*
 * Asks the user to confirm clearing all saved history. The delete button removes stored histories
 * through Util.deleteAllHistories(), then empties HistoryAdapter.lst_History, refreshes
 * RightMenu.adapter and calls RightMenu.checkHistoryState(). If the delete fails, those are left
 * untouched and a toast is shown. Cancel and a tap on the header just close the dialog.
 */
package com.dalvanix.divip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalvanix.divip.R;
import com.dalvanix.divip.RightMenu;
import com.dalvanix.divip.history.HistoryAdapter;
import com.dalvanix.divip.lib.Util;

public class CustomDialog_DelHistory extends Dialog
{
	/**
	 * Constructor
	 * @param activity Current activity
	 */
	public CustomDialog_DelHistory(Activity activity)
	{
		super(activity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//khoi tao thong so
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customdialog_delallhistory);
		this.setCanceledOnTouchOutside(true);
		this.getWindow().setBackgroundDrawableResource(R.color.transparent);
		//================================================================
		//===================== xu ly cu the =============================
		//delete all histories, then refresh the history list
		Button btn_DelAll = (Button) this.findViewById(R.id.cdhdel_btndel);
		btn_DelAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View e)
			{
				// The in-memory list is emptied only after the stored histories were deleted, so
				// on failure the shown history still matches storage. The dialog closes in both
				// cases.
				if (Util.deleteAllHistories())
				{
					HistoryAdapter.lst_History.clear();
					RightMenu.adapter.notifyDataSetChanged();
					RightMenu.checkHistoryState();
				}else
				{
					Toast.makeText(Util.context, Util.context.getString(R.string.rm_ErrDel), Toast.LENGTH_SHORT).show();
				}
				dismiss();
			}
		});
		Button btn_Cancel = (Button) this.findViewById(R.id.cdhdel_btncancel);
		btn_Cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View e)
			{
				dismiss();
			}
		});
		
		// The header is another way to close the dialog, alongside a tap outside it.
		RelativeLayout rl_Header = (RelativeLayout) this.findViewById(R.id.cdhdel_rlheader);
		rl_Header.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View e)
			{
				dismiss();
			}
		});
	}
}
