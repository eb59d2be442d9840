/*
 * Reads and writes news rows in the news_details table through a writable database opened in the
 * constructor and released by close or finalize. saveNews inserts each model as a new row, and
 * getNews returns every row ordered by Date descending. getLatestDate returns the largest Date as
 * a long, or 0 when there is none. When SQLite reports the table missing, the query methods create
 * it.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dornelin.pfbalancecheck.models.NewsResponseModel;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    private final int limit = 50;


    public NewsDao(Context context) {
        helper = new DatabaseHelper(context);
        openDatabase();
    }

    /**
     * Copies the positioned cursor row into a model by column name. The projection must include
     * these five columns, and _id is not copied.
     */
    private NewsResponseModel toNews(Cursor c) {
        NewsResponseModel newsResponseModel = new NewsResponseModel();
        newsResponseModel.setTitle(c.getString(c.getColumnIndex(NewsTable.columnTitle)));
        newsResponseModel.setBody(c.getString(c.getColumnIndex(NewsTable.columnBody)));
        newsResponseModel.setImageUrl(c.getString(c.getColumnIndex(NewsTable.columnImageUrl)));
        newsResponseModel.setDate(c.getString(c.getColumnIndex(NewsTable.columnDate)));
        newsResponseModel.setExternalURL(c.getString(c.getColumnIndex(NewsTable.columnExternalUrl)));
        return newsResponseModel;
    }

    private void openDatabase() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        database.close();
    }

    public List<NewsResponseModel> getNews() {
        List<NewsResponseModel> news = null;
        try {
            news = new ArrayList<>();
            // Unlike the article query this is not DISTINCT, and no row limit is passed, so every
            // saved row is returned. The rows are read only when the first row's _id, column 0, is
            // positive.
            Cursor cr = database.query(NewsTable.table.getName(),
                    new String[]{NewsTable.columnId,
                            NewsTable.columnTitle,
                            NewsTable.columnBody,
                            NewsTable.columnImageUrl,
                            NewsTable.columnDate,
                            NewsTable.columnExternalUrl},
                    null, null, null, null,
                    NewsTable.columnDate + " desc", null);


            if (cr.getCount() > 0) {
                cr.moveToFirst();
                if (cr.getInt(0) > 0) {
                    while (!cr.isAfterLast()) {
                        news.add(toNews(cr));
                        cr.moveToNext();
                    }
                }
            }

            cr.close();

        } catch (Exception e) {
            // A missing table is created and the empty list returned. Any other error is printed,
            // and the rows gathered so far are returned.
            if (e.getMessage().contains("no such table")) {
                database.execSQL(NewsTable.table.toCreateSql());
            }
            e.printStackTrace();
        }
        return news;
    }

    public Long getLatestDate() {
        try {
            // MAX over an empty table gives one NULL row, which getInt reads as 0, so 0 is
            // returned. Otherwise getLong converts the stored Date text to a number.
            Cursor cr = database.query(NewsTable.table.getName(),
                    new String[]{"MAX(" + NewsTable.columnDate + ")"},
                    null, null, null,
                    null, NewsTable.columnDate + " desc", null);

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
                database.execSQL(NewsTable.table.toCreateSql());
            }
            e.printStackTrace();
        }
        return new Long(0);
    }

    public void saveNews(List<NewsResponseModel> news) {
        // A null list is skipped without logging, and an empty one logs a count of 0. There is no
        // duplicate check, so saving the same item twice stores two rows.
        if (news != null) {
            for (int i = 0; i < news.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(NewsTable.columnTitle, news.get(i).getTitle());
                values.put(NewsTable.columnBody, news.get(i).getBody());
                values.put(NewsTable.columnImageUrl, news.get(i).getImageUrl());
                values.put(NewsTable.columnDate, news.get(i).getDate());
                values.put(NewsTable.columnExternalUrl, news.get(i).getExternalURL());
                database.insert(NewsTable.table.getName(), null, values);
            }
            Log.i("NewsSave", "save: " + news.size());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.close();
    }

}
