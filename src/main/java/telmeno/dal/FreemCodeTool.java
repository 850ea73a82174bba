/*
 * Wraps FreemCodeLDao with insert, load, lookup and delete helpers for FREEM_CODE_L rows.
 * getOutInstance stores the DAO from MainApplication's DaoSession in the static sFreemDao, which
 * every instance method uses, so it must be called before any of them.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

public class FreemCodeTool {

    /**
     * Shared by all instances; it is null until the first getOutInstance call and is refreshed on
     * every later call.
     */
    private static FreemCodeLDao sFreemDao;

    private static FreemCodeTool outInstance = new FreemCodeTool();

    public static FreemCodeTool getOutInstance() {
        if (outInstance == null) {
            synchronized (FreemCodeTool.class) {
                if (outInstance == null) {
                    outInstance = new FreemCodeTool();
                }
            }
        }
        // Fetched on every call, not just the first, so the field follows whatever DaoSession
        // MainApplication currently returns.
        sFreemDao = MainApplication.getDaoSession().getFreemCodeLDao();

        return outInstance;
    }


    public void insertBean(FreemCodeL freemCodeL) {
        sFreemDao.insert(freemCodeL);
    }

    public void deleteAll() {
        sFreemDao.deleteAll();
    }

    public List<FreemCodeL> querryAll() {
        return sFreemDao.loadAll();
    }

    /**
     * Returns -1L when no row has this time; of several rows with it, the first is taken.
     */
    public Long getIdByTime(String time) {
        // limit(1) means unique() sees at most one row, even when several rows share this time.
        FreemCodeL freemCode = sFreemDao.queryBuilder().where(FreemCodeLDao.Properties.Time.eq(time)).limit(1).build().unique();
        if (freemCode != null) {
            return freemCode.getId();
        } else return -1L;
    }

    public FreemCodeL getById(Long id) {
        // Returns null when no row has this id; id is the primary key, so at most one row can
        // match.
        return sFreemDao.queryBuilder().where(FreemCodeLDao.Properties.Id.eq(id)).build().unique();
    }

    public void deletaByTime(String time) {
        // Only the first row with this time is deleted; other rows sharing it stay.
        FreemCodeL freemCode = sFreemDao.queryBuilder().where(FreemCodeLDao.Properties.Time.eq(time)).limit(1).build().unique();
        if (freemCode != null) {
            sFreemDao.delete(freemCode);
        }
    }

    public void deleteById(Long id) {
        // Does nothing when no row has this id.
        FreemCodeL freemCode = sFreemDao.queryBuilder().where(FreemCodeLDao.Properties.Id.eq(id)).build().unique();
        if (freemCode != null) {
            sFreemDao.delete(freemCode);
        }
    }

    public void deleteOne(FreemCodeL bean) {
        sFreemDao.delete(bean);
    }
}
