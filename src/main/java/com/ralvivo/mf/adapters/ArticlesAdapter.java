/*
 * Fills one text row per article with its title and makes the row open that article's detail
 * screen.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralvivo.mf.activities.ArticleDetailActivity;
import com.dornelin.pfbalancecheck.models.ArticleModel;

import java.util.List;

/**
 * The mutual-fund articles' titles; an article opens in ArticleDetailActivity.
 */
public class ArticlesAdapter extends TextRowAdapter<ArticleModel> {

    public ArticlesAdapter(Context context, List<ArticleModel> articles) {
        super(context, articles);
    }

    @Override
    protected void bind(TextView row, ArticleModel article) {
        row.setText(article.getTitle());
        // The whole article object travels under the "articleDetail" extra, so the model must be a
        // type an Intent can carry.
        row.setOnClickListener(v -> context.startActivity(new Intent(context, ArticleDetailActivity.class).putExtra("articleDetail", article)));
    }
}
