/*
 * Shows a file-browser style list of download nodes, each with an icon, a name and a download
 * button. The icon is chosen from a table of extensions built once in the constructor. Nodes whose
 * extension is missing or not in the table fall back to a back arrow, a folder or a generic icon.
 * Tapping a row's button hands the node at the row's current position to the DownloadNodeListener.
 * setNodes swaps the whole list and redraws every row.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.api.DownloadNodeListener;
import com.dornelin.pfbalancecheck.models.DownloadModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<DownloadModel.Nodes> nodes;
    /**
     * Keys are lowercase and include the leading dot, and extensions are lowercased before lookup,
     * so ".PDF" becomes ".pdf" and maps to ic_pdf_new.
     */
    private Map<String, Integer> iconMap;
    private DownloadNodeListener callback;

    public DownloadAdapter(Context context, List<DownloadModel.Nodes> nodes, DownloadNodeListener callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.nodes = nodes;
        this.callback = callback;
        this.iconMap = new LinkedHashMap<>();
        populateIconMap();
    }

    private void populateIconMap() {
        iconMap.put(".doc", R.drawable.ic_doc);
        iconMap.put(".docx", R.drawable.ic_docx);
        iconMap.put(".pdf", R.drawable.ic_pdf_new);
        iconMap.put(".jpg", R.drawable.ic_jpeg);
        // ".jpg" and ".jpeg" share one icon.
        iconMap.put(".jpeg", R.drawable.ic_jpeg);
        iconMap.put(".png", R.drawable.ic_png);
        iconMap.put(".ppt", R.drawable.ic_ppt);
        iconMap.put(".rar", R.drawable.ic_rar);
        iconMap.put(".txt", R.drawable.ic_txt);
        iconMap.put(".zip", R.drawable.ic_zip);
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        // TextUtils.isEmpty is true for null as well as "", and the || short-circuits, so
        // toLowerCase is only called on a non-empty extension. For example, ".xls" is not in the
        // map, so a file node with that extension falls through to the generic icon.
        if (TextUtils.isEmpty(nodes.get(position).getExtension()) || !iconMap.containsKey(nodes.get(position).getExtension().toLowerCase())) {
            // The previous-directory check comes first, so a back entry gets the arrow even though
            // it is not a file.
            if (nodes.get(position).isPrevDirNode()) {
                holder.icon.setImageResource(R.drawable.ic_new_backword_arrow);
            }else if (!nodes.get(position).getIsFile()) {
                holder.icon.setImageResource(R.drawable.ic_folder_new);
            } else {
                holder.icon.setImageResource(R.drawable.ic_other);
            }
        } else {
            holder.icon.setImageResource(iconMap.get(nodes.get(position).getExtension().toLowerCase()));
        }
        // Name and extension are joined, e.g. "Form11" + ".pdf", and parsed as HTML, so entities
        // in the name render as characters.
        holder.name.setText(Html.fromHtml(nodes.get(position).getName()+nodes.get(position).getExtension()));

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is tapped, not at bind time, so the node
                // matches where the row is now.
                callback.onNodeSelected(nodes.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_forms_item, parent, false);
        return new DownloadViewHolder(view);
    }

    /**
     * Replaces the list reference and rebinds every row; no per-item change is reported.
     */
    public void setNodes(List<DownloadModel.Nodes> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView icon;
        TextView name;
        ImageView downloadButton;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.icon = (ImageView) itemView.findViewById(R.id.ivDownloadItemIcon);
            this.name = (TextView) this.itemView.findViewById(R.id.tvDownloadItemName);
            this.downloadButton = (ImageView) this.itemView.findViewById(R.id.ivDownloadItem);

        }
    }
}
