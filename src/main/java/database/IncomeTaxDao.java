/*
 * Stores income tax slab records in incometax_constants, one row per FY value, with the Data part
 * kept as a JSON string. save looks up the row for the record's FY and updates it, or inserts a
 * new row when none exists. getAll reads every row back and parses its JSON into Data objects,
 * with Gson converting both ways through the same Data type. close, or finalize on collection,
 * releases the writable database opened by the constructor.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dornelin.pfbalancecheck.models.IncomeTaxSlabResponseModel;

import java.util.ArrayList;
import java.util.List;

public class IncomeTaxDao {

    private DatabaseHelper helper;
    private SQLiteDatabase database;
    private Context context;

    public IncomeTaxDao(Context context) {
        this.context = context;
        helper = new DatabaseHelper(context);
        openDatabase();
    }

    /**
     * Returns the _id of the first row whose FY equals the argument, which is passed as a bound
     * parameter. It returns null when no row matches or the query fails, and a missing table is
     * created before that null is returned.
     */
    private Integer findIdByFy(String fy)
    {
        try {
            Cursor cr = database.query(IncomeTaxTable.table.getName(),
                    new String[]{IncomeTaxTable.columnId,IncomeTaxTable.columnFy,
                            IncomeTaxTable.columnAy,IncomeTaxTable.columnData},
                    IncomeTaxTable.columnFy + "=?",
                    new String[]{fy}, null, null,
                    null, null);

            if (cr.getCount() > 0) {
                cr.moveToFirst();
                int id = cr.getInt(cr.getColumnIndex(IncomeTaxTable.columnId));
                cr.close();
                return id;
            }
            cr.close();
        } catch (Exception e) {
            if (e.getMessage().contains("no such table")) {
                database.execSQL(IncomeTaxTable.table.toCreateSql());
            }
            e.printStackTrace();
        }
        return null;
    }

    private IncomeTaxSlabResponseModel.Data parseData(String data)
    {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<IncomeTaxSlabResponseModel.Data>() {
        }.getType();
        IncomeTaxSlabResponseModel.Data responses = gson.fromJson(data, type);
        return responses;
    }

    private String toJson(IncomeTaxSlabResponseModel.Data data) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<IncomeTaxSlabResponseModel.Data>() {
        }.getType();
        String json = gson.toJson(data, type);
        return json;
    }

    private void openDatabase()
    {
        database = helper.getWritableDatabase();
    }

    public void close()
    {
        database.close();
    }

    public List<IncomeTaxSlabResponseModel> getAll() {
        List<IncomeTaxSlabResponseModel> incomeTaxSlabResponseModels = new ArrayList<>();
        try {
            Cursor cr = database.query(IncomeTaxTable.table.getName(),
                    new String[]{IncomeTaxTable.columnId,
                            IncomeTaxTable.columnFy,
                            IncomeTaxTable.columnAy,
                            IncomeTaxTable.columnData},
                    null, null, null, null,
                    null, null);

            if (cr.getCount() > 0) {
                cr.moveToFirst();
                // moveToFirst has already placed the cursor on a row, hence do-while. Each row's
                // AY, FY and parsed Data become one model, and _id is dropped.
                do {
                    IncomeTaxSlabResponseModel taxSlabResponseModel = new IncomeTaxSlabResponseModel();
                    taxSlabResponseModel.setAY(cr.getString(cr.getColumnIndex(IncomeTaxTable.columnAy)));
                    taxSlabResponseModel.setFY(cr.getString(cr.getColumnIndex(IncomeTaxTable.columnFy)));
                    taxSlabResponseModel.setData(parseData(cr.getString(cr.getColumnIndex(IncomeTaxTable.columnData))));
                    incomeTaxSlabResponseModels.add(taxSlabResponseModel);
                } while (cr.moveToNext());
            }

            cr.close();

        } catch (Exception e) {
            if (e.getMessage().contains("no such table")) {
                database.execSQL(IncomeTaxTable.table.toCreateSql());
            }
            e.printStackTrace();
            // Any failure, including a JSON parse error, makes the whole result null rather than a
            // partial list. Callers must therefore tell null apart from an empty list for an empty
            // table.
            incomeTaxSlabResponseModels = null;
        }
        return incomeTaxSlabResponseModels;
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        this.close();
    }

    public void save(IncomeTaxSlabResponseModel record)
    {
        // The lookup must run first, because a non-null id turns the save into an update of that
        // row. For example, saving FY "A" twice leaves one row holding the second record's AY and
        // Data.
        Integer id = findIdByFy(record.getFY());
        ContentValues values = new ContentValues();
        values.put(IncomeTaxTable.columnFy, record.getFY());
        values.put(IncomeTaxTable.columnAy, record.getAY());
        values.put(IncomeTaxTable.columnData, toJson(record.getData()));
        if(id != null){
            database.update(IncomeTaxTable.table.getName(),values,
                    IncomeTaxTable.columnId+" = "+id,null);
        }else {
            database.insert(IncomeTaxTable.table.getName(), null, values);
        }
    }

}
