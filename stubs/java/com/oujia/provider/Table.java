// Stand-in for the maker's provider SDK (com.oujia.provider): a table of a ContentProvider's
// SQLite database, written from this app's callers.
package com.oujia.provider;

/** A table: its name and the column definitions after "CREATE TABLE name". */
public abstract class Table {
    private final String name;

    protected Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Column definitions, e.g. "(_id INTEGER PRIMARY KEY AUTOINCREMENT, a TEXT)". */
    public abstract String getColumns();
}
