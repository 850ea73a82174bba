package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Static access to DiagnoicpidL rows. sPidLDao is only set inside getOutInstance.
 */
public class DiagnoicPidTool {
    private static DiagnoicPidTool outInstance = new DiagnoicPidTool();
    private static DiagnoicpidLDao sPidLDao;
    public static DiagnoicPidTool getOutInstance() {
        if (outInstance == null) {
            synchronized (DiagnoicPidTool.class) {
                if (outInstance == null) {
                    outInstance = new DiagnoicPidTool();
                }
            }
        }
        // Runs on every call, so the methods use the DAO from the latest call.
        sPidLDao = MainApplication.getDaoSession().getDiagnoicpidLDao();
        return outInstance;
    }

    public void insert(DiagnoicpidL diagnoicpidL){
        sPidLDao.insert(diagnoicpidL);
    }

    public List<DiagnoicpidL>querryAll(){
       return sPidLDao.loadAll();
    }

    public void deleteAll(){
        sPidLDao.deleteAll();
    }

    public void deleteById(Long id){

        QueryBuilder<DiagnoicpidL> builder = sPidLDao.queryBuilder();
        // Id is the key, so this matches at most one row.
        DiagnoicpidL unique = builder.where(DiagnoicpidLDao.Properties.Id.eq(id)).build().unique();
        if (unique != null) {
            sPidLDao.delete(unique);
        }

    }
}
