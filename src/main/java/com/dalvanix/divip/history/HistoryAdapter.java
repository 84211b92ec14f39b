/*
 * Backs the history list view with a static list of History rows in which date-header rows (mode
 * -1) are interleaved with the items they group. getView inflates either a header layout showing
 * "today", "yesterday" or the raw date, or an item layout coloured and labelled by the item's
 * mode, and animates it when the shared scrolling flag is set. remove keeps the grouping
 * consistent by also dropping a header once its last item is gone. The inflater, font assets and
 * strings all come from the shared Util.context, which must be set before an adapter is built.
 */
package com.dalvanix.divip.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvanix.divip.R;
import com.dalvanix.divip.lib.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    /**
     * Static, so every adapter instance shares one list; the no-argument constructor relies on it
     * having been filled already by the list-taking constructor.
     */
    public static List<History> lst_History;
    private LayoutInflater inflater;

    public HistoryAdapter(){
        inflater = (LayoutInflater) Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public HistoryAdapter(List<History> history) {
        // Copies into a new ArrayList, so later removals and inserts change this list and not the
        // caller's.
        lst_History = new ArrayList<>(history);
        inflater = (LayoutInflater) Util.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void remove(final int position){
        // Requires position to be at least 1, since a header always precedes an item; when the row
        // before is a header, the removed item may be the only one in its group.
        if (lst_History.get(position - 1).getMode() == -1){ //Preceded by a DateHeader
            // The item is alone under its header when it is the last row or the next row is
            // another header; the first test short-circuits, so position + 1 is never read past
            // the end.
            if (position == getCount() - 1 || lst_History.get(position + 1).getMode() == -1){
                // The item goes first so the header is still at position - 1; removing the header
                // first would shift the item down one index. Example: [H1, A, H2, B], removing 1,
                // drops A and then H1, leaving [H2, B].
                lst_History.remove(position);
                lst_History.remove(position - 1);
            }else{
                lst_History.remove(position);
            }
        }else{ //Items
            lst_History.remove(position);
        }
        // Refreshes the list view after any of the three removal paths.
        notifyDataSetChanged();
    }

    /**
     * Unlike remove, this does not call notifyDataSetChanged, so the view shows the new row only
     * once something else notifies it.
     */
    public void insert(int position, History item) {
        lst_History.add(position, item);
    }

    @Override
    public int getCount() {
        return lst_History.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Header rows have no id, so this returns -1 for them through History.getId.
        return lst_History.get(position).getId();
    }

    public byte getItemMode(int position) {
        return lst_History.get(position).getMode();
    }

    public String getInputMain(int position) {
        return lst_History.get(position).getInput_main();
    }

    public String getInputSub(int position) {
        return lst_History.get(position).getInput_sub();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View resultView;
        // The font is loaded from assets again on every call and applied to the header or mode
        // label.
        Typeface robotoLight = Typeface.createFromAsset(Util.context.getAssets(), "Roboto-Light.ttf");

        // Mode -1 is a date header; every other mode is a calculation item.
        if (lst_History.get(position).getMode() == -1) {
            // A new view is inflated on every call and convertView is never reused, which is what
            // the ViewHolder lint suppression covers.
            resultView = inflater.inflate(R.layout.lstrm_dateheader, parent, false);
            TextView lb_Date = (TextView) resultView.findViewById(R.id.lstrmh_lbdate);
            lb_Date.setTypeface(robotoLight);

            // compareDate returns 0 for today, 1 for yesterday and 2 for anything older or from
            // another year, so only 0 and 1 get a word and the rest show the stored date text.
            byte diffInDays = compareDate(lst_History.get(position).getDate());
            if (diffInDays == 0) {
                lb_Date.setText(Util.context.getString(R.string.his_today));
            } else if (diffInDays == 1) {
                lb_Date.setText(Util.context.getString(R.string.his_yesterday));
            } else {
                lb_Date.setText(lst_History.get(position).getDate());
            }

            // Rows slide in with a 100 ms delay only while the list is flagged as scrolling, so
            // the first layout is not animated.
            if (Util.isLvHistoryScrolling) {
                Animation anim = AnimationUtils.loadAnimation(Util.context, R.anim.frag_in);
                anim.setStartOffset(100);
                resultView.startAnimation(anim);
            }
        } else {
            resultView = inflater.inflate(R.layout.lstrm_historyitem, parent, false);
            View indi = resultView.findViewById(R.id.lstrmi_indi);
            TextView lb_Mode = (TextView) resultView.findViewById(R.id.lstrmi_lbmode);
            lb_Mode.setTypeface(robotoLight);

            TextView lb_InMain = (TextView) resultView.findViewById(R.id.lstrmi_lbinmain);
            TextView lb_InMainRes = (TextView) resultView.findViewById(R.id.lstrmi_lbinmain_res);
            TextView lb_InSub = (TextView) resultView.findViewById(R.id.lstrmi_lbinsub);
            TextView lb_InSubRes = (TextView) resultView.findViewById(R.id.lstrmi_lbinsub_res);
            ImageView img_IPv6 = (ImageView) resultView.findViewById(R.id.lstrmi_imgv6);


            // Each case sets the indicator colour, the mode label and the main-input label. Modes
            // with no second input (0, 1, 3, 6, 21) hide both sub labels, and the IPv6 modes (6,
            // 7, 21) also show the IPv6 image. A mode outside these cases keeps the layout's
            // default texts.
            switch (lst_History.get(position).getMode()) {
                case 0:
                    indi.setBackgroundColor(Color.parseColor("#3F51B5"));
                    lb_Mode.setText("IPv4");
                    lb_Mode.setTextColor(Color.parseColor("#3F51B5"));
                    lb_InMain.setText(Util.context.getString(R.string.his_ip));
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setVisibility(View.GONE);
                    lb_InSubRes.setVisibility(View.GONE);
                    break;
                case 1:
                    indi.setBackgroundColor(Color.parseColor("#673AB7"));
                    lb_Mode.setText("CIDRv4");
                    lb_Mode.setTextColor(Color.parseColor("#673AB7"));
                    lb_InMain.setText(Util.context.getString(R.string.his_cidr));
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setVisibility(View.GONE);
                    lb_InSubRes.setVisibility(View.GONE);
                    break;
                case 2:
                    indi.setBackgroundColor(Color.parseColor("#03A9F4"));
                    lb_Mode.setText("SUBNETv4");
                    lb_Mode.setTextColor(Color.parseColor("#03A9F4"));
                    lb_InMain.setText(Util.context.getString(R.string.his_ip));
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setText(Util.context.getString(R.string.vlsm_cd_tbHost_Hint));
                    lb_InSubRes.setText(lst_History.get(position).getInput_sub());
                    break;
                case 3:
                    indi.setBackgroundColor(Color.parseColor("#E91E63"));
                    lb_Mode.setText("SUPERNETv4");
                    lb_Mode.setTextColor(Color.parseColor("#E91E63"));
                    lb_InMain.setText(Util.context.getString(R.string.his_iplist));
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setVisibility(View.GONE);
                    lb_InSubRes.setVisibility(View.GONE);
                    break;
                case 4:
                    indi.setBackgroundColor(Color.parseColor("#FF5722"));
                    lb_Mode.setText("VLSMv4");
                    lb_Mode.setTextColor(Color.parseColor("#FF5722"));
                    lb_InMain.setText(Util.context.getString(R.string.his_ip));
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setText(Util.context.getString(R.string.his_hostlist));
                    lb_InSubRes.setText(lst_History.get(position).getInput_sub());
                    break;
                case 5:
                    indi.setBackgroundColor(Color.parseColor("#009688"));
                    lb_Mode.setText("METRICv4");
                    lb_Mode.setTextColor(Color.parseColor("#009688"));
                    lb_InMain.setText(Util.context.getString(R.string.his_mode));
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setText(Util.context.getString(R.string.his_input));
                    lb_InSubRes.setText(lst_History.get(position).getInput_sub());
                    break;
                case 6:
                    indi.setBackgroundColor(Color.parseColor("#3F51B5"));
                    lb_Mode.setText("IPv6");
                    lb_Mode.setTextColor(Color.parseColor("#3F51B5"));
                    lb_InMain.setText(Util.context.getString(R.string.his_ip));
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setVisibility(View.GONE);
                    lb_InSubRes.setVisibility(View.GONE);
                    img_IPv6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    indi.setBackgroundColor(Color.parseColor("#03A9F4"));
                    lb_Mode.setText("SUBNETv6");
                    lb_Mode.setTextColor(Color.parseColor("#03A9F4"));
                    lb_InMain.setText(Util.context.getString(R.string.his_ip));
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setText(Util.context.getString(R.string.vlsm_cd_tbHost_Hint));
                    lb_InSubRes.setText(lst_History.get(position).getInput_sub());
                    img_IPv6.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    indi.setBackgroundColor(Color.parseColor("#795548"));
                    lb_Mode.setText(Util.context.getString(R.string.lm_FragBASE));
                    lb_Mode.setTextColor(Color.parseColor("#795548"));
                    // French gets a literal label here in place of the string resource.
                    if (Util.pref_Lang.equals("fr")) {
                        lb_InMain.setText("De base");
                    } else {
                        lb_InMain.setText(Util.context.getString(R.string.fbase_cdheader));
                    }
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setText(Util.context.getString(R.string.his_input));
                    lb_InSubRes.setText(lst_History.get(position).getInput_sub());
                    break;
                case 21:
                    indi.setBackgroundColor(Color.parseColor("#8BC34A"));
                    lb_Mode.setText("EUI-64");
                    lb_Mode.setTextColor(Color.parseColor("#8BC34A"));
                    lb_InMain.setText(Util.context.getString(R.string.his_mac));
                    lb_InMainRes.setText(lst_History.get(position).getInput_main());
                    lb_InSub.setVisibility(View.GONE);
                    lb_InSubRes.setVisibility(View.GONE);
                    img_IPv6.setVisibility(View.VISIBLE);
                    break;
            }

            if (Util.isLvHistoryScrolling) {
                Animation anim = AnimationUtils.loadAnimation(Util.context, R.anim.frag_in);
                anim.setStartOffset(100);
                resultView.startAnimation(anim);
            }
        }

        return resultView;
    }

    private byte compareDate(final String date) {
        byte result = -1;
        Date today = new Date();
        // Parses the stored date text with the legacy Date(String) constructor, so stored dates
        // must be in a format it accepts or the constructor throws.
        Date storedDate = new Date(date);

        Calendar calToday = Calendar.getInstance();
        Calendar calStored = Calendar.getInstance();
        calToday.setTime(today);
        calStored.setTime(storedDate);
        // A different year always counts as 2, so a row from 31 December viewed on 1 January shows
        // the raw date and not "yesterday".
        if (calToday.get(Calendar.YEAR) != calStored.get(Calendar.YEAR)) {
            result = 2;
        } else {
            // Today day 45, stored day 43 gives 2.
            // Capped at 2 before the cast, so 256 days back is not read as today.
            result = (byte) Math.min(2, calToday.get(Calendar.DAY_OF_YEAR) - calStored.get(Calendar.DAY_OF_YEAR));
        }
        return result;
    }

}
