/*
 * Wraps ScreenShortLDao with insert, delete, load-all and lookup calls on SCREEN_SHORT_L rows,
 * mostly keyed by the time string. The instance is created eagerly, but the DAO it uses lives in a
 * static field that only getOutInstance fills from the application's DaoSession, so every caller
 * must get the object through getOutInstance before calling its methods.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

public class ScreenShortTool {
    /**
     * Shared by every caller; it is refreshed from MainApplication's DaoSession on each
     * getOutInstance call.
     */
    private static  ScreenShortLDao shortLDao;
    private static ScreenShortTool outInstance = new ScreenShortTool();

    public static ScreenShortTool getOutInstance(){
        if(outInstance == null){
            synchronized(ScreenShortTool.class){
                if(outInstance == null){
                    outInstance = new ScreenShortTool();
                }
            }
        }
        shortLDao = MainApplication.getDaoSession().getScreenShortLDao();
        return outInstance;
    }
    public void insertBean(ScreenShortL screenShortL) {
        shortLDao.insert(screenShortL);
    }

    public void deleteAll(){
        shortLDao.deleteAll();
    }

    public void delete(ScreenShortL screenShortL) {
        shortLDao.delete(screenShortL);
    }

    public List<ScreenShortL> querryAll() {
        return shortLDao.loadAll();
    }

    public boolean isSaveByTime(String time){
        // unique() returns null when no row has this time, giving false; with greenDAO it throws
        // if several rows share the same time.
        ScreenShortL picBean = shortLDao.queryBuilder().where(ScreenShortLDao.Properties.Time.eq(time)).build().unique();
        if (picBean != null) {
            return true;
        } else {
            return false;
        }
    }

    public ScreenShortL getLByTime(String time){
        // Returns the matching row or null; the if/else does not change the result of unique().
        ScreenShortL picBean = shortLDao.queryBuilder().where(ScreenShortLDao.Properties.Time.eq(time)).build().unique();
        if (picBean != null) {
            return picBean;
        } else {
            return null;
        }
    }

    public ScreenShortL getLById(long id){
        // Looks up the row by primary key; a missing id yields null.
        ScreenShortL picBean = shortLDao.queryBuilder().where(ScreenShortLDao.Properties.Id.eq(id)).build().unique();
        if (picBean != null) {
            return picBean;
        } else {
            return null;
        }
    }

    /**
     * Changes only max and timeShow of the row found by time, then writes the whole row back; if
     * no row matches, nothing happens.
     */
    public void upDateMaxByTime(int max,String time,String timeShow){
        ScreenShortL picBean = shortLDao.queryBuilder().where(ScreenShortLDao.Properties.Time.eq(time)).build().unique();
        if (picBean != null) {
            picBean.setMax(max).setTimeShow(timeShow);
            shortLDao.update(picBean);
        }
    }

}
