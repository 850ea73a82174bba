/*
 * Wraps the greenDAO DAO for DiagnoicReportL behind a shared instance: getOutInstance returns that
 * instance and refreshes the static DAO reference from the application's DaoSession on every call.
 * Each method below uses that reference to insert, delete, or load reports, or to look them up by
 * id or time.
 */
package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

/**
 * 数据库操作
 */
public class DiagnoicReportTool {

    private static DiagnoicReportLDao sDiaReportDao;
    private static DiagnoicReportTool outInstance = new DiagnoicReportTool();

    public DiagnoicReportTool() {
    }

    /**
     * Call this before any other method here: it is the only place that sets sDiaReportDao, so a
     * tool made with the public constructor alone has a null DAO.
     */
    public static DiagnoicReportTool getOutInstance() {
        if (outInstance == null) {
            synchronized (DiagnoicReportTool.class) {
                if (outInstance == null) {
                    outInstance = new DiagnoicReportTool();
                }
            }
        }
        sDiaReportDao = MainApplication.getDaoSession().getDiagnoicReportLDao();
        return outInstance;
    }

    //插入一条数据
    public void insertBean(DiagnoicReportL report) {
        sDiaReportDao.insert(report);
    }

    //全部删除报告
    public void deleteAll() {
        sDiaReportDao.deleteAll();
    }

    //查询所有报告
    public List<DiagnoicReportL> querryAll() {
        return sDiaReportDao.loadAll();
    }

    //通过id 删除报告
    public void deletaById(Long id) {
        //查询报告
        DiagnoicReportL reportL = sDiaReportDao.queryBuilder().where(DiagnoicReportLDao.Properties.Id.eq(id)).build().unique();
        if (reportL != null) {
            sDiaReportDao.delete(reportL);
        }
    }

    public void deletaByTime(String time) {
        //查询报告
        DiagnoicReportL reportL = sDiaReportDao.queryBuilder().where(DiagnoicReportLDao.Properties.Time.eq(time)).limit(1).build().unique();
        if (reportL != null) {
            sDiaReportDao.delete(reportL);
        }
    }

    //通过id 查询结果
    public DiagnoicReportL getById(Long id) {
        return sDiaReportDao.queryBuilder().where(DiagnoicReportLDao.Properties.Id.eq(id)).build().unique();
    }

    public Long getIdByTime(String time) {
        DiagnoicReportL reportL = sDiaReportDao.queryBuilder().where(DiagnoicReportLDao.Properties.Time.eq(time)).limit(1).build().unique();
        if (reportL != null) {
            return reportL.getId();
        } else {
            // -1L is the not-found result, since there is no matching report to take an id from.
            return -1L;
        }

    }


    //删除一个元素
    public void deleteOne(DiagnoicReportL report) {
        sDiaReportDao.delete(report);
    }


}
