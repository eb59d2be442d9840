/*
 * Declares the pfbalancedetail schema that DatabaseHelper creates and drops: an autoincrement _id
 * plus source, body and date columns.
 */
package database;

public class PfBalanceDetailTable {

    // Table Name
    private static String tableName = "pfbalancedetail";

    public static String columnId = "_id";
    public static String columnSource = "source";
    public static String columnBody = "body";
    /**
     * SQLite gives the declared type datetime numeric affinity.
     */
    public static String columnDate = "date";

    public static TableSchema table =
            new TableSchema.Builder()
                    .table(tableName)
                    .primaryKey(columnId)
                    .column(columnSource, "text")
                    .column(columnBody, "text")
                    .column(columnDate, "datetime")
                    .build();

}
