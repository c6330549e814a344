/*
 * Content provider under the same authority that CollectManager's Statistician uses, whose
 * database holds a single StatisticTable.
 */
package com.zalvotia.kidbook.statistics;

import com.zalvotia.kidbook.common.IAuthority;
import com.oujia.provider.ContentProvider;
import com.oujia.provider.Table;

import oujia.sdk.contentprovider.StatisticTable;

public class StatisticsProvider extends ContentProvider implements IAuthority {

    public StatisticsProvider() {
        this("com.zalvotia.kidbook.statistics");
    }

    public StatisticsProvider(String authority) {
        super(authority);
    }

    @Override
    public Table[] onDatabaseCreate() {
        Table st = new StatisticTable(null);
        return new Table[]{st};
    }
}
