/*
 * Builds CREATE and DROP TABLE statements from a table name and an ordered column list. The list
 * is filled only through the nested Builder, whose calls add primary key and plain columns in call
 * order.
 */
package database;

import java.util.ArrayList;
import java.util.List;

public class TableSchema {

    private String tableName;
    private List<Column> columns;

    private TableSchema(String tableName)
    {
        this.tableName = tableName;
        columns = new ArrayList<>();
    }

    private void addColumn(String column, String datatype)
    {
        columns.add(new Column(column,datatype));
    }

    private void addPrimaryKey(String column)
    {
        columns.add(new Column(column,"integer primary key autoincrement"));
    }

    /**
     * Joins each column's name and type with commas, in insertion order. For example, _id as
     * primary key then FY text on table t yields "create table t (_id integer primary key
     * autoincrement,FY text )". Names are not quoted.
     */
    public String toCreateSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("create table " + tableName + " (");
        int count = 0;
        for (Column column : columns) {

            if (count != 0)
                sql.append(",");

            sql.append(column.getName());
            sql.append(" ");
            sql.append(column.getType());
            count++;
        }
        sql.append(" )");
        return sql.toString();
    }

    public String toDropSql() {

        StringBuilder sql = new StringBuilder();

        sql.append("DROP TABLE IF EXISTS " + tableName);

        return sql.toString();
    }

    public String getName()
    {
        return this.tableName;
    }

    /**
     * table() must be called first, because it creates the schema that column() and primaryKey()
     * add to, and calling it again starts a new empty schema. build() returns that same instance
     * rather than a copy.
     */
    public static class Builder
    {
        private TableSchema table;

        public  Builder table(String tableName)
        {
            table = new TableSchema(tableName);
            return this;
        }

        public Builder column(String columnName, String columnType)
        {
            table.addColumn(columnName, columnType);
            return this;
        }

        public Builder primaryKey(String columnName)
        {
            table.addPrimaryKey(columnName);
            return this;
        }

        public TableSchema build()
        {
            return table;
        }
    }

}
