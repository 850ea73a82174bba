/*
 * Gives the rest of the app one shared object for reading and writing DasL rows through greenDAO.
 * getOutInstance returns the instance and, on every call, loads the static DAO from the
 * application's DaoSession. That is the only place the DAO is set, so instance methods need at
 * least one earlier call to getOutInstance. The single-field update methods share one pattern:
 * look the row up by primary key, change one property on the loaded entity, and write the whole
 * entity back with update. If no row has the given id, these methods change nothing and raise no
 * error.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DasTool {

    /**
     * Created when the class loads; getOutInstance still checks for null before handing it out.
     */
    private static DasTool outInstance = new DasTool();
    /**
     * Static and shared by every caller; it holds whichever DAO the latest getOutInstance call
     * fetched.
     */
    private static DasLDao sDasLDao;

    public static DasTool getOutInstance() {
        if (outInstance == null) {
            synchronized (DasTool.class) {
                if (outInstance == null) {
                    outInstance = new DasTool();
                }
            }
        }
        // Fetched again on every call rather than once, so the DAO follows the session
        // MainApplication currently returns.
        sDasLDao = MainApplication.getDaoSession().getDasLDao();
        return outInstance;
    }

    public void insertBean(DasL dasL) {
        sDasLDao.insert(dasL);
    }

    public void upDate(DasL dasL) {
        sDasLDao.update(dasL);
    }

    public void deleteById(Long iD) {
        // Id is the primary key, so unique() yields the one matching row, or null when none
        // exists; deleting an absent id does nothing.
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(iD)).build().unique();
        if (unique != null) {
            sDasLDao.delete(unique);
        }
    }

    public void deletaAll() {
        sDasLDao.deleteAll();
    }

    public void deleteByPageId(int pageId) {
        // All rows of the page are loaded first and then deleted one by one, so a page with 5 rows
        // costs 1 list query, 5 id lookups and up to 5 deletes.
        List<DasL> list = sDasLDao.queryBuilder().where(DasLDao.Properties.PageId.eq(pageId)).build().list();
        DasL dasL = new DasL();
        for (int i = 0; i < list.size(); i++) {
            // Each row is read again by its id before deleting; a row already gone by then comes
            // back null and is skipped.
            DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(list.get(i).getId())).build().unique();
            if (unique != null) {
                sDasLDao.delete(unique);
            }
        }
    }


    public List<DasL> queryByPageId(int pageId) {
        QueryBuilder<DasL> dasLQueryBuilder = sDasLDao.queryBuilder();
        // Gives an empty list, not null, when the page has no rows.
        return dasLQueryBuilder.where(DasLDao.Properties.PageId.eq(pageId)).build().list();
    }

    public DasL getById(Long id) {
        QueryBuilder<DasL> builder = sDasLDao.queryBuilder();
        // Returns null when no row has this id.
        return builder.where(DasLDao.Properties.Id.eq(id)).build().unique();
    }

    /**
     * 查询全部
     */
    public List<DasL> queryAll() {
        return sDasLDao.loadAll();
    }


    /**
     * 更新最小值
     */
    public void upDateMinByiD(Long Id, int valueMin) {
        // Loads the full row, so update writes every column back with only valueMin changed.
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setValueMin(valueMin);
            sDasLDao.update(unique);
        }

    }

    /**
     * 更新最大值
     */
    public void upDateMaxByiD(Long Id, int valueMax) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setValueMax(valueMax);
            sDasLDao.update(unique);
        }

    }

    /**
     * 更新删除信息
     */
    public void upDateRemoveByiD(Long Id, boolean removeDisplay) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setRemoveDisplay(removeDisplay);
            sDasLDao.update(unique);
        }

    }

    /**
     * 根据iD修改控件样式
     */
    public void upDateStyleById(Long Id, int style) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setStyle(style);
            sDasLDao.update(unique);
        }

    }


    /**
     * 根据iD修改控件长度
     */
    public void upDateWidthById(Long Id, int width) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setWidth(width);
            sDasLDao.update(unique);
        }

    }

    public void upDateWidthAndTopById(Long Id, int width, float top) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            // The setters chain on the same loaded entity, so width and top change together and
            // one update stores both.
            unique.setWidth(width).setTop(top);
            sDasLDao.update(unique);
        }

    }

    public void upDateLeftById(Long Id, float left) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setLeft(left);
            sDasLDao.update(unique);
        }

    }

    public void upDateTopById(Long Id, float top) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setTop(top);
            sDasLDao.update(unique);
        }

    }


    public void upDataBringFirstById(Long Id) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            // Adds one to the stored bringFirst, so a row holding 3 holds 4 after the call;
            // repeated calls keep counting up.
            unique.setBringFirst(unique.getBringFirst() + 1);
            sDasLDao.update(unique);
        }
    }

    /**
     * 根据iD修改是否乘1000
     */
    public void upDateMulById(Long Id, int mulThousand) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setMulThousand(mulThousand);
            sDasLDao.update(unique);
        }
    }



    public void upDateNumById(Long Id, int floatNumaber) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setFloatNumaber(floatNumaber);
            sDasLDao.update(unique);
        }
    }

    /**
     *  pid修改
     */

    public void upDatePidById(Long Id, int pid) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setPid(pid);
            sDasLDao.update(unique);
        }
    }

    /**
     *  修改最大值
     */

    public void UpDataMaxValueById(Long Id, int valueMax) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setValueMax(valueMax);
            sDasLDao.update(unique);
        }
    }

    /**
     *  修改最小值
     */

    public void UpDataMinValueById(Long Id, int valueMin) {
        DasL unique = sDasLDao.queryBuilder().where(DasLDao.Properties.Id.eq(Id)).build().unique();
        if (unique != null) {
            unique.setValueMin(valueMin);
            sDasLDao.update(unique);
        }
    }
}
