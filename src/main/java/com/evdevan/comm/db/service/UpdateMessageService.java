/*
 * Static helpers that store and read UpdateMessageBean rows through the shared greenDAO session
 * held by GreenDaoHelper, so GreenDaoHelper.initDatabase must have run before any of them. The
 * list insert clears the table and then batch-inserts the new rows. The count and the lookup by
 * number read the same table.
 */
package com.evdevan.comm.db.service;

import android.text.TextUtils;

import com.greendao.gen.DaoSession;
import com.greendao.gen.UpdateMessageBeanDao;
import com.evdevan.comm.db.bean.UpdateMessageBean;
import com.evdevan.comm.db.utils.GreenDaoHelper;

import java.util.ArrayList;

import org.greenrobot.greendao.query.WhereCondition;

public class UpdateMessageService {

    public static void insertUpdateMessage(UpdateMessageBean messageBean){
        DaoSession daoSession = GreenDaoHelper.getDaoSession();
        daoSession.getUpdateMessageBeanDao().insert(messageBean);
    }

    public static void insertUpdateMessage(ArrayList<UpdateMessageBean> messageBeans){
        DaoSession daoSession = GreenDaoHelper.getDaoSession();
        if (daoSession != null) {
            // replace all stored messages with the new list
            daoSession.deleteAll(UpdateMessageBean.class);
            // insertInTx runs the batch inside one greenDAO transaction; the deleteAll above is
            // not part of that transaction.
            daoSession.getUpdateMessageBeanDao().insertInTx(messageBeans);
        }
    }
    public static long getCount() {
        DaoSession daoSession = GreenDaoHelper.getDaoSession();
        // Returns 0 instead of failing when the session was never initialised.
        if (daoSession != null) {
            return daoSession.queryBuilder(UpdateMessageBean.class).count();
        }
        return 0;
    }

    public static String getUpdateMessage(){
        UpdateMessageBean bean = getRandomMessage();
        // Falls back to an empty string for a missing bean or blank content, so callers never
        // receive null.
        return  (bean == null || TextUtils.isEmpty(bean.getContent())) ? "" : bean.getContent();
    }

    public static void deleteAll(){
        DaoSession daoSession = GreenDaoHelper.getDaoSession();
        daoSession.deleteAll(UpdateMessageBean.class);

    }
    public static UpdateMessageBean queryMessageByNumber(long number){
        DaoSession daoSession = GreenDaoHelper.getDaoSession();
        // greenDAO's unique() gives null when no row has this number and throws when more than one
        // row matches.
        return (UpdateMessageBean) daoSession.queryBuilder(UpdateMessageBean.class).where(UpdateMessageBeanDao.Properties.number.eq(Long.valueOf(number)), new WhereCondition[0]).unique();
    }

    public static UpdateMessageBean getRandomMessage(){
        return null;
    }

}
