/*
 * Shared access point for DiagnoicpidL rows. It supports insert, loading all rows, deleting all
 * rows, and deleting one row by id, all through the DAO that getOutInstance fetches from the
 * application's DaoSession.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Static access to DiagnoicpidL rows. sDiagnoicpidLDao is only set inside getOutInstance.
 */
public class DiagnoicPidTool {
    /**
     * Created when the class loads; getOutInstance returns this same object.
     */
    private static DiagnoicPidTool outInstance = new DiagnoicPidTool();
    private static DiagnoicpidLDao sDiagnoicpidLDao;
    public static DiagnoicPidTool getOutInstance() {
        if (outInstance == null) {
            synchronized (DiagnoicPidTool.class) {
                if (outInstance == null) {
                    outInstance = new DiagnoicPidTool();
                }
            }
        }
        sDiagnoicpidLDao = MainApplication.getDaoSession().getDiagnoicpidLDao();
        return outInstance;
    }

    public void insert(DiagnoicpidL diagnoicpidL){
        sDiagnoicpidLDao.insert(diagnoicpidL);
    }

    /**
     * Returns every row, or an empty list when the table is empty.
     */
    public List<DiagnoicpidL>querryAll(){
       return sDiagnoicpidLDao.loadAll();
    }

    public void deleteAll(){
        sDiagnoicpidLDao.deleteAll();
    }

    public void deleteById(Long id){

        QueryBuilder<DiagnoicpidL> builder = sDiagnoicpidLDao.queryBuilder();
        // Id is the primary key, so at most one row matches; nothing happens when none does.
        DiagnoicpidL unique = builder.where(DiagnoicpidLDao.Properties.Id.eq(id)).build().unique();
        if (unique != null) {
            sDiagnoicpidLDao.delete(unique);
        }

    }
}
