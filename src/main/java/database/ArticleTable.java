/*
 * Declares the articles_details schema. Its name constants serve ArticleDao as projection entries,
 * ContentValues keys and cursor lookups. The TableSchema built from them creates _id first, then
 * the columns in the order given here.
 */
package database;

public class ArticleTable {

    // Table Name
    private static String tableName = "articles_details";

    // columns for this table.
    public static String columnId = "_id";
    public static String columnTitle = "Title";
    public static String columnImageUrl = "ImageUrl";
    public static String columnBody = "Body";
    public static String columnStatus = "Status";
    public static String columnDate = "Date";
    public static String columnExternalUrl = "ExternalURL";
    public static String columnDateInString = "DateInString";
    public static String columnNextAction = "NextAction";

    /**
     * Status is declared int, giving it integer affinity, while Date is text, so ordering and MAX
     * on it compare strings.
     */
    public static TableSchema table =
            new TableSchema.Builder()
                    .table(tableName)
                    .primaryKey(columnId)
                    .column(columnTitle, "text")
                    .column(columnImageUrl, "text")
                    .column(columnBody, "text")
                    .column(columnStatus, "int")
                    .column(columnDate, "text")
                    .column(columnExternalUrl, "text")
                    .column(columnDateInString, "text")
                    .column(columnNextAction, "text")
                    .build();
}
