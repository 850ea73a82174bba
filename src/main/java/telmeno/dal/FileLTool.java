package telmeno.dal;

import telmeno.MainApplication;

/**
 * Shared access to FILE_L (keyed settings) through the DAO of MainApplication's session.
 */
public class FileLTool {
    private static FileLDao sFileLDao;
    private static FileLTool outInstance = new FileLTool();

    public static FileLTool getOutInstance() {
        if (outInstance == null) {
            synchronized (FileLTool.class) {
                if (outInstance == null) {
                    outInstance = new FileLTool();
                }
            }
        }
        // Fetched again on every call, like the other tools.
        sFileLDao = MainApplication.getDaoSession().getFileLDao();
        return outInstance;
    }

    public void insertBean(FileL fileL) {
        sFileLDao.insert(fileL);
    }

    /**
     * True when at least one row is stored under this key. Counts rows instead of loading them.
     */
    public boolean isSave(String key) {
        return sFileLDao.queryBuilder()
                .where(FileLDao.Properties.Key.eq(key))
                .buildCount()
                .count() > 0;
    }
}
