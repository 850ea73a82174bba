/*
 * Holds one display entry: value, content, unit, title and show strings, a selection flag, numeric
 * fields item, i and showState, an optional id, two parallel-named id and name lists, and ten
 * achieve strings. Setters return this for chaining. The getXxxNA helpers map the literal "N/A" to
 * "0" and pass any other text through unchanged.
 */
package telmeno.dal;

import java.util.ArrayList;

public class SelectItem {
    /**
     * All four strings stay null unless set; the three-argument constructor fills only title.
     */
    private String value,content,unit,title;
    private boolean isSelect;
    private int item;


    /**
     * Five pairs of strings, one pair for each of 20, 40, 60, 80 and 100, each pair holding a time
     * and a total time; they are only stored and returned here.
     */
    private String achieve20time;
    private String achieve20Totaltime;
    private String achieve40time;
    private String achieve40Totaltime;
    private String achieve60time;
    private String achieve60Totaltime;
    private String achieve80time;
    private String achieve80Totaltime;
    private String achieve100time;
    private String achieve100Totaltime;
    private int i;
    /**
     * A Long, so null means no id has been given.
     */
    private Long id;
    private int showState;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<Integer> getMakeId() {
        return makeId;
    }

    public SelectItem setMakeId(ArrayList<Integer> makeId) {
        this.makeId = makeId;
        return this;
    }

    public ArrayList<String> getMakeName() {
        return makeName;
    }

    public SelectItem setMakeName(ArrayList<String> makeName) {
        this.makeName = makeName;
        return this;
    }

    /**
     * makeId and makeName are held as separate lists; nothing here keeps their sizes equal.
     */
    private ArrayList<Integer> makeId;
    private ArrayList<String> makeName;

    public Long getId() {
        return id;
    }

    public SelectItem setId(Long id) {
        this.id = id;
        return this;
    }

    public int getI() {
        return i;
    }

    public SelectItem setI(int i) {
        this.i = i;
        return this;
    }

    private String show;

    /**
     * Leaves all strings and lists null, flags false and ints 0.
     */
    public SelectItem() {
    }

    /**
     * Sets only title, show and item; value, content and unit stay null, so their NA getters must
     * not be called before they are set.
     */
    public SelectItem(String title, String show, int item) {
        this.title = title;
        this.item = item;
        this.show = show;
    }

    public String getValue() {
        return value;
    }
    public String getValueNA() {
        // Precondition: value is not null, since equals is called on it. "N/A" gives "0", any
        // other text is returned as is, for example "12" gives "12".
        if(value.equals("N/A"))return "0";
        else return value;
    }

    public SelectItem setValue(String value) {
        this.value = value;
        return this;
    }

    public String getContent() {
        return content;
    }
    public String getContentNA(){
        // Same rule as getValueNA, applied to content, which must be non-null.
        if(content.equals("N/A"))return "0";
        else return content;
    }

    public SelectItem setContent(String content) {
        this.content = content;
        return this;
    }

    public String getUnit() {
        return unit;
    }

    public SelectItem setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public String getTitle() {
        return title;
    }
     /**
      * Same "N/A" to "0" rule, applied to title, which must be non-null.
      */
     public String getTitleNA(){ if(title.equals("N/A"))return "0";
     else return title;}

    public SelectItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public SelectItem setSelect(boolean select) {
        isSelect = select;
        return this;
    }

    public int getItem() {
        return item;
    }

    public SelectItem setItem(int item) {
        this.item = item;
        return this;
    }

    public String getShow() {
        return show;
    }
    /**
     * Same "N/A" to "0" rule, applied to show, which must be non-null.
     */
    public String getShowNA(){ if(show.equals("N/A"))return "0";
    else return show;}

    public SelectItem setShow(String show) {
        this.show = show;
        return this;
    }

    public String getAchieve20time() {
        return achieve20time;
    }

    public SelectItem setAchieve20time(String achieve20time) {
        this.achieve20time = achieve20time;
        return this;
    }

    public String getAchieve20Totaltime() {
        return achieve20Totaltime;
    }

    public SelectItem setAchieve20Totaltime(String achieve20Totaltime) {
        this.achieve20Totaltime = achieve20Totaltime;
        return this;
    }

    public String getAchieve40time() {
        return achieve40time;
    }

    public SelectItem setAchieve40time(String achieve40time) {
        this.achieve40time = achieve40time;
        return this;
    }

    public String getAchieve40Totaltime() {
        return achieve40Totaltime;
    }

    public SelectItem setAchieve40Totaltime(String achieve40Totaltime) {
        this.achieve40Totaltime = achieve40Totaltime;
        return this;
    }

    public String getAchieve60time() {
        return achieve60time;
    }

    public SelectItem setAchieve60time(String achieve60time) {
        this.achieve60time = achieve60time;
        return this;
    }

    public String getAchieve60Totaltime() {
        return achieve60Totaltime;
    }

    public SelectItem setAchieve60Totaltime(String achieve60Totaltime) {
        this.achieve60Totaltime = achieve60Totaltime;
        return this;
    }

    public String getAchieve80time() {
        return achieve80time;
    }

    public SelectItem setAchieve80time(String achieve80time) {
        this.achieve80time = achieve80time;
        return this;
    }

    public String getAchieve80Totaltime() {
        return achieve80Totaltime;
    }

    public SelectItem setAchieve80Totaltime(String achieve80Totaltime) {
        this.achieve80Totaltime = achieve80Totaltime;
        return this;
    }

    public String getAchieve100time() {
        return achieve100time;
    }

    public SelectItem setAchieve100time(String achieve100time) {
        this.achieve100time = achieve100time;
        return this;
    }

    public String getAchieve100Totaltime() {
        return achieve100Totaltime;
    }

    public SelectItem setAchieve100Totaltime(String achieve100Totaltime) {
        this.achieve100Totaltime = achieve100Totaltime;
        return this;
    }

    public int getShowState() {
        return showState;
    }

    public SelectItem setShowState(int showState) {
        this.showState = showState;
        return this;
    }
}
