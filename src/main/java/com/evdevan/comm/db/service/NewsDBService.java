/*
 * Singleton service that records news read state in the NewsEntity table and lists those records.
 * The JVM creates the instance lazily, the first time getInstance loads the holder class. Writes
 * do nothing and reads return null when GreenDaoHelper has no session or dao.
 */
package com.evdevan.comm.db.service;

import android.content.Context;

import com.greendao.gen.DaoSession;
import com.greendao.gen.NewsEntityDao;
import com.evdevan.comm.db.bean.NewsEntity;
import com.evdevan.comm.db.utils.GreenDaoHelper;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 新闻服务
 */
public class NewsDBService {

    /**
     * Instantiates a new News db service.
     */
    private NewsDBService (){

    }

    private static class InstanceHolder{

        private static final NewsDBService instance = new NewsDBService();

    }

    public static NewsDBService getInstance(){

        return InstanceHolder.instance;
    }

    /**
     * 插入新闻已读记录
     * @param pushMessageEntity
     */
    public void insertPushMessagesReadState(NewsEntity pushMessageEntity){
        DaoSession daoSession= null;
        daoSession = GreenDaoHelper.getDaoSession();

        if (daoSession != null) {
            NewsEntityDao dao = daoSession.getNewsEntityDao();
            if (dao != null) {
                // Inserts the single entity inside its own transaction.
                dao.insertInTx(new NewsEntity[]{pushMessageEntity});
            }
        }
    }

    public void addReadedMessage(Context context, String time, String newsid){

        // Builds a record already marked read, with the given time and news id, then stores it.
        NewsEntity news = new NewsEntity();
        news.setTime(time);
        news.setIsReaded(true);
        news.setNewsid(newsid);

        insertPushMessagesReadState(news);
    }

    public List<NewsEntity> getAllReadedNewsByUID(Context context){
        DaoSession daoSession= null;
        daoSession = GreenDaoHelper.getDaoSession();

        if (daoSession != null) {
            NewsEntityDao dao = daoSession.getNewsEntityDao();
            if (dao != null) {
                QueryBuilder qb =dao.queryBuilder();
                // Returns every stored row, without filtering by user or read flag.
                return qb.list();
            }
        }
        return null;
    }

}
