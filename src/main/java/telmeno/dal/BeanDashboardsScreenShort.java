/*
 * Plain holder for a screenshot entry: a file path, the strings pid, date and riqi, and a
 * selection flag. Every setter returns this, so calls can be chained, for example new
 * BeanDashboardsScreenShort().setFilePath(p).setChoose(true).
 */
package telmeno.dal;

public class BeanDashboardsScreenShort {
    private String filePath;
    private String pid;
    private String date;
    private String riqi;
    /**
     * This is a primitive boolean, so it starts as false until setChoose is called.
     */
    private boolean choose;

    public String getFilePath() {
        return filePath;
    }

    public BeanDashboardsScreenShort setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getPid() {
        return pid;
    }

    public BeanDashboardsScreenShort setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getDate() {
        return date;
    }

    public BeanDashboardsScreenShort setDate(String date) {
        this.date = date;
        return this;
    }

    public boolean getChoose() {
        return choose;
    }

    public BeanDashboardsScreenShort setChoose(boolean choose) {
        this.choose = choose;
        return this;
    }

    public String getRiqi() {
        return riqi;
    }

    public BeanDashboardsScreenShort setRiqi(String riqi) {
        this.riqi = riqi;
        return this;
    }
}
