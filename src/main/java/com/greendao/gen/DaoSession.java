/*
 * A unit of work over the app's six tables. For each entity it clones the master's DaoConfig,
 * gives the clone its own identity scope, builds the DAO on it and registers the DAO under the
 * entity class. Because of the cloning, each session caches entities apart from every other
 * session made by the same DaoMaster, while the table metadata stays shared. Callers reach a DAO
 * through its getter and use clear to drop the cached entities.
 */
package com.greendao.gen;

import com.evdevan.comm.db.bean.MoneyBrokerList;
import com.evdevan.comm.db.bean.AnpanBrokerageEntity;
import com.evdevan.comm.db.bean.BrokerCentralNumberDAOBean;
import com.evdevan.comm.db.bean.NewsEntity;
import com.evdevan.comm.db.bean.PushMessageEntity;
import com.evdevan.comm.db.bean.UpdateMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * A session over the app's tables: one DAO per entity, sharing an identity scope.
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * Each config field holds this session's clone. clear works on these clones and leaves the
     * master's configs and other sessions alone.
     */
    private final DaoConfig moneyBrokerListDaoConfig;
    private final MoneyBrokerListDao moneyBrokerListDao;
    private final DaoConfig anpanBrokerageEntityDaoConfig;
    private final AnpanBrokerageEntityDao anpanBrokerageEntityDao;
    private final DaoConfig brokerCentralNumberDAOBeanDaoConfig;
    private final BrokerCentralNumberDAOBeanDao brokerCentralNumberDAOBeanDao;
    private final DaoConfig newsEntityDaoConfig;
    private final NewsEntityDao newsEntityDao;
    private final DaoConfig pushMessageEntityDaoConfig;
    private final PushMessageEntityDao pushMessageEntityDao;
    private final DaoConfig updateMessageBeanDaoConfig;
    private final UpdateMessageBeanDao updateMessageBeanDao;

    /**
     * daoConfigMap must have an entry for every DAO class used below. Otherwise get returns null
     * and the clone call throws a NullPointerException. DaoMaster's constructor registers all six.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning is what keeps this session's cache separate. Without it, every session would
        // share one identity scope through the master's config.
        moneyBrokerListDaoConfig = daoConfigMap.get(MoneyBrokerListDao.class).clone();
        // The scope type passed in by newSession takes effect here, one table at a time.
        moneyBrokerListDaoConfig.initIdentityScope(type);
        moneyBrokerListDao = new MoneyBrokerListDao(moneyBrokerListDaoConfig, this);
        // Registering under the entity class lets the base session's generic insert, load, update
        // and delete find this DAO from the class of an entity.
        registerDao(MoneyBrokerList.class, moneyBrokerListDao);
        anpanBrokerageEntityDaoConfig = daoConfigMap.get(AnpanBrokerageEntityDao.class).clone();
        anpanBrokerageEntityDaoConfig.initIdentityScope(type);
        anpanBrokerageEntityDao = new AnpanBrokerageEntityDao(anpanBrokerageEntityDaoConfig, this);
        registerDao(AnpanBrokerageEntity.class, anpanBrokerageEntityDao);
        brokerCentralNumberDAOBeanDaoConfig = daoConfigMap.get(BrokerCentralNumberDAOBeanDao.class).clone();
        brokerCentralNumberDAOBeanDaoConfig.initIdentityScope(type);
        brokerCentralNumberDAOBeanDao = new BrokerCentralNumberDAOBeanDao(brokerCentralNumberDAOBeanDaoConfig, this);
        registerDao(BrokerCentralNumberDAOBean.class, brokerCentralNumberDAOBeanDao);
        newsEntityDaoConfig = daoConfigMap.get(NewsEntityDao.class).clone();
        newsEntityDaoConfig.initIdentityScope(type);
        newsEntityDao = new NewsEntityDao(newsEntityDaoConfig, this);
        registerDao(NewsEntity.class, newsEntityDao);
        pushMessageEntityDaoConfig = daoConfigMap.get(PushMessageEntityDao.class).clone();
        pushMessageEntityDaoConfig.initIdentityScope(type);
        pushMessageEntityDao = new PushMessageEntityDao(pushMessageEntityDaoConfig, this);
        registerDao(PushMessageEntity.class, pushMessageEntityDao);
        updateMessageBeanDaoConfig = daoConfigMap.get(UpdateMessageBeanDao.class).clone();
        updateMessageBeanDaoConfig.initIdentityScope(type);
        updateMessageBeanDao = new UpdateMessageBeanDao(updateMessageBeanDaoConfig, this);
        registerDao(UpdateMessageBean.class, updateMessageBeanDao);
    }

    /** Forgets the cached entities of every DAO. */
    public void clear() {
        // Only the caches are emptied. Rows in the database are untouched, and the next query
        // builds fresh objects from them.
        moneyBrokerListDaoConfig.clearIdentityScope();
        anpanBrokerageEntityDaoConfig.clearIdentityScope();
        brokerCentralNumberDAOBeanDaoConfig.clearIdentityScope();
        newsEntityDaoConfig.clearIdentityScope();
        pushMessageEntityDaoConfig.clearIdentityScope();
        updateMessageBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public MoneyBrokerListDao getMoneyBrokerListDao() {
        return moneyBrokerListDao;
    }

    public AnpanBrokerageEntityDao getAnpanBrokerageEntityDao() {
        return anpanBrokerageEntityDao;
    }

    public BrokerCentralNumberDAOBeanDao getBrokerCentralNumberDAOBeanDao() {
        return brokerCentralNumberDAOBeanDao;
    }

    public NewsEntityDao getNewsEntityDao() {
        return newsEntityDao;
    }

    public PushMessageEntityDao getPushMessageEntityDao() {
        return pushMessageEntityDao;
    }

    public UpdateMessageBeanDao getUpdateMessageBeanDao() {
        return updateMessageBeanDao;
    }
}
