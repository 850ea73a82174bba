package telmeno.dal;

import telmeno.MainApplication;

import java.util.List;

/**
 * Shared access to PAGE_L (the dashboard pages) through the DAO of MainApplication's session.
 */
public class PageTool {
    private static PageLDao sPageLDao;
    private static PageTool outInstance = new PageTool();

    public static PageTool getOutInstance() {
        if (outInstance == null) {
            synchronized (PageTool.class) {
                if (outInstance == null) {
                    outInstance = new PageTool();
                }
            }
        }
        // Fetched again on every call, like the other tools, so the methods use the session
        // MainApplication currently returns.
        sPageLDao = MainApplication.getDaoSession().getPageLDao();
        return outInstance;
    }

    public void insertBean(PageL page) {
        // With a null id SQLite assigns the next row id, which is written back into page.
        sPageLDao.insert(page);
    }

    public void deleteAll() {
        sPageLDao.deleteAll();
    }

    public void deleteById(Long id) {
        sPageLDao.deleteByKey(id);
    }

    /**
     * All pages in row order, so the first page is the one inserted first.
     */
    public List<PageL> queryAll() {
        return sPageLDao.loadAll();
    }
}
