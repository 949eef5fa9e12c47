/*
 * List adapter for the location screen that shows one row per entry in names. Each row has the
 * name as its title and, as its subtitle, the address of the entry at the same position in
 * activity.locations. A row is inflated fresh for every call, and convertView is not reused.
 * Because names and locations are read by the same position, they must line up row for row.
 */
package com.dordenia.travel.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordenia.travel.R;

import org.json.JSONException;
import org.json.JSONObject;

class PoiListAdapter extends BaseAdapter {
    final LocationActivity activity;
    private final String[] names;

    PoiListAdapter(LocationActivity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; rows and clicks read names directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(activity, R.layout.list_text, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(names[position]);
        try {
            TextView adresstText = ((TextView) view.findViewById(R.id.adress_text));
            // If this lookup throws JSONException, the row keeps its name and the address text is
            // left as the layout set it.
            final JSONObject jsonObject = (JSONObject) activity.locations.get(position);
            adresstText.setText(jsonObject.optString("address"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
