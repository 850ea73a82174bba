/*
 * Wraps the SaveL DAO in a shared singleton. Most helpers load a row by id, change one boolean
 * flag and write the whole row back. Callers must go through getOutInstance first, because that is
 * where the static DAO reference is fetched from the application's DaoSession.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

public class SaveTool {

    private static SaveLDao sSaveLDao;
    private static SaveTool outInstance = new SaveTool();
    public static SaveTool getOutInstance() {
        if (outInstance == null) {
            synchronized (SaveTool.class) {
                if (outInstance == null) {
                    outInstance = new SaveTool();
                }
            }
        }
        // Fetched again on every call. Until getOutInstance has run once, sSaveLDao is null and
        // every method below throws NullPointerException.
        sSaveLDao = MainApplication.getDaoSession().getSaveLDao();
        return outInstance;
    }


    public void insertBean(SaveL save) {
        sSaveLDao.insert(save);
    }

    //更新 DasTool 保存状态
    public void upDateDaslById(Long id, boolean isSave) {
        // The lookup is by primary key, so unique() yields the single matching row or null. An
        // unknown id leaves the table unchanged.
        SaveL saveT = sSaveLDao.queryBuilder()
                .where(SaveLDao.Properties.Id.eq(id))
                .build()
                .unique();
        if (saveT != null) {
            saveT.setSaveDasTool(isSave);
            sSaveLDao.update(saveT);
        }
    }
    //修改整个对象
    public void upDateById(SaveL saveT) {
        if (saveT != null) {
            sSaveLDao.update(saveT);
        }
    }


    /**
     * Same load-modify-write pattern as upDateDaslById, applied to savePage. update rewrites every
     * column of the row, not just this flag.
     */
    public void upDatePagelById(Long id, boolean isSave) {
        SaveL saveT = sSaveLDao.queryBuilder()
                .where(SaveLDao.Properties.Id.eq(id))
                .build()
                .unique();
        if (saveT != null) {
            saveT.setSavePage(isSave);
            sSaveLDao.update(saveT);
        }
    }

    public void upDatePidById(Long id, boolean isSave) {
        SaveL saveT = sSaveLDao.queryBuilder()
                .where(SaveLDao.Properties.Id.eq(id))
                .build()
                .unique();
        if (saveT != null) {
            saveT.setSavePid(isSave);
            sSaveLDao.update(saveT);
        }
    }

    public void upDateDiaPidById(Long id, boolean isSave) {
        SaveL saveT = sSaveLDao.queryBuilder()
                .where(SaveLDao.Properties.Id.eq(id))
                .build()
                .unique();
        if (saveT != null) {
            saveT.setSaveDiagnoicPid(isSave);
            sSaveLDao.update(saveT);
        }
    }

    public void upDateDefalutlById(Long id, boolean isSave) {
        SaveL saveT = sSaveLDao.queryBuilder()
                .where(SaveLDao.Properties.Id.eq(id))
                .build()
                .unique();
        if (saveT != null) {
            saveT.setSaveDefault(isSave);
            sSaveLDao.update(saveT);
        }
    }

    public SaveL getById(Long id) {
        return sSaveLDao.queryBuilder()
                .where(SaveLDao.Properties.Id.eq(id))
                .build()
                .unique();
    }


    /**
     * Counts rows instead of loading one. Since id is the primary key the count is 0 or 1, so a
     * missing id gives false.
     */
    public boolean isSaveById(Long id) {
        return sSaveLDao.queryBuilder()
                .where(SaveLDao.Properties.Id.eq(id))
                .buildCount()
                .count() > 0;
    }

    public void deleteAll() {
        sSaveLDao.deleteAll();
    }

    public List<SaveL> queryAll() {
        return sSaveLDao.loadAll();
    }
}
