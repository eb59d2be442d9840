/*
 * Shows a scrolling list of articles, one row per ArticleModel, each with an image loaded by
 * Glide, a title, an HTML-rendered body and a share control. RecyclerView calls onCreateViewHolder
 * to inflate a row and build an ArticleViewHolder, which looks up its child views once. It then
 * calls onBindViewHolder to fill those views for a position. Tapping a row opens
 * ArticleDetailActivity with the article as an extra, and tapping share passes the article to
 * AppUtils.shareArticle. The list given to the constructor is stored as is and read on every bind
 * and click.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.caldaro.AppUtils;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.activities.ArticleDetailActivity;
import com.dornelin.pfbalancecheck.models.ArticleModel;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

    private LayoutInflater inflater;
    private List<ArticleModel> articles;
    private Context context;

    public ArticleAdapter(Context context, List<ArticleModel> articles){
        this.context = context;
        this.articles = articles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflater_articles_new, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ArticleViewHolder holder, int position) {

        // The image is loaded on every bind because a recycled holder's ImageView may still show
        // an earlier article's picture.
        Glide.with(context).load(articles.get(position).getImageURL()).into(holder.image);

        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                // The position is read again at click time because the holder may have moved since
                // it was bound, so the bind-time position could point at a different article.
                int position = holder.getAdapterPosition();
                // The cast needs the ArticleModel instance to implement Serializable at runtime,
                // or the tap throws ClassCastException.
                intent.putExtra("articleDetail", (Serializable) articles.get(position));
                context.startActivity(intent);
            }
        };

        holder.title.setText(articles.get(position).getTitle());
        // The body is parsed as HTML, so its tags become text formatting instead of appearing
        // literally.
        holder.body.setText(Html.fromHtml(articles.get(position).getBody()));
        holder.view.setOnClickListener(listener);
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.shareArticle(context,articles.get(holder.getAdapterPosition()));
            }
        });

    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView image;
        TextView title, body;
        LinearLayout shareButton;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // The views are looked up once per holder so that each bind does not search the row's
            // view tree again.
            image = (ImageView)view.findViewById(R.id.ivArticleItemImage);
            title = (TextView)view.findViewById(R.id.tvArticleItemTitle);
            body = (TextView)view.findViewById(R.id.tvArticleItemDetail);
            shareButton = (LinearLayout)view.findViewById(R.id.llArticleItemShare);
        }


    }
}
