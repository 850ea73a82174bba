/*
 * Wraps PidLDao with lookups of PID_L rows by pid, id or long name, and returns a fallback when no
 * row matches: "" for strings, 17 for pid lookups, 100 for max and 0 for min. getOutInstance must
 * run before any instance method, because it sets the static DAO field they all read, and it
 * re-reads that DAO from the application's DaoSession each time. Lookups built on unique() throw
 * when several rows share the key, while getPidLByLongName and getPidLByPid take the first of any
 * matches.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

public class PidTool {

    private static PidTool outInstance = new PidTool();
    private static PidLDao  sPidLDao;


    public static PidTool getOutInstance() {
        if (outInstance == null) {
            synchronized (PidTool.class){
                if (outInstance == null) {
                    outInstance = new PidTool();
                }
            }
        }
        // Runs on every call, even when the instance already exists, so the DAO always comes from
        // the current session.
        sPidLDao = MainApplication.getDaoSession().getPidLDao();
        return outInstance;
    }
    public boolean isSavePid(int pid){
        // True when one row has this pid and false when none does; two or more matching rows make
        // unique() throw.
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Pid.eq(pid)).build().unique();
        if(bean != null){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Gives the same result as getShortNameByPid.
     */
    public String getShortByPid(int pid){
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Pid.eq(pid)).build().unique();
        if(bean != null){
            return bean.getShortName();
        }else{
            return "";
        }
    }
    public void updata(PidL bean){
        sPidLDao.update(bean);
    }

    public boolean pidTure(Long id , int pid){
        boolean ture = false;

        // Returns false when no row has this id; otherwise the result is true only if that row's
        // pid equals the given one.
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Id.eq(id)).build().unique();
        if(bean == null){
            return ture;
        }
            ture = bean.getPid() == pid;
        return ture;
    }

    public PidL getById(Long id){
        return sPidLDao.queryBuilder().where(PidLDao.Properties.Id.eq(id)).build().unique();
    }
    public String getLongById(Long id) {
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Id.eq(id)).build().unique();
        // A missing row gives "", but an existing row with a null long name gives null.
        if(bean == null)return "";
        return bean.getLongName();
    }

    public int getpPidById(Long id){
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Id.eq(id)).build().unique();
        // Returns 17 when no row has this id.
        if(bean == null) return 17;
        return bean.getPid();
    }

    public String getShortNameByPid(int pid) {
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Pid.eq(pid)).build().unique();
        if(bean == null)return "";
        return bean.getShortName();
    }

    public String getLongNameByPid(int pid) {
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Pid.eq(pid)).build().unique();
        if(bean == null)return "";
        return bean.getLongName();
    }

    public PidL getPidLByLongName(String longName ){
        // list() accepts duplicate long names and returns the first match, or null when there is
        // none.
        List<PidL> listbean = sPidLDao.queryBuilder().where(PidLDao.Properties.LongName.eq(longName)).build().list();
        if(listbean!= null && listbean.size() > 0)
            return  listbean.get(0);
        return null;
    }

    public PidL getPidLByPid(int pid){
        List<PidL> listbean = sPidLDao.queryBuilder().where(PidLDao.Properties.Pid.eq(pid)).build().list();
        if(listbean!= null && listbean.size() > 0)
            return  listbean.get(0);
        return null;
    }

    public int getPidByLongName(String longName) {
        // Unlike getPidLByLongName, unique() here throws when two rows share the long name.
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.LongName.eq(longName)).build().unique();
        if(bean == null)return 17;
        return bean.getPid();
    }

    public String getUnitsByPid(int pid) {
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Pid.eq(pid)).build().unique();
        if(bean == null)return "";
        // Goes through PidL.getUnits, so a stored NULL or "null" comes back as "".
        return bean.getUnits();
    }
    public void insertBean(PidL bean){
        sPidLDao.insert(bean);
    }

    public  void deleteAll(){
        sPidLDao.deleteAll();
    }
    public List<PidL> queryAll(){
        return sPidLDao.loadAll();
    }

    public int getPidSize(){
        // Loads every row only to count them.
        return sPidLDao.loadAll().size();
    }
    public int getMaxByPid( int pid) {
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Pid.eq(pid)).build().unique();
        // Returns 100 when no row has this pid.
        if(bean == null)return 100;
        return bean.getMax();
    }
    public int getMinByPid(int pid) {
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Pid.eq(pid)).build().unique();
        if(bean == null)return 0;
        return bean.getMin();
    }
    public void upDateLongShortNameUnitsByPid(int pid,String longName,String shortName,String units){
        PidL bean = sPidLDao.queryBuilder().where(PidLDao.Properties.Pid.eq(pid)).build().unique();
        // Does nothing when no row has this pid; otherwise it overwrites the three fields and
        // updates the row found by its id.
        if(bean == null)return;
        bean.setLongName(longName).setShortName(shortName).setUnits(units);
        sPidLDao.update(bean);
    }



}
