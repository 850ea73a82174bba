/*
 * Wraps TransmissLDao with insert, load-all, delete-all and delete-by-id on TRANSMISS_L rows. The
 * DAO lives in a static field that only getOutInstance sets from MainApplication's DaoSession, so
 * callers must obtain the object through getOutInstance before using its methods.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

public class TransmissTool {

    /**
     * Shared by every caller and refreshed on each getOutInstance call; it stays null until the
     * first call.
     */
    private static  TransmissLDao stransmissLDao;

    private static TransmissTool outInstance = new TransmissTool();

    public static TransmissTool getOutInstance() {
        if (outInstance == null) {
            synchronized (TransmissTool.class) {
                if (outInstance == null) {
                    outInstance = new TransmissTool();
                }
            }
        }
        stransmissLDao = MainApplication.getDaoSession().getTransmissLDao();
        return outInstance;
    }


    public void insert(TransmissL transmissL) {
        stransmissLDao.insert(transmissL);
    }

    public List<TransmissL> querryAll() {
        return stransmissLDao.loadAll();
    }

    public void deleteAll(){
        stransmissLDao.deleteAll();
    }

    public void deleteById(Long id){
        // unique() returns null when no row has this id, in which case nothing is
        // deleted.
        TransmissL transmissL= stransmissLDao.queryBuilder().where(TransmissLDao.Properties.Id.eq(id)).build().unique();
        // Deletes by the loaded entity, so the DAO removes the row using that entity's key.
        if (transmissL != null) stransmissLDao.delete(transmissL);
    }
}
