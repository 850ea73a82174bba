/*
 * Holds one row of the SCREEN_SHORT_L table as ScreenShortLDao maps it: a nullable id, four
 * nullable strings and four int values. The nine-argument constructor takes its values in column
 * order, which ScreenShortLDao.readEntity relies on when it builds an object from a cursor. Most
 * setters return this so calls can be chained, as ScreenShortTool does with
 * setMax(...).setTimeShow(...); setMaxWater, setMaxFrp and setMaxVpwr return void and cannot be
 * chained.
 */
package telmeno.dal;

public class ScreenShortL {
    /**
     * Null until the row is inserted; ScreenShortLDao.updateKeyAfterInsert then writes the
     * generated row id back here.
     */
    private Long id;
    private String path;
    private String title;
    private String time;
    private String timeShow;
    /**
     * These four ints default to 0 and map to NOT NULL columns, so they are always stored, even
     * when never set.
     */
    private int max;
    private int maxWater;
    private int maxFrp;
    private int maxVpwr;

    public ScreenShortL(Long id, String path, String title, String time, String timeShow,
            int max, int maxWater, int maxFrp, int maxVpwr) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.time = time;
        this.timeShow = timeShow;
        this.max = max;
        this.maxWater = maxWater;
        this.maxFrp = maxFrp;
        this.maxVpwr = maxVpwr;
    }

    /**
     * Leaves every field at its default (null strings and id, zero ints) for callers that fill the
     * object through the setters.
     */
    public ScreenShortL() {
    }

    public Long getId() {
        return this.id;
    }

    public ScreenShortL setId(Long id) {
        this.id = id;
        return this;
    }

    public String getPath() {
        return this.path;
    }

    public ScreenShortL setPath(String path) {
        this.path = path;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public ScreenShortL setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTime() {
        return this.time;
    }

    public ScreenShortL setTime(String time) {
        this.time = time;
        return this;
    }

    public int getMax() {
        return max;
    }

    public ScreenShortL setMax(int max) {
        this.max = max;
        return this;
    }

    public int getMaxWater() {
        return this.maxWater;
    }

    public void setMaxWater(int maxWater) {
        this.maxWater = maxWater;
    }

    public int getMaxFrp() {
        return this.maxFrp;
    }

    public void setMaxFrp(int maxFrp) {
        this.maxFrp = maxFrp;
    }

    public int getMaxVpwr() {
        return this.maxVpwr;
    }

    public void setMaxVpwr(int maxVpwr) {
        this.maxVpwr = maxVpwr;
    }

    public String getTimeShow() {
        return this.timeShow;
    }

    public ScreenShortL setTimeShow(String timeShow) {
        this.timeShow = timeShow;
        return this;
    }
}
