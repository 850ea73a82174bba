/*
 * Offers insert, load-all, lookup by id and delete operations on stored AccelerPerformanceL rows
 * through a single shared instance. getOutInstance must be called before any other method, because
 * it is what sets the static DAO field from the application's DaoSession.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

public class AccelerPerformanceTool {
    /**
     * Set only inside getOutInstance, so every instance method depends on that call having
     * happened first.
     */
    private static AccelerPerformanceLDao sAccelerPerformancetDao;
    /**
     * Created when the class loads, so the null checks in getOutInstance find it already set.
     */
    private static AccelerPerformanceTool    outInstance           = new AccelerPerformanceTool();

    public static AccelerPerformanceTool getOutInstance() {
        if (outInstance == null) {
            synchronized (AccelerPerformanceTool.class) {
                if (outInstance == null) {
                    outInstance = new AccelerPerformanceTool();
                }
            }
        }
        // The DAO is fetched again from MainApplication's session on every call, so it follows
        // whatever session is current at that moment.
        sAccelerPerformancetDao = MainApplication.getDaoSession().getAccelerPerformanceLDao();
        return outInstance;
    }

    public void insertBean(AccelerPerformanceL bean) {
        sAccelerPerformancetDao.insert(bean);
    }

    public void deleteAll() {
        sAccelerPerformancetDao.deleteAll();

    }

    public List<AccelerPerformanceL> querryAll() {
        return sAccelerPerformancetDao.loadAll();
    }

    public void deletaById(Long id) {
        // unique() returns null when no row has this id, and in that case nothing is deleted.
        AccelerPerformanceL bean = sAccelerPerformancetDao.queryBuilder().where(AccelerPerformanceLDao.Properties.Id.eq(id)).build().unique();
        if (bean != null) {
            sAccelerPerformancetDao.delete(bean);
        }
    }

    public AccelerPerformanceL getById(Long id) {
        // Returns null when no row has this id.
        return sAccelerPerformancetDao.queryBuilder().where(AccelerPerformanceLDao.Properties.Id.eq(id)).build().unique();
    }

    public void deleteById(Long id) {
        // This looks the row up first, so an id with no row is ignored instead of being passed to
        // delete.
        AccelerPerformanceL bean = sAccelerPerformancetDao.queryBuilder().where(AccelerPerformanceLDao.Properties.Id.eq(id)).build().unique();
        if (bean != null) {
            sAccelerPerformancetDao.delete(bean);
        }
    }

    public void deleteOne(AccelerPerformanceL bean){
        // Hands the bean directly to the DAO, which deletes by the bean's key.
        sAccelerPerformancetDao.delete(bean);
    }
}
