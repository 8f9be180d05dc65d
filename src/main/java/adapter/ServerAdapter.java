package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.text.StringTable;

import java.util.ArrayList;

import org.json.JSONObject;

/** The servers spinner: a row a server of the stored config, showing its name. */
public class ServerAdapter extends ArrayAdapter<JSONObject> {

    public ServerAdapter(Context context, ArrayList<JSONObject> servers) {
        super(context, android.R.layout.simple_spinner_item, servers);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(position, super.getDropDownView(position, convertView, parent));
    }

    private View showName(int position, View row) {
        ((TextView) row).setText(getItem(position).optString(StringTable.decode("", "")));
        return row;
    }
}
