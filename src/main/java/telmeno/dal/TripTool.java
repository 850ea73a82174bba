/*
 * Wraps the TripL DAO in one shared helper for inserting, listing and deleting trips.
 * getOutInstance must be called before any other method, because that call loads the DAO from the
 * application's session into the static field the other methods use.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

public class TripTool {
    private static TripTool outInstance = new TripTool();
    private static TripLDao sTripDao;

    public static TripTool getOutInstance() {
        if(outInstance == null)
        {
            synchronized (TripTool.class) {
                if(outInstance == null)
                    outInstance = new TripTool();
            }
        }
        // The DAO is re-read from the session on every call, not only once.
        sTripDao = MainApplication.getDaoSession().getTripLDao();
        return outInstance;
    }
    public void insertBean(TripL trip){
        //插入一行数据
        sTripDao.insert(trip);
    }

    public void deleteById(Long id)
    {
        // Id is the primary key, so at most one row matches; an unknown id deletes nothing.
        TripL trip = sTripDao.queryBuilder().where(TripLDao.Properties.Id.eq(id)).build().unique();
        if (trip != null) sTripDao.delete(trip);
    }

    public void deleteByStartTime(Long startT)
    {
        // START_TIME has no unique constraint, so only the first trip with that start time is
        // deleted.
        TripL trip = sTripDao.queryBuilder().where(TripLDao.Properties.StartTime.eq(startT)).limit(1).build().unique();
        if (trip != null) sTripDao.delete(trip);
    }

    public void deleteAll() { sTripDao.deleteAll(); }

    public List<TripL> quarryAll(){return sTripDao.loadAll();}
    public void deleteOne(TripL trip){sTripDao.delete(trip);}

}
