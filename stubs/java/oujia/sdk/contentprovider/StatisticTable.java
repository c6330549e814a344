// Stand-in for the maker's statistics SDK (oujia.sdk.contentprovider): the statistics table,
// written from this app's callers.
package oujia.sdk.contentprovider;

import com.oujia.provider.Table;

/** The statistics table; a null name gives the default "statistic". */
public class StatisticTable extends Table {
    public static final String NAME = "statistic";

    public StatisticTable(String name) {
        super(name == null ? NAME : name);
    }

    @Override
    public String getColumns() {
        return "(_id INTEGER PRIMARY KEY AUTOINCREMENT, action TEXT, groupId TEXT, startTime INTEGER,"
                + " endTime INTEGER, detail TEXT)";
    }
}
