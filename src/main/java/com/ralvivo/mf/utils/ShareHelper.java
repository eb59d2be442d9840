package com.ralvivo.mf.utils;

import android.content.Context;
import android.content.Intent;

import com.dornelin.pfbalancecheck.R;
import com.dornelin.pfbalancecheck.models.ArticleModel;

/** Shares the module's content as text. */
public class ShareHelper {

    /** The article's title and its web address. */
    public static void shareArticle(Context context, ArticleModel article) {
        share(context, article.getTitle(), article.getTitle() + "\n" + article.getExternalURL());
    }

    /** A fund's name and its id, to look it up in the app. */
    public static void shareScheme(Context context, String schemeId, String schemeName) {
        share(context, schemeName, schemeName + "\nFund id: " + schemeId);
    }

    /** The app's store page. */
    public static void shareApp(Context context) {
        share(context, context.getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    private static void share(Context context, String subject, String text) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    }
}
