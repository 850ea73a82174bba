/*
 * Wraps the greenDAO DAO for ChinaCheckReportL records in one shared instance, with calls to
 * insert, load all, look up by id and delete. The DAO sits in a static field that getOutInstance
 * fills from the application's DaoSession, so every instance method relies on that call having
 * been made first.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

public class ChinaCheckReportTool {
    private static ChinaCheckReportLDao sChinaCheckReportDao;
    private static ChinaCheckReportTool outInstance = new ChinaCheckReportTool();

    /**
     * Returns the instance created when the class loads, and reads the DAO again from
     * MainApplication's session on each call, so a replaced session is picked up by the next
     * caller.
     */
    public static ChinaCheckReportTool getOutInstance() {
        if (outInstance == null) {
            synchronized (ChinaCheckReportTool.class) {
                if (outInstance == null)
                    outInstance = new ChinaCheckReportTool();
            }
        }
        // 获取bean的工具类
        sChinaCheckReportDao = MainApplication.getDaoSession().getChinaCheckReportLDao();
        return outInstance;
    }

    // 插入一个中检报告
    public void insertBean(ChinaCheckReportL chinaCheckReportL){
        sChinaCheckReportDao.insert(chinaCheckReportL);
    }

    // 删除所有中检报告
    public void deleteAll(){
        sChinaCheckReportDao.deleteAll();
    }

    // 得到所有中检报告
    public List<ChinaCheckReportL> querryAll(){
        return sChinaCheckReportDao.loadAll();
    }

    public void deletaById(Long id){
        // unique() gives null when no row has this id, and in that case nothing is deleted.
        ChinaCheckReportL chinaCheckReportL = sChinaCheckReportDao
                .queryBuilder()
                .where(ChinaCheckReportLDao.Properties.Id.eq(id))
                .build()
                .unique();
        if (chinaCheckReportL != null)
            sChinaCheckReportDao.delete(chinaCheckReportL);
    }

    /**
     * Returns null when no row has this id.
     */
    public ChinaCheckReportL getById(Long id){
        return sChinaCheckReportDao
                .queryBuilder()
                .where(ChinaCheckReportLDao.Properties.Id.eq(id))
                .build()
                .unique();
    }

    public void deleteById(Long id){
        // Same lookup as above; an unknown id leaves the table untouched.
        ChinaCheckReportL chinaCheckReportL = sChinaCheckReportDao
                .queryBuilder()
                .where(ChinaCheckReportLDao.Properties.Id.eq(id))
                .build()
                .unique();
        if (chinaCheckReportL != null)
            sChinaCheckReportDao.delete(chinaCheckReportL);
    }

    public void deleteOne(ChinaCheckReportL chinaCheckReportL){
        sChinaCheckReportDao.delete(chinaCheckReportL);
    }
}
