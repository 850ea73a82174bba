/*
 * Carries one saved-settings row as a plain bean with no logic of its own: each getter returns the
 * stored value as it is and each setter overwrites it, with no checks, defaults or copying. A row
 * can be built in one call through the full constructor, or field by field from the empty
 * constructor and the setters. The two integer lists are held by reference, so whoever built or
 * read them shares the same list object with the bean. Boolean getters use the get prefix, e.g.
 * getSaveThis and getIsWelcome, rather than is.
 */
package telmeno.dal;

import java.util.List;

/**
 * Saved app settings, one row of table SAVE_L (see SaveLDao). The full constructor takes the
 * columns in table order, which readEntity relies on. Setters return this for chaining.
 */
public class SaveL {
    /**
     * Boxed Long so it can be null, which the primitive fields cannot; the empty constructor
     * leaves it null until setId or the full constructor gives it a value.
     */
    private Long id;
    /**
     * With the empty constructor these six flags, and saveDiagnoicPid below, start false.
     */
    private boolean saveThis;
    private boolean saveDasTool;
    private boolean classOrCus;
    private boolean savePage;
    private boolean saveDefault;
    private boolean savePid;
    private int bringFirst;
    private boolean saveDiagnoicPid;
    /**
     * The eighteen hud fields form six groups of three ints, One to Six, each with Title, Value
     * and Units. Every field has its own getter and setter, so a seventh group would need three
     * fields, three constructor parameters placed in column order and six accessors.
     */
    private int hudOneTitle;
    private int hudOneValue;
    private int hudOneUnits;
    private int hudTwoTitle;
    private int hudTwoValue;
    private int hudTwoUnits;
    private int hudThreeTitle;
    private int hudThreeValue;
    private int hudThreeUnits;
    private int hudFourTitle;
    private int hudFourValue;
    private int hudFourUnits;
    private int hudFiveTitle;
    private int hudFiveValue;
    private int hudFiveUnits;
    private int hudSixTitle;
    private int hudSixValue;
    private int hudSixUnits;
    /**
     * Boxed like id, so it stays null until set; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long vehicleNum;
    private boolean isWelcome;
    private int memberBuy;
    /**
     * Both strings start null with the empty constructor, and the setters accept null as well as
     * empty text.
     */
    private String comConnectMethodName;
    private String comConnectMethodAddress;
    private int obdMainItemSort;
    /**
     * Starts null with the empty constructor, so code that reads it before any setObdItemSort has
     * to allow for null.
     */
    private List<Integer> obdItemSort;
    /**
     * Same pairing as obdMainItemSort and obdItemSort: an int next to a list, both kept exactly as
     * given.
     */
    private int obdMainDomesticItemSort;
    private List<Integer> obdDomesticItemSort;

    /**
     * Assigns each argument straight to its field. Many neighbours share a type (the eighteen hud
     * ints, the six leading booleans), so two arguments swapped by a caller still compile and land
     * in the wrong fields; argument order has to follow the parameter list exactly.
     */
    public SaveL(Long id,
            boolean saveThis,
            boolean saveDasTool,
            boolean classOrCus,
            boolean savePage,
            boolean saveDefault,
            boolean savePid,
            int bringFirst,
            boolean saveDiagnoicPid,
            int hudOneTitle,
            int hudOneValue,
            int hudOneUnits,
            int hudTwoTitle,
            int hudTwoValue,
            int hudTwoUnits,
            int hudThreeTitle,
            int hudThreeValue,
            int hudThreeUnits,
            int hudFourTitle,
            int hudFourValue,
            int hudFourUnits,
            int hudFiveTitle,
            int hudFiveValue,
            int hudFiveUnits,
            int hudSixTitle,
            int hudSixValue,
            int hudSixUnits,
            Long vehicleNum,
            boolean isWelcome,
            int memberBuy,
            String comConnectMethodName,
            String comConnectMethodAddress,
            int obdMainItemSort,
            List<Integer> obdItemSort,
            int obdMainDomesticItemSort,
            List<Integer> obdDomesticItemSort) {
        this.id = id;
        this.saveThis = saveThis;
        this.saveDasTool = saveDasTool;
        this.classOrCus = classOrCus;
        this.savePage = savePage;
        this.saveDefault = saveDefault;
        this.savePid = savePid;
        this.bringFirst = bringFirst;
        this.saveDiagnoicPid = saveDiagnoicPid;
        this.hudOneTitle = hudOneTitle;
        this.hudOneValue = hudOneValue;
        this.hudOneUnits = hudOneUnits;
        this.hudTwoTitle = hudTwoTitle;
        this.hudTwoValue = hudTwoValue;
        this.hudTwoUnits = hudTwoUnits;
        this.hudThreeTitle = hudThreeTitle;
        this.hudThreeValue = hudThreeValue;
        this.hudThreeUnits = hudThreeUnits;
        this.hudFourTitle = hudFourTitle;
        this.hudFourValue = hudFourValue;
        this.hudFourUnits = hudFourUnits;
        this.hudFiveTitle = hudFiveTitle;
        this.hudFiveValue = hudFiveValue;
        this.hudFiveUnits = hudFiveUnits;
        this.hudSixTitle = hudSixTitle;
        this.hudSixValue = hudSixValue;
        this.hudSixUnits = hudSixUnits;
        this.vehicleNum = vehicleNum;
        this.isWelcome = isWelcome;
        this.memberBuy = memberBuy;
        this.comConnectMethodName = comConnectMethodName;
        this.comConnectMethodAddress = comConnectMethodAddress;
        this.obdMainItemSort = obdMainItemSort;
        // Keeps the caller's list object, not a copy; later changes to that list show through
        // getObdItemSort.
        this.obdItemSort = obdItemSort;
        this.obdMainDomesticItemSort = obdMainDomesticItemSort;
        this.obdDomesticItemSort = obdDomesticItemSort;
    }

    /**
     * Leaves every boolean false, every int 0, and id, vehicleNum, the two strings and the two
     * lists null; values are then filled in through the setters.
     */
    public SaveL() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Returning this lets a row be built in one expression, e.g. new
     * SaveL().setId(1L).setSaveThis(true).setBringFirst(2) gives id 1, saveThis true, bringFirst 2
     * and defaults everywhere else.
     */
    public SaveL setId(Long id) {
        this.id = id;
        return this;
    }

    public boolean getSaveThis() {
        return this.saveThis;
    }

    public SaveL setSaveThis(boolean saveThis) {
        this.saveThis = saveThis;
        return this;
    }

    public boolean getSaveDasTool() {
        return this.saveDasTool;
    }

    public SaveL setSaveDasTool(boolean saveDasTool) {
        this.saveDasTool = saveDasTool;
        return this;
    }

    public boolean getClassOrCus() {
        return this.classOrCus;
    }

    public SaveL setClassOrCus(boolean classOrCus) {
        this.classOrCus = classOrCus;
        return this;
    }

    public boolean getSavePage() {
        return this.savePage;
    }

    public SaveL setSavePage(boolean savePage) {
        this.savePage = savePage;
        return this;
    }

    public boolean getSaveDefault() {
        return this.saveDefault;
    }

    public SaveL setSaveDefault(boolean saveDefault) {
        this.saveDefault = saveDefault;
        return this;
    }

    public boolean getSavePid() {
        return this.savePid;
    }

    public SaveL setSavePid(boolean savePid) {
        this.savePid = savePid;
        return this;
    }

    public int getBringFirst() {
        return this.bringFirst;
    }

    /**
     * Any int is accepted, negative included; no range is enforced here.
     */
    public SaveL setBringFirst(int bringFirst) {
        this.bringFirst = bringFirst;
        return this;
    }

    public boolean getSaveDiagnoicPid() {
        return this.saveDiagnoicPid;
    }

    public SaveL setSaveDiagnoicPid(boolean saveDiagnoicPid) {
        this.saveDiagnoicPid = saveDiagnoicPid;
        return this;
    }

    public int getHudOneTitle() {
        return this.hudOneTitle;
    }

    /**
     * The hud setters store any int as given; no range is checked here.
     */
    public SaveL setHudOneTitle(int hudOneTitle) {
        this.hudOneTitle = hudOneTitle;
        return this;
    }

    public int getHudOneValue() {
        return this.hudOneValue;
    }

    public SaveL setHudOneValue(int hudOneValue) {
        this.hudOneValue = hudOneValue;
        return this;
    }

    public int getHudOneUnits() {
        return this.hudOneUnits;
    }

    public SaveL setHudOneUnits(int hudOneUnits) {
        this.hudOneUnits = hudOneUnits;
        return this;
    }

    public int getHudTwoTitle() {
        return this.hudTwoTitle;
    }

    public SaveL setHudTwoTitle(int hudTwoTitle) {
        this.hudTwoTitle = hudTwoTitle;
        return this;
    }

    public int getHudTwoValue() {
        return this.hudTwoValue;
    }

    public SaveL setHudTwoValue(int hudTwoValue) {
        this.hudTwoValue = hudTwoValue;
        return this;
    }

    public int getHudTwoUnits() {
        return this.hudTwoUnits;
    }

    public SaveL setHudTwoUnits(int hudTwoUnits) {
        this.hudTwoUnits = hudTwoUnits;
        return this;
    }

    public int getHudThreeTitle() {
        return this.hudThreeTitle;
    }

    public SaveL setHudThreeTitle(int hudThreeTitle) {
        this.hudThreeTitle = hudThreeTitle;
        return this;
    }

    public int getHudThreeValue() {
        return this.hudThreeValue;
    }

    public SaveL setHudThreeValue(int hudThreeValue) {
        this.hudThreeValue = hudThreeValue;
        return this;
    }

    public int getHudThreeUnits() {
        return this.hudThreeUnits;
    }

    public SaveL setHudThreeUnits(int hudThreeUnits) {
        this.hudThreeUnits = hudThreeUnits;
        return this;
    }

    public int getHudFourTitle() {
        return this.hudFourTitle;
    }

    public SaveL setHudFourTitle(int hudFourTitle) {
        this.hudFourTitle = hudFourTitle;
        return this;
    }

    public int getHudFourValue() {
        return this.hudFourValue;
    }

    public SaveL setHudFourValue(int hudFourValue) {
        this.hudFourValue = hudFourValue;
        return this;
    }

    public int getHudFourUnits() {
        return this.hudFourUnits;
    }

    public SaveL setHudFourUnits(int hudFourUnits) {
        this.hudFourUnits = hudFourUnits;
        return this;
    }

    public int getHudFiveTitle() {
        return this.hudFiveTitle;
    }

    public SaveL setHudFiveTitle(int hudFiveTitle) {
        this.hudFiveTitle = hudFiveTitle;
        return this;
    }

    public int getHudFiveValue() {
        return this.hudFiveValue;
    }

    public SaveL setHudFiveValue(int hudFiveValue) {
        this.hudFiveValue = hudFiveValue;
        return this;
    }

    public int getHudFiveUnits() {
        return this.hudFiveUnits;
    }

    public SaveL setHudFiveUnits(int hudFiveUnits) {
        this.hudFiveUnits = hudFiveUnits;
        return this;
    }

    public int getHudSixTitle() {
        return this.hudSixTitle;
    }

    public SaveL setHudSixTitle(int hudSixTitle) {
        this.hudSixTitle = hudSixTitle;
        return this;
    }

    public int getHudSixValue() {
        return this.hudSixValue;
    }

    public SaveL setHudSixValue(int hudSixValue) {
        this.hudSixValue = hudSixValue;
        return this;
    }

    public int getHudSixUnits() {
        return this.hudSixUnits;
    }

    public SaveL setHudSixUnits(int hudSixUnits) {
        this.hudSixUnits = hudSixUnits;
        return this;
    }

    /**
     * May return null, e.g. on a bean from the empty constructor whose setVehicleNum was never
     * called.
     */
    public Long getVehicleNum() {
        return this.vehicleNum;
    }

    /**
     * Accepts null, which clears the number.
     */
    public SaveL setVehicleNum(Long vehicleNum) {
        this.vehicleNum = vehicleNum;
        return this;
    }

    public boolean getIsWelcome() {
        return this.isWelcome;
    }

    public SaveL setIsWelcome(boolean isWelcome) {
        this.isWelcome = isWelcome;
        return this;
    }

    /**
     * Writes the same field as setIsWelcome; callers use both names.
     */
    public SaveL setiIsWelcome(boolean isWelcome) {
        this.isWelcome = isWelcome;
        return this;
    }

    public int getMemberBuy() {
        return this.memberBuy;
    }

    public SaveL setMemberBuy(int memberBuy) {
        this.memberBuy = memberBuy;
        return this;
    }

    public String getComConnectMethodName() {
        return this.comConnectMethodName;
    }

    public SaveL setComConnectMethodName(String comConnectMethodName) {
        this.comConnectMethodName = comConnectMethodName;
        return this;
    }

    public String getComConnectMethodAddress() {
        return this.comConnectMethodAddress;
    }

    public SaveL setComConnectMethodAddress(String comConnectMethodAddress) {
        this.comConnectMethodAddress = comConnectMethodAddress;
        return this;
    }

    public int getObdMainItemSort() {
        return this.obdMainItemSort;
    }

    /**
     * The int and its list are separate fields; setting one leaves the other untouched.
     */
    public SaveL setObdMainItemSort(int obdMainItemSort) {
        this.obdMainItemSort = obdMainItemSort;
        return this;
    }

    /**
     * Returns the stored list itself, so adding to or sorting the result changes this bean's list;
     * null if it was never set.
     */
    public List<Integer> getObdItemSort() {
        return this.obdItemSort;
    }

    /**
     * Replaces the reference only; the old list is not changed or cleared.
     */
    public SaveL setObdItemSort(List<Integer> obdItemSort) {
        this.obdItemSort = obdItemSort;
        return this;
    }

    public int getObdMainDomesticItemSort() {
        return this.obdMainDomesticItemSort;
    }

    public SaveL setObdMainDomesticItemSort(int obdMainDomesticItemSort) {
        this.obdMainDomesticItemSort = obdMainDomesticItemSort;
        return this;
    }

    /**
     * Same sharing as getObdItemSort: the returned list is the field itself.
     */
    public List<Integer> getObdDomesticItemSort() {
        return this.obdDomesticItemSort;
    }

    /**
     * Stores the given reference; passing null clears it.
     */
    public SaveL setObdDomesticItemSort(List<Integer> obdDomesticItemSort) {
        this.obdDomesticItemSort = obdDomesticItemSort;
        return this;
    }

}
