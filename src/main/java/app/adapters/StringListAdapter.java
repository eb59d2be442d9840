/*
 * Adapts a list of strings to a BaseAdapter list, one text row per string, with each item id equal
 * to its position. getView reuses convertView when one is given, inflates the row layout
 * otherwise, then sets the text.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelin.pfbalancecheck.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    /**
     * Static, so all instances share one inflater, which each constructor replaces.
     */
    private static LayoutInflater inflater = null;
    Context context;
    List<String> items;


    public StringListAdapter(Context context, List<String> items){
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflating with a null parent means the row root's XML layout params are not applied.
        if (convertView == null)
            vi = inflater.inflate(R.layout.epfo_insurance_download_data, null);

        TextView dtext = (TextView)vi.findViewById(R.id.downloadTextInList);
        dtext.setText(items.get(position));

        return vi;
    }

}
