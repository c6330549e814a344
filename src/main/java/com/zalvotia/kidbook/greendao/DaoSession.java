/*
 * Builds the session that owns this database's data access object for stored push messages. The
 * constructor copies that object's config from the shared map, gives the copy an identity scope of
 * the requested type, and registers the new object for CustomContent so the session's generic
 * entity calls can find it. clear() empties only that scope.
 */
package com.zalvotia.kidbook.greendao;

import com.zalvotia.kidbook.msgcenter.CustomContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The app's greenDAO session: its DAOs over one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig customContentDaoConfig;
    private final CustomContentDao customContentDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so the identity scope set up next belongs to this session alone. A
        // map without an entry for CustomContentDao fails here with a NullPointerException.
        customContentDaoConfig = daoConfigMap.get(CustomContentDao.class).clone();
        customContentDaoConfig.initIdentityScope(type);
        customContentDao = new CustomContentDao(customContentDaoConfig, this);
        registerDao(CustomContent.class, customContentDao);
    }

    public void clear() {
        // Drops the cached entity instances, so later loads read rows from the database again;
        // stored rows are untouched.
        customContentDaoConfig.clearIdentityScope();
    }

    public CustomContentDao getCustomContentDao() {
        return customContentDao;
    }
}
