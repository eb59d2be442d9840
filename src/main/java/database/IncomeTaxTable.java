/*
 * Declares the incometax_constants schema used by IncomeTaxDao: an autoincrement _id plus FY, AY
 * and a DATA column holding JSON text.
 */
package database;

public class IncomeTaxTable {

    // Table Name
    private static String tableName = "incometax_constants";

    // columns for this table.
    public static String columnId = "_id";
    /**
     * FY is the key for save's update-or-insert, though the schema sets no unique constraint on
     * it.
     */
    public static String columnFy = "FY";
    public static String columnAy = "AY";
    public static String columnData = "DATA";


    public static TableSchema table =
            new TableSchema.Builder()
                    .table(tableName)
                    .primaryKey(columnId)
                    .column(columnFy, "text")
                    .column(columnAy, "text")
                    .column(columnData, "text")
                    .build();
}
