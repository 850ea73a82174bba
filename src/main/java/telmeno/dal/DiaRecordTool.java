/*
 * Shared access point for DiaRecordL rows: insert, update, delete by entity, id or time, and
 * lookups by id or time. getOutInstance sets the static DAO from the application's DaoSession on
 * each call, and the other methods use that field, so it must be called first.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DiaRecordTool {
    private static DiaRecordTool outInstance = new DiaRecordTool();
    private static DiaRecordLDao sDiaReDao;

    public static DiaRecordTool getOutInstance() {
        if (outInstance == null) {
            synchronized (DiaRecordTool.class) {
                if (outInstance == null) {
                    outInstance = new DiaRecordTool();
                }
            }
        }
        sDiaReDao = MainApplication.getDaoSession().getDiaRecordLDao();
        return outInstance;
    }

    public void insertBean(DiaRecordL diaRecordL){
        sDiaReDao.insert(diaRecordL);
    }

    public void deleteAll(){
        sDiaReDao.deleteAll();
    }

    public List<DiaRecordL> querryAll(){
        return sDiaReDao.loadAll();
    }

    public DiaRecordL getById(Long id){
        QueryBuilder<DiaRecordL> builder = sDiaReDao.queryBuilder();
        return builder.where(DiaRecordLDao.Properties.Id.eq(id)).build().unique();
    }

    public Long getIdByTime(String time){
        QueryBuilder<DiaRecordL> builder = sDiaReDao.queryBuilder();
        // Time is not unique in the table, so only the first matching record is taken.
        DiaRecordL unique = builder.where(DiaRecordLDao.Properties.Time.eq(time)).limit(1).build().unique();
        // When no record has this time, -1L is returned instead of an id, so callers must check
        // for it before using the value as a key.
        if (unique!=null){
            return unique.getId();
        }else {
            return -1L;
        }

    }


    public void deletaByTime(String time){
        QueryBuilder<DiaRecordL> builder = sDiaReDao.queryBuilder();
        // Only the first record with this time is removed; if two records share a time, one
        // remains after the call.
        DiaRecordL unique = builder.where(DiaRecordLDao.Properties.Time.eq(time)).limit(1).build().unique();
        if (unique != null) {
            sDiaReDao.delete(unique);
        }
    }


    public void upData(DiaRecordL diaRecordL){
        sDiaReDao.update(diaRecordL);
    }

    public void deleteById(Long id){
        QueryBuilder<DiaRecordL> builder = sDiaReDao.queryBuilder();
       // Does nothing when no record has this id.
       DiaRecordL unique = builder.where(DiaRecordLDao.Properties.Id.eq(id)).build().unique();
      if (unique != null) {
          sDiaReDao.delete(unique);
      }

    }

    public void deleteOne(DiaRecordL one){
        // greenDAO finds the row to delete by the entity's id.
        sDiaReDao.delete(one);
    }

}
