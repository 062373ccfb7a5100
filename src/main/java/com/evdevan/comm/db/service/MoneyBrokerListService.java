/*
 * Static greenDAO helpers for two tables: the money broker list, whose rows carry a lightTag mark,
 * and the Anpan brokerage list. The broker list can be replaced wholesale while keeping rows
 * marked lightTag 1, queried by code, name or tag, and have a row's tag changed. Most readers
 * clear the shared DaoSession cache first so results come from the database rather than cached
 * entities.
 */
package com.evdevan.comm.db.service;

import com.greendao.gen.AnpanBrokerageEntityDao;
import com.greendao.gen.DaoSession;
import com.greendao.gen.MoneyBrokerListDao;
import com.evdevan.comm.db.bean.AnpanBrokerageEntity;
import com.evdevan.comm.db.bean.MoneyBrokerList;
import com.evdevan.comm.db.utils.GreenDaoHelper;
import com.evdevan.comm.utils.language.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪名单处理
 */
public class MoneyBrokerListService {
    public static void insertBrokerList(MoneyBrokerList dbBean) {
        GreenDaoHelper.getDaoSession().getMoneyBrokerListDao().insert(dbBean);
    }

    /**
     * Replacement keeps lightTag 1 marks: those rows are read first, the table is emptied and
     * refilled, then each saved code's tag is copied onto the new row with the same code. Example:
     * old row code A has tag 1 and the new list carries A with tag 0, so A ends with tag 1; a
     * marked code missing from the new list is dropped. Tags 2 and 3 are not carried over.
     * Exceptions are printed and swallowed.
     */
    public static void coverUpdateBrokerList( ArrayList<MoneyBrokerList> allData) {
        try {
            DaoSession session = GreenDaoHelper.getDaoSession();
            session.clear();
            final MoneyBrokerListDao moneyBrokerListDao = session.getMoneyBrokerListDao();
            // Must run before deleteAll below, or the marks are gone when the new rows are
            // inserted.
            final List<MoneyBrokerList> brokerList_by_lighted = getBrokerList_by_lighted();
            // 删除所有数据
            session.deleteAll(MoneyBrokerList.class);
            // 插入新的数据
            moneyBrokerListDao.insertInTx(allData);

            if (null != brokerList_by_lighted && brokerList_by_lighted.size() >0) {
                // Groups all the tag lookups and updates into one database transaction.
                session.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < brokerList_by_lighted.size(); i++) {
                            String   code  = brokerList_by_lighted.get(i).getCode();
                            MoneyBrokerList dbBean = moneyBrokerListDao.queryBuilder()
                                    .where(MoneyBrokerListDao.Properties.code.eq(code)).build().unique();
                            if (dbBean != null) {
                                dbBean.setLightTag(brokerList_by_lighted.get(i).getLightTag());
                                moneyBrokerListDao.update(dbBean);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every Anpan row and inserts the given list; a null session or dao makes this do
     * nothing, and exceptions are printed.
     */
    public static void insertAnpanBrokerList(ArrayList<AnpanBrokerageEntity>anpanBrokerageEntityList){
        DaoSession daoSession = null;
        try {
            daoSession = GreenDaoHelper.getDaoSession();
            if (daoSession != null) {
                AnpanBrokerageEntityDao beanDao =  daoSession.getAnpanBrokerageEntityDao();
                if (beanDao != null) {
                    daoSession.deleteAll(AnpanBrokerageEntity.class);
                    beanDao.insertInTx(anpanBrokerageEntityList);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AnpanBrokerageEntity getAnpanBrokerNameByCode(String brokerCode){
        DaoSession daoSession = null;
        daoSession = GreenDaoHelper.getDaoSession();
        if (daoSession != null){
            AnpanBrokerageEntityDao beanDao =  daoSession.getAnpanBrokerageEntityDao();
            if (beanDao != null) {
                // unique() yields null when no row has this code.
                return (AnpanBrokerageEntity) beanDao.queryBuilder().where(AnpanBrokerageEntityDao.Properties.code.eq(brokerCode)).unique();
            }
        }
        return null;
    }

    public static List<AnpanBrokerageEntity> getAnpanBrokerageListBySortCode(){
        DaoSession daoSession = null;
        daoSession = GreenDaoHelper.getDaoSession();
        if (daoSession != null){
            AnpanBrokerageEntityDao beanDao =  daoSession.getAnpanBrokerageEntityDao();
            if (beanDao != null) {
              return beanDao.queryBuilder().orderAsc(AnpanBrokerageEntityDao.Properties.code).build().list();
            }
        }
        // Null, not an empty list, when the session or dao is missing.
        return null;
    }

    public static void deleteAll() {
        GreenDaoHelper.getDaoSession().deleteAll(MoneyBrokerList.class);
    }

    /**
     * Deletes by the entity's primary key.
     */
    public static void deleteByCode(MoneyBrokerList dbBean) {
        GreenDaoHelper.getDaoSession().getMoneyBrokerListDao().delete(dbBean);
    }

    /**
     * update() writes every column of the row matched by the entity's key.
     */
    public static void updataBrokerList(MoneyBrokerList dbBean) {
        MoneyBrokerListDao moneyBrokerListDao = GreenDaoHelper.getDaoSession().getMoneyBrokerListDao();
        moneyBrokerListDao.update(dbBean);
    }

    public static void updataBrokerList_byCode(String code) {
        DaoSession session = GreenDaoHelper.getDaoSession();
        MoneyBrokerListDao dao = session.getMoneyBrokerListDao();
        MoneyBrokerList dbBean = dao.queryBuilder()
                .where(MoneyBrokerListDao.Properties.code.eq(code)).build().unique();
    }
    public static void updataBrokerList_byCode1(String code) {
       DaoSession daoSession = GreenDaoHelper.getDaoSession();
        MoneyBrokerListDao dao = daoSession.getMoneyBrokerListDao();
        List<MoneyBrokerList> brokerLists = dao.queryBuilder().orderAsc(MoneyBrokerListDao.Properties.startWord).build().list();
    }
    public static List<MoneyBrokerList> getAllData_bySort_startword() {
        return GreenDaoHelper.getDaoSession().getMoneyBrokerListDao().queryBuilder().orderAsc(MoneyBrokerListDao.Properties.startWord).build().list();
    }

    /**
     * Returns an empty list if there is no session; otherwise clears the cache and sorts by code
     * ascending.
     */
    public static List<MoneyBrokerList> getAllData_bySort_code() {
        List<MoneyBrokerList> brokerList = new ArrayList<>();
        DaoSession session = GreenDaoHelper.getDaoSession();
        if(null != session)
            session.clear();
        else
            return brokerList;
        return session.getMoneyBrokerListDao().queryBuilder().orderAsc(MoneyBrokerListDao.Properties.code).build().list();
    }

    public static List<MoneyBrokerList> getBrokerList_byName(String name) {
        List<MoneyBrokerList> brokerList = new ArrayList<>();

        // Language type 2 searches simpleName; any other type searches traditonName, both by exact
        // match.
        if (LanguageUtil.getInstance().getLanguageType() == 2)
            brokerList = GreenDaoHelper.getDaoSession().getMoneyBrokerListDao().queryBuilder()
                    .where(MoneyBrokerListDao.Properties.simpleName.eq(name)).build().list();
        else
            brokerList = GreenDaoHelper.getDaoSession().getMoneyBrokerListDao().queryBuilder()
                    .where(MoneyBrokerListDao.Properties.traditonName.eq(name)).build().list();
        return brokerList;
    }

    /**
     * Always matches simpleName, whatever the current language.
     */
    public static List<MoneyBrokerList> getBrokerList_byName2(String name) {
        List<MoneyBrokerList> brokerList = new ArrayList<>();
            brokerList = GreenDaoHelper.getDaoSession().getMoneyBrokerListDao().queryBuilder()
                    .where(MoneyBrokerListDao.Properties.simpleName.eq(name)).build().list();
        return brokerList;
    }

    //获取亮灯的集合
    public static List<MoneyBrokerList> getBrokerList_by_lighted_test() {
        List<MoneyBrokerList> brokerList = new ArrayList<>();
        DaoSession session = GreenDaoHelper.getDaoSession();
        session.clear();
        brokerList = session.getMoneyBrokerListDao().queryBuilder()
                .where(MoneyBrokerListDao.Properties.lightTag.eq(3)).build().list();
        return brokerList;
    }
    /**
     * Rows whose lightTag is 1; these are the marks coverUpdateBrokerList carries over.
     */
    public static List<MoneyBrokerList> getBrokerList_by_lighted() {
        List<MoneyBrokerList> brokerList = new ArrayList<>();
        DaoSession session = GreenDaoHelper.getDaoSession();
        session.clear();
        brokerList = session.getMoneyBrokerListDao().queryBuilder()
                .where(MoneyBrokerListDao.Properties.lightTag.eq(1)).build().list();
        return brokerList;
    }

    //获取亮灯的集合2
    public static List<MoneyBrokerList> getBrokerList_by_nationalSeat() {
        List<MoneyBrokerList> brokerList = new ArrayList<>();
        DaoSession session = GreenDaoHelper.getDaoSession();
        session.clear();
        brokerList = session.getMoneyBrokerListDao().queryBuilder()
                .where(MoneyBrokerListDao.Properties.lightTag.eq(2)).build().list();
        return brokerList;
    }
    public static List<MoneyBrokerList> getBrokerList_by_Alllighted() {
        List<MoneyBrokerList> brokerList = new ArrayList<>();
        DaoSession session = GreenDaoHelper.getDaoSession();
        session.clear();
        brokerList = session.getMoneyBrokerListDao().queryBuilder()
                .where(session.getMoneyBrokerListDao().queryBuilder()
                        .or(MoneyBrokerListDao.Properties.lightTag.eq(1),MoneyBrokerListDao.Properties.lightTag.eq(2))).build().list();

        return brokerList;
    }

    public static long getCount() {
        // Counts rows with a count query, without loading any entities.
        long count = GreenDaoHelper.getDaoSession().queryBuilder(MoneyBrokerList.class).count();
        return count;
    }


    /**
     * 更新灯类型
     * @param code
     */
    public static void updata_lightTag(String code, int type) {
        DaoSession session = GreenDaoHelper.getDaoSession();
        MoneyBrokerListDao dao = session.getMoneyBrokerListDao();
        MoneyBrokerList dbBean = dao.queryBuilder()
                .where(MoneyBrokerListDao.Properties.code.eq(code)).build().unique();
        dbBean.setLightTag(type);
        dao.update(dbBean);
    }
}
