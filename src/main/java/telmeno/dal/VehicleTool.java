/*
 * Puts the session's VehicleLDao behind one shared VehicleTool for inserting, deleting, updating
 * and looking up vehicles. getOutInstance must run before any other method, because it stores the
 * DAO in the static field they all use.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 车辆数据存储工具
 */

public class VehicleTool {

    /**
     * Created at class load, so the null check in getOutInstance does not normally create it.
     */
    private static VehicleTool outInstance = new VehicleTool();
    private static VehicleLDao sVehicleDao;


    public static VehicleTool getOutInstance() {
        if (outInstance == null) {
            synchronized (VehicleTool.class) {
                if (outInstance == null) {
                    outInstance = new VehicleTool();
                }
            }
        }
        // Fetched from the application's session on every call, not only the first, so the static
        // DAO follows whatever session MainApplication returns at that moment.
        sVehicleDao = MainApplication.getDaoSession().getVehicleLDao();
        return outInstance;
    }

    /**
     * 插入一条数据
     *
     * @param vehicleL
     */
    public void insert(VehicleL vehicleL) {
        sVehicleDao.insert(vehicleL);
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        sVehicleDao.deleteAll();
    }

    /**
     * 删除一条数据
     *
     * @param vehicleL
     */
    public void deleteOne(VehicleL vehicleL) {
        sVehicleDao.delete(vehicleL);
    }

    public boolean isSaveSameName(String name) {
        QueryBuilder qb = sVehicleDao.queryBuilder();
        //查询条件
        qb.where(VehicleLDao.Properties.Name.eq(name));
        // One or more rows with exactly this name means the name is already taken.
        if (qb.count() == 0) return false;
        else {
            return true;
        }
    }

    //更新一条数据
    public void updata(VehicleL vehicleL) {
        sVehicleDao.update(vehicleL);
    }

    //查询一条数据
    public VehicleL getById(Long id) {
        QueryBuilder qb = sVehicleDao.queryBuilder();
        qb.where(VehicleLDao.Properties.Id.eq(id));
        // Id is the primary key, so at most one row matches; unique() gives null when none does.
        return (VehicleL) qb.build().unique();
    }
    //查询所有数据
    public List<VehicleL> quellAll() {
        // Loads every row of the table; an empty table gives an empty list.
        return sVehicleDao.loadAll();
    }


}
