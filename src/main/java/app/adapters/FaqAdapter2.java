package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.AppUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.FaqsAndFormsActivity;
import com.dornelin.pfbalancecheck.models.FAQResponseModel;

import java.util.List;

public class FaqAdapter2 extends RecyclerView.Adapter<FaqAdapter2.FaqViewHolder> {
    /**
     * -1 means no row is expanded; real positions start at 0, so it never matches a row.
     */
    int selectedPosition = -1;
    private Activity activity;
    private List<FAQResponseModel> faqs;
    private LayoutInflater inflater;

    public FaqAdapter2(Activity activity, List<FAQResponseModel> faqs) {
        this.activity = activity;
        this.faqs = faqs;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, final int position) {
        holder.question.setText(Html.fromHtml(faqs.get(holder.getAdapterPosition()).getQuestion()));
        final boolean isExpanded = position == selectedPosition;

        // The client is set again on each bind because holders are reused across rows.
        holder.answerWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // In-app links use the pfapp:// scheme; all other links are handed off
                String urlForm = "pfapp://";
                if (url.startsWith("pfapp://")) {
                    Log.w("TAG", "shouldOverrideUrlLoading: " );
                    if (url.equalsIgnoreCase(urlForm+"forms")) {
                        activity.startActivity(new Intent(activity, FaqsAndFormsActivity.class));

                    }
                } else {
                    AppUtils.openUrl(activity, url);
                }
                // Returning true stops the WebView from navigating on its own for every link, so
                // only the branches above decide what happens.
                return true;
            }
        });
        // The answer is loaded on each bind, so a recycled WebView shows the answer of the row it
        // is now bound to.
        holder.answerWebView.loadDataWithBaseURL(null, faqs.get(position).getAnswer(), "text/html", "UTF-8", null);

        // Both branches set visibility and the arrow explicitly, because a recycled holder keeps
        // whatever state its previous row left.
        if (isExpanded) {
            holder.arrowIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_up));
            if(holder.answerWebView != null && holder.answerWebView.getVisibility() == View.GONE){
                Log.w("TAG", "onBindViewHolder: " +position );
                holder.answerWebView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.arrowIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_down));
            if(holder.answerWebView != null && holder.answerWebView.getVisibility() == View.VISIBLE){
                Log.w("TAG", "onBindViewHolder else: " +position );
                holder.answerWebView.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row resets the field to -1 and collapses it. Tapping another
                // row moves the selection: with row 2 open, tapping row 5 sets 5.
                // notifyDataSetChanged then rebinds row 2 collapsed and row 5 expanded.
                if(holder.getAdapterPosition()==selectedPosition){
                    selectedPosition=-1;
                }
                else {
                    selectedPosition = holder.getAdapterPosition();
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_faq, parent, false);

        return new FaqViewHolder(view);
    }

    /**
     * selectedPosition is not reset here, so the same index stays expanded in the new list if that
     * index exists.
     */
    public void setFaqs(List<FAQResponseModel> faqs) {
        this.faqs = faqs;
        notifyDataSetChanged();
    }

    class FaqViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        AppCompatTextView question;
        WebView answerWebView;
        ImageView arrowIcon;

        public FaqViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.question = (AppCompatTextView) itemView.findViewById(R.id.tvFaqQuestion);
            this.answerWebView = (WebView) this.itemView.findViewById(R.id.webFaqDetailAnswer1);
            this.arrowIcon = (ImageView) this.itemView.findViewById(R.id.ivFaqs);
        }
    }
}
