/*
 * Reads and writes article rows in the articles_details table. The constructor opens a writable
 * database through its own DatabaseHelper, and close releases it, as does finalize when the object
 * is collected. saveArticles inserts each model as a new row, getArticles returns the rows with
 * the largest Date first, and getLatestDate gives the largest Date as a number. When SQLite
 * reports the table missing, both query methods create it.
 */
package database;

import static database.ArticleTable.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dornelin.pfbalancecheck.models.ArticleModel;

import java.util.ArrayList;
import java.util.List;

public class ArticleDao {

    private DatabaseHelper helper;
    private SQLiteDatabase database;
    private Context context;

    private final int limit = 50;

    public ArticleDao(Context context) {
        this.context = context;
        helper = new DatabaseHelper(context);
        openDatabase();
    }

    /**
     * Copies the current cursor row into a model, looking up each column by name. The cursor must
     * already be positioned, and its projection must include these eight columns. _id is not
     * copied.
     */
    private ArticleModel toArticle(Cursor c)
    {
        ArticleModel article = new ArticleModel();
        article.setTitle(c.getString(c.getColumnIndex(columnTitle)));
        article.setImageURL(c.getString(c.getColumnIndex(columnImageUrl)));
        article.setBody(c.getString(c.getColumnIndex(columnBody)));
        article.setStatus(c.getInt(c.getColumnIndex(columnStatus)));
        article.setDate(c.getString(c.getColumnIndex(columnDate)));
        article.setExternalURL(c.getString(c.getColumnIndex(columnExternalUrl)));
        article.setDateInString(c.getString(c.getColumnIndex(columnDateInString)));
        article.setNextAction(c.getString(c.getColumnIndex(columnNextAction)));
        return article;
    }

    private void openDatabase()
    {
        database = helper.getWritableDatabase();
    }

    public void close()
    {
        database.close();
    }

    public List<ArticleModel> getArticles() {
        List<ArticleModel> articles = null;
        try {
            articles = new ArrayList<>();
            // The leading true makes this SELECT DISTINCT. Because _id is in the projection every
            // row is distinct, so an article saved twice comes back twice.
            Cursor cr = database.query(true,
                    table.getName(), new String[]{columnId,
                            columnTitle,
                            columnImageUrl,
                            columnBody,
                            columnStatus,
                            columnDate,
                            columnExternalUrl,
                            columnDateInString,
                            columnNextAction},
                    null, null, null, null,
                    columnDate + " desc", null);


            if (cr.getCount() > 0) {
                cr.moveToFirst();
                // Column 0 is _id. Rows are read only when the first row's id is positive, which
                // SQLite autoincrement ids starting at 1 satisfy.
                if (cr.getInt(0) > 0) {
                    while (!cr.isAfterLast()) {
                        articles.add(toArticle(cr));
                        cr.moveToNext();
                    }
                }
            }

            cr.close();

        } catch (Exception e) {
            // On a missing table the table is created and the empty list is returned. Other errors
            // are only printed, and callers get whatever rows were added before the failure.
            if (e.getMessage().contains("no such table")) {
                database.execSQL(table.toCreateSql());
            }
            e.printStackTrace();
        }
        return articles;
    }

    public Long getLatestDate() {
        try {
            // This aggregate yields one row even on an empty table, where MAX is NULL. getInt
            // reads that NULL as 0, so the method falls through and returns 0.
            Cursor cr = database.query(table.getName(),
                    new String[]{"MAX(" + columnDate + ")"},
                    null, null, null,
                    null, columnDate + " desc", null);

            if (cr.getCount() > 0) {
                cr.moveToFirst();
                if (cr.getInt(0) != 0) {
                    long maxDate = cr.getLong(0);
                    cr.close();
                    return maxDate;
                }
            }
            cr.close();
        } catch (Exception e) {
            if (e.getMessage().contains("no such table")) {
                database.execSQL(table.toCreateSql());
            }
            e.printStackTrace();
        }
        return new Long(0);
    }

    public void saveArticles(List<ArticleModel> articles)
    {
        // size() is called on the list both here and in the log, so it must not be null. Rows are
        // inserted one at a time with no uniqueness check, and _id is left out so SQLite assigns
        // it.
        if(articles.size() > 0)
        {
                for (int i = 0; i < articles.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(columnTitle, articles.get(i).getTitle());
                    values.put(columnImageUrl, articles.get(i).getImageURL());
                    values.put(columnBody, articles.get(i).getBody());
                    values.put(columnStatus, articles.get(i).getStatus());
                    values.put(columnDate, articles.get(i).getDate());
                    values.put(columnExternalUrl, articles.get(i).getExternalURL());
                    values.put(columnDateInString, articles.get(i).getDateInString());
                    values.put(columnNextAction, articles.get(i).getNextAction());
                    database.insert(table.getName(), null, values);
                }
        }
        Log.i("ArticleSave", "save: " + articles.size());
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        this.close();
    }

}
