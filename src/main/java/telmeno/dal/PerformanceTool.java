/*
 * Wraps PerformanceLDao with the insert, delete, update and query calls used for performance
 * results. The DAO sits in a static field that getOutInstance refreshes from the application's
 * DaoSession on every call, so the instance methods work only after getOutInstance has run at
 * least once.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class PerformanceTool {
    private static PerformanceTool outInstance = new PerformanceTool();
    private static PerformanceLDao  sPerformanceLDao;


    public static PerformanceTool getOutInstance() {
        if (outInstance == null) {
            synchronized (PerformanceTool.class){
                if (outInstance == null) {
                    outInstance = new PerformanceTool();
                }
            }
        }
        // This runs on every call, even when the instance already exists, so the DAO is re-read
        // from the current session each time.
        sPerformanceLDao = MainApplication.getDaoSession().getPerformanceLDao();
        return outInstance;
    }

    public PerformanceL getById(Long id){
        // unique() returns null when no row has this id.
        return sPerformanceLDao.queryBuilder().where(PerformanceLDao.Properties.Id.eq(id)).build().unique();
    }
    public void insertBean(PerformanceL bean){
        sPerformanceLDao.insert(bean);
    }
    public  void deleteAll(){
        sPerformanceLDao.deleteAll();
    }
    public void deleteByTestType(int testType) {
        // Deletes matching rows in SQL without detaching the matching entities from the DAO's
        // identity scope.
        sPerformanceLDao.queryBuilder().where(PerformanceLDao.Properties.TestType.eq(testType)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void delete(PerformanceL bean){
        sPerformanceLDao.delete(bean);
    }
    public List<PerformanceL> queryAll(){
        return sPerformanceLDao.loadAll();
    }

    // Results for the current vehicle, newest first
    public List<PerformanceL> queryByTestType(int testType ){
        // The vehicle filter comes from the vehicleNum of the SaveTool record with id 1.
        Long carId = SaveTool.getOutInstance().getById(1L).getVehicleNum();
        List<PerformanceL> list = sPerformanceLDao.queryBuilder()
                .where(PerformanceLDao.Properties.TestType.eq(testType),PerformanceLDao.Properties.VehicleNum.eq(carId)).build().list();
        List<PerformanceL> listres = new ArrayList<>();
        // Reverses the query's row order; rows returned as A, B, C come back as C, B, A.
        for (int i = list.size() -1 ; i>= 0  ; --i) {
            listres.add(list.get(i));
        }
        return listres;
    }
    public List<PerformanceL> querryAll(){
        // Returns the same result as queryAll.
        return sPerformanceLDao.loadAll();
    }
    public void upData(PerformanceL bean){
        sPerformanceLDao.update(bean);
    }
}
