/*
 * Wraps the greenDAO DAO for DefaltL rows behind one shared object. It offers insert, bulk delete,
 * full and per-page queries, lookup by primary key, and updates that change style, width with top,
 * left, or pid on one row found by id. getOutInstance creates the instance on first use and sets
 * the static DAO from the application's DaoSession on every call, so it must run before any other
 * method. Each id-based update does nothing when no row matches.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DefaultTool {
    /**
     * Left null until the first getOutInstance call creates it inside the class lock.
     */
    private static DefaultTool outInstance ;
    private static DefaltLDao sDefaltLDao;

    public static DefaultTool getOutInstance() {
        if (outInstance == null) {
            synchronized (DefaultTool.class) {
                if (outInstance == null) {
                    outInstance = new DefaultTool();
                }
            }
        }
        sDefaltLDao = MainApplication.getDaoSession().getDefaltLDao();
        return outInstance;
    }

    public void insertBean(DefaltL bean){
        sDefaltLDao.insert(bean);
    }

    public void deletaAll(){
        sDefaltLDao.deleteAll();
    }

    public List<DefaltL> queryAll(){
        return sDefaltLDao.loadAll();

    }

    public void upDate(DefaltL bean){
        sDefaltLDao.update(bean);
    }

    public List<DefaltL> queryByPageId(int pageId){
        // Matches on the PageId column and gives an empty list when the page holds nothing.
        return sDefaltLDao.queryBuilder().where(DefaltLDao.Properties.PageId.eq(pageId)).build().list();
    }

    public DefaltL getById(Long id){
        QueryBuilder<DefaltL> builder = sDefaltLDao.queryBuilder();
        return builder.where(DefaltLDao.Properties.Id.eq(id)).build().unique();
    }

    /**
     * 根据Id修改控件样式
     */

    public void upDateStyleByiD(Long Id, int style){
        DefaltL unique = sDefaltLDao.queryBuilder().where(DefaltLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setStyle(style);
            sDefaltLDao.update(unique);
        }
    }

    /**
     * 根据iD修改控件长度和顶部位置
     */

    public void upDateWidthAndTopById(Long Id, int width,float top) {
        DefaltL unique = sDefaltLDao.queryBuilder().where(DefaltLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            // Both setters act on the same loaded entity through chaining, so a single update
            // stores width and top.
            unique.setWidth(width).setTop(top);
            sDefaltLDao.update(unique);
        }

    }

    public void upDateLeftById(Long Id, float left ){
        DefaltL unique = sDefaltLDao.queryBuilder().where(DefaltLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setLeft(left);
            sDefaltLDao.update(unique);
        }
    }

    /**
     *  pid修改
     */

    public void upDatePidById(Long Id,int pid){

        DefaltL unique = sDefaltLDao.queryBuilder().where(DefaltLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setPid(pid);
            sDefaltLDao.update(unique);
        }
    }




}
