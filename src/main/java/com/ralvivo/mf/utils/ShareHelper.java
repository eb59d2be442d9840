package com.ralvivo.mf.utils;

import android.content.Context;
import android.content.Intent;

import com.dornelin.pfbalancecheck.R;
import com.ralvivo.mf.models.ArticleModel;

/** Shares the module's content as text. */
public class ShareHelper {

    /** The article's title and its web address. */
    public static void shareArticle(Context context, ArticleModel article) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, article.getTitle())
                .putExtra(Intent.EXTRA_TEXT, article.getTitle() + "\n" + article.getExternalURL());
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    }
}
