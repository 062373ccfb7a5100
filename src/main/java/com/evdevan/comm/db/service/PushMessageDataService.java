package com.evdevan.comm.db.service;

import android.content.Context;
import android.os.AsyncTask;

import com.apkfuns.logutils.LogUtils;
import com.greendao.gen.PushMessageEntityDao;
import com.evdevan.comm.db.bean.PushMessageEntity;
import com.evdevan.comm.db.utils.GreenDaoHelper;
import com.evdevan.comm.utils.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 推送消息服务
 */
public class PushMessageDataService {

    /**
     * Instantiates a new Push message data service.
     */
    private PushMessageDataService() {

    }

    /**
     * Holder idiom: created on first use, with class initialisation making it thread-safe.
     */
    private static class PushMessageDataServiceHolder {

        private static final PushMessageDataService instance = new PushMessageDataService();

    }

    public static PushMessageDataService getInstance() {

        return PushMessageDataServiceHolder.instance;
    }


    /**
     * Returns silently when the DAO is null.
     */
    public void insertPushMessage(PushMessageEntity pushMessageEntity) {

        PushMessageEntityDao dao = GreenDaoHelper.getDaoSession().getPushMessageEntityDao();
        if (dao != null) {
            dao.insertInTx(new PushMessageEntity[]{pushMessageEntity});
        }
    }

    /**
     * Null when the DAO is missing; callers must check before use.
     */
    public PushMessageEntity getPusMessageByPushId(String pushid) {

        PushMessageEntity pushMessageEntity = null;
        PushMessageEntityDao dao = GreenDaoHelper.getDaoSession().getPushMessageEntityDao();
        if (dao != null) {
            QueryBuilder qb = dao.queryBuilder().where(PushMessageEntityDao.Properties.PushID.eq(pushid));
            pushMessageEntity = (PushMessageEntity) qb.build().unique();
            return pushMessageEntity;
        }
        return null;
    }

    /**
     * Null when the DAO is missing, so callers must handle that as well as an empty list.
     */
    public List<PushMessageEntity> getAllPushMessage() {

        PushMessageEntityDao dao = GreenDaoHelper.getDaoSession().getPushMessageEntityDao();
        if (dao != null) {
            QueryBuilder qb = dao.queryBuilder().orderDesc(PushMessageEntityDao.Properties.Time);
            return qb.list();
        }
        return null;
    }

    public List<PushMessageEntity> getAllReadedPushMessageByTP(List<String> tpList) {

        PushMessageEntityDao dao = GreenDaoHelper.getDaoSession().getPushMessageEntityDao();
        if (dao != null) {
            QueryBuilder qb = dao.queryBuilder().where(PushMessageEntityDao.Properties.Tp.in(tpList)).orderDesc(PushMessageEntityDao.Properties.Time);
            return qb.list();
        }
        return null;
    }

    /**
     * 获取所有的未读消息 <br>
     */
    @SuppressWarnings("unchecked")
    public List<PushMessageEntity> getAllUnReadMessage() {

        PushMessageEntityDao dao = GreenDaoHelper.getDaoSession().getPushMessageEntityDao();
        if (dao != null) {
            QueryBuilder qb = dao.queryBuilder().where(PushMessageEntityDao.Properties.IsReaded.eq(false));
            return qb.listLazy();
        }
        return null;
    }
    
    

    /**
     * 获取所有的未读消息的条数
     */
    public int getUnReadMessageCount() {

        // Loads the whole list just to count it; 0 when the DAO is missing.
        List<PushMessageEntity> messageEntities = getAllUnReadMessage();
        if (messageEntities != null) {
            return messageEntities.size();
        }
        return 0;
    }

    /**
     * 是否有未读消息
     */
    public boolean isHasNewPushMessage() {

        // false when the DAO is missing.
        List<PushMessageEntity> messageEntities = getAllUnReadMessage();
        if (messageEntities != null) {
            return !messageEntities.isEmpty();
        }
        return false;
    }
    
    public void updatePushMessagesReadState(PushMessageEntity pushMessageEntity) {

        PushMessageEntityDao dao = GreenDaoHelper.getDaoSession().getPushMessageEntityDao();
        if (dao != null) {
            dao.updateInTx(new PushMessageEntity[]{pushMessageEntity});
        }
    }

    /**
     * 更新PushMessage表示已读 <br>
     * @param pushID
     */
    public void updatePushMessagesReadStateById(String pushID) {
        // Runs on the shared thread pool and returns at once; several calls may finish in any
        // order.
        new UpdateMessageStateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pushID);
    }



    /**
     * Logs the entity, then inserts it on the shared thread pool so the calling thread is not
     * blocked.
     */
    private void insertPushMessageTask(PushMessageEntity messages) {

        LogUtils.d(messages);
        new InsertTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messages);
    }

    private static class InsertTask extends
            AsyncTask<PushMessageEntity, Void, Void> {

        @Override
        protected Void doInBackground(PushMessageEntity... params) {

            // A null varargs array is ignored.
            if (params == null) {
                return null;
            }
            try {

                // One try wraps the whole loop, so an exception skips the remaining entities and
                // is only printed.
                for (int i = 0; i < params.length; i++) {
                    PushMessageEntity entity = params[i];
                    PushMessageDataService.getInstance().insertPushMessage(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
        }
    }

    private static class UpdateMessageStateTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            try {
                // Ids with no stored message are skipped; an exception stops the rest of the
                // batch.
                for (int i = 0; i < params.length; i++) {
                    PushMessageEntity entity = PushMessageDataService.getInstance().getPusMessageByPushId(params[i]);
                    if (entity != null) {
                        entity.setIsReaded(true);
                        PushMessageDataService.getInstance().updatePushMessagesReadState(entity);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /****************** 已读消息列表的方法  ************************************************************/


    public void addReadedMessage(Context context, String tp, String pushId, String time){

        // context supplies only the user id. The message is stored already read, and the insert
        // runs asynchronously, so an immediate query may not see it yet.
        PushMessageEntity entity = new PushMessageEntity();
        entity.setUid(AccountUtils.getUserId(context));
        entity.setPushID(pushId);
        entity.setTime(time);
        entity.setTp(tp);
        entity.setIsReaded(true);

        insertPushMessageTask(entity);
    }

}
