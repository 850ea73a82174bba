/*
 * Thin data-access layer over the greenDAO DAO for HelpMessageL rows: insert, update, delete and
 * filtered queries. getOutInstance hands out one shared instance and refreshes the static DAO
 * field from MainApplication's DaoSession on every call. All instance methods read that static
 * field, so getOutInstance must have run at least once before any of them is used.
 */
package telmeno.dal;

import telmeno.MainApplication;
import telmeno.widget.util.AppLogger;

import java.util.List;

/**
 * 帮助信息
 */
public class HelpMessageTool {
    private static HelpMessageTool outInstance = new HelpMessageTool();
    /**
     * Assigned only in getOutInstance, so it stays null until that method has been called.
     */
    private static HelpMessageLDao sHelpMessageDao;

    public static HelpMessageTool getOutInstance() {
        if (outInstance == null) {
            synchronized (HelpMessageTool.class) {
                if (outInstance == null) {
                    outInstance = new HelpMessageTool();
                }
            }
        }
        // Runs on every call, outside the lock, so the DAO always comes from the current
        // DaoSession.
        sHelpMessageDao = MainApplication.getDaoSession().getHelpMessageLDao();
        return outInstance;
    }

    /**
     * 插入数据
     *
     * @param helpMessage bean
     */
    public void insertBean(HelpMessageL helpMessage) {
        sHelpMessageDao.insert(helpMessage);
    }

    /**
     * 更新
     *
     * @param helpMessage bean
     */
    public void upDate(HelpMessageL helpMessage) {
        sHelpMessageDao.update(helpMessage);
    }

    /**
     * 删除一条
     *
     * @param Id id
     */
    public void deleteById(Long Id) {
        // The Id property is the primary key, so unique() finds at most one row and returns null
        // when there is none.
        HelpMessageL message = sHelpMessageDao.queryBuilder().where(HelpMessageLDao.Properties.Id.eq(Id)).build().unique();
        // A missing id is a silent no-op rather than a delete of nothing.
        if (message != null) {
            sHelpMessageDao.delete(message);
        }
    }

    /**
     * 删除所有
     */
    public void deletaAll() {
        sHelpMessageDao.deleteAll();
    }

    /**
     * 查询所有
     */
    public List<HelpMessageL> queryAll() {
        return sHelpMessageDao.loadAll();
    }

    /**
     * 查询消息
     */
    public List<HelpMessageL> queryByPointStateAndType(int pointState, int messageType) {
        // messageType -1 drops the CountOne filter. Both branches need CountTwo == pointState and
        // BolOne true, sorted by Time descending.
        return messageType == -1 ? sHelpMessageDao.queryBuilder().where(HelpMessageLDao.Properties.CountTwo.eq(pointState), HelpMessageLDao.Properties.BolOne.eq(true)).orderDesc(HelpMessageLDao.Properties.Time).build().list() : sHelpMessageDao.queryBuilder().where(HelpMessageLDao.Properties.CountTwo.eq(pointState), HelpMessageLDao.Properties.BolOne.eq(true), HelpMessageLDao.Properties.CountOne.eq(messageType)).orderDesc(HelpMessageLDao.Properties.Time).build().list();
    }

    public int querryUnReadNum() {
        int unReadNum = 0;
        try {
            // Loads every matching row and counts the list, filtering on CountTwo equal to 1 and
            // BolOne true. It applies no CountOne filter.
            List<HelpMessageL> list = sHelpMessageDao.queryBuilder().where(HelpMessageLDao.Properties.CountTwo.eq(0x1), HelpMessageLDao.Properties.BolOne.eq(true)).build().list();
            unReadNum = list.size();
        } catch (Exception e) {
            AppLogger.logDebug("取出据库出错");
        }
        return unReadNum;
    }

    public boolean isSaveBySubId(int messageId) {
        // unique() throws in greenDAO when more than one row shares this MessageId, and that
        // exception reaches the caller here.
        HelpMessageL message = sHelpMessageDao.queryBuilder().where(HelpMessageLDao.Properties.MessageId.eq(messageId)).build().unique();
        return message != null;
    }

    public HelpMessageL getByMessageId(int messageId) {
        return sHelpMessageDao.queryBuilder().where(HelpMessageLDao.Properties.MessageId.eq(messageId)).build().unique();
    }

    /**
     * Same query as getByMessageId, but a failure, such as a duplicate MessageId, is swallowed and
     * null is returned.
     */
    public HelpMessageL getByMessageIdSafe(int messageId) {
        HelpMessageL message = null;
        try {
            message = sHelpMessageDao.queryBuilder().where(HelpMessageLDao.Properties.MessageId.eq(messageId)).build().unique();
        } catch (Exception e) {

        }
        return message;
    }

    public List<HelpMessageL> querryByMessageType(int type) {
        // Filters only on CountOne, with no BolOne check and no ordering, unlike
        // queryByPointStateAndType.
        return sHelpMessageDao.queryBuilder().where(HelpMessageLDao.Properties.CountOne.eq(type)).build().list();
    }
}
