/*
 * Static helpers over greenDAO for the central-number broker table: bulk replace, read all sorted
 * by initial letter, delete, update and count. Every call fetches the shared DaoSession from
 * GreenDaoHelper. Only the replace and read-all methods catch exceptions; the rest let them
 * propagate.
 */
package com.evdevan.comm.db.service;

import android.util.Log;

import com.greendao.gen.BrokerCentralNumberDAOBeanDao;
import com.greendao.gen.DaoSession;
import com.evdevan.comm.db.bean.BrokerCentralNumberDAOBean;
import com.evdevan.comm.db.utils.GreenDaoHelper;

import java.util.ArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 集中号码表处理
 */
public class BrokerCentralNumberListService {
    /**
     * A null or empty list leaves the table untouched; otherwise every row is deleted, then the
     * list is inserted in a transaction, and any exception is only printed.
     */
    public static void coverUpdateBrokerList( ArrayList<BrokerCentralNumberDAOBean> allData) {
        try {
            if (null != allData && allData.size() > 0) {
                DaoSession session = GreenDaoHelper.getDaoSession();
                // Clearing the session's entity cache keeps earlier cached objects from being
                // returned after the table is rewritten.
                session.clear();

                BrokerCentralNumberDAOBeanDao beanDao = session.getBrokerCentralNumberDAOBeanDao();

                // 删除所有数据
                session.deleteAll(BrokerCentralNumberDAOBean.class);
                // 插入新的数据
                beanDao.insertInTx(allData);
                Log.e("centralNumber","数据库更新完毕");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<BrokerCentralNumberDAOBean> getAllData() {
        ArrayList<BrokerCentralNumberDAOBean> allData = new ArrayList<>();
        try {
            BrokerCentralNumberDAOBeanDao beanDao = GreenDaoHelper.getDaoSession().getBrokerCentralNumberDAOBeanDao();
            QueryBuilder<BrokerCentralNumberDAOBean> brokerList = beanDao.queryBuilder().orderAsc(BrokerCentralNumberDAOBeanDao.Properties.nameStartLetter);
            // On any exception the empty list created above is returned instead.
            allData = (ArrayList<BrokerCentralNumberDAOBean>) brokerList.build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allData;
    }

    public static void deleteAll() {
        GreenDaoHelper.getDaoSession().deleteAll(BrokerCentralNumberDAOBean.class);
    }

    public static void deleteByCode(BrokerCentralNumberDAOBean dbBean) {
        BrokerCentralNumberDAOBeanDao beanDao = GreenDaoHelper.getDaoSession().getBrokerCentralNumberDAOBeanDao();
        // Matches the row by the entity's key, not by any code field.
        beanDao.delete(dbBean);
    }
    public static void updataCentralNumberDAOBean(BrokerCentralNumberDAOBean dbBean) {
        BrokerCentralNumberDAOBeanDao beanDao = GreenDaoHelper.getDaoSession().getBrokerCentralNumberDAOBeanDao();
        beanDao.update(dbBean);
    }

    public static long getCount() {
        long count = GreenDaoHelper.getDaoSession().queryBuilder(BrokerCentralNumberDAOBean.class).count();
        return count;
    }
}
