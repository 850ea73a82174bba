/*
 * Shared helper over HorsePerformanceLDao for inserting, listing, fetching and deleting
 * performance records. It uses the same pattern as the other tools: getOutInstance reloads the
 * static DAO from MainApplication's DaoSession, and every instance method depends on that field
 * having been set by it.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

/**
 * 马力性能记录
 *
 */
public class HorsePerformanceTool {
    private static HorsePerformanceTool outInstance = new HorsePerformanceTool();
    private static HorsePerformanceLDao sHorsePerformanceDao;

    public static HorsePerformanceTool getOutInstance() {
        if (outInstance == null) {
            synchronized (HorsePerformanceTool.class) {
                if (outInstance == null) {
                    outInstance = new HorsePerformanceTool();
                }
            }
        }
        // Reassigned on each call, so callers should go through getOutInstance rather than keep an
        // old DAO.
        sHorsePerformanceDao = MainApplication.getDaoSession().getHorsePerformanceLDao();
        return outInstance;
    }

    /**
     * 插入一条
     */
    public void insertBean(HorsePerformanceL horsePerformance) {
        sHorsePerformanceDao.insert(horsePerformance);
    }

    /**
     * 删除所有
     */
    public void deleteAll() {
        sHorsePerformanceDao.deleteAll();
    }

    /**
     * 查询所有
     */
    public List<HorsePerformanceL> querryAll() {
        return sHorsePerformanceDao.loadAll();
    }

    /**
     * 根据id 删除
     */
    public void deletaById(Long Id) {
        // Looks up by primary key and deletes only when a row is found; deleteById performs the
        // same steps.
        HorsePerformanceL horsePerformance = sHorsePerformanceDao.queryBuilder().where(HorsePerformanceLDao.Properties.Id.eq(Id)).build().unique();
        if (horsePerformance != null) {
            sHorsePerformanceDao.delete(horsePerformance);
        }
    }

    /**
     * 根据id 查询
     */
    public HorsePerformanceL getById(Long Id) {
        // Returns null when no row has this id.
        return sHorsePerformanceDao.queryBuilder().where(HorsePerformanceLDao.Properties.Id.eq(Id)).build().unique();
    }

    public void deleteById(Long Id) {
        HorsePerformanceL horsePerformance = sHorsePerformanceDao.queryBuilder().where(HorsePerformanceLDao.Properties.Id.eq(Id)).build().unique();
        if (horsePerformance != null) {
            sHorsePerformanceDao.delete(horsePerformance);
        }
    }

    /**
     * 删除一条
     */
    public void deleteOne(HorsePerformanceL horsePerformance){
        // Deletes by the entity's key without first checking that the row exists.
        sHorsePerformanceDao.delete(horsePerformance);
    }
}
