/*
 * Declares the news_details schema. Its column-name constants are shared with NewsTable's user
 * NewsDao, and its TableSchema's create SQL starts with an autoincrement _id followed by five text
 * columns in the order listed.
 */
package database;

public class NewsTable {

    // Table Name
    private static String tableName = "news_details";

    // columns for this table.
    public static String columnId = "_id";
    public static String columnTitle = "Title";
    public static String columnBody = "Body";
    public static String columnImageUrl = "ImageUrl";
    /**
     * Date is text, so ORDER BY and MAX on it compare strings.
     */
    public static String columnDate = "Date";
    public static String columnExternalUrl = "ExternalURL";

    public static TableSchema table =
            new TableSchema.Builder()
                    .table(tableName)
                    .primaryKey(columnId)
                    .column(columnTitle, "text")
                    .column(columnBody, "text")
                    .column(columnImageUrl, "text")
                    .column(columnDate, "text")
                    .column(columnExternalUrl, "text")
                    .build();
}
