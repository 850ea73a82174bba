/*
 * Holds one record of flat values: a Long id, an int messageId, a Long time, an int subNumber, and
 * four banks of ten slots each for strings, ints, floats and booleans. Values go in either all at
 * once through the 44-argument constructor or one at a time through setters that return the same
 * instance, so calls can be chained. Nothing is validated or derived, and every getter returns
 * exactly what was last stored. Each boolean slot can be read through two getters, an is-form and
 * a get-form, and both read the same field.
 */
package telmeno.dal;

/**
 * Instances are mutable and have no synchronization, so an object shared across threads needs
 * coordination from outside.
 */
public class HelpMessageL {
    /**
     * This is a boxed Long, so it stays null until set, and code that unboxes it into a long gets
     * a NullPointerException while it is null.
     */
    private Long id;
    private int messageId;
    /**
     * Also boxed and null by default, unlike messageId and subNumber, which start at 0 and cannot
     * hold null.
     */
    private Long time;
    private int subNumber;
    /**
     * The ten title slots start as null after the no-arg constructor, and each takes null or any
     * string, empty ones included, without checks.
     */
    private String titleOne;
    private String titleTwo;
    private String titleThree;
    private String titleFour;
    private String titleFive;
    private String titleSix;
    private String titleSeven;
    private String titleEight;
    private String titleNine;
    private String titleTen;
    /**
     * The ten count slots default to 0, so a reader cannot tell an unset count from a stored zero.
     */
    private int countOne;
    private int countTwo;
    private int countThree;
    private int countFour;
    private int countFive;
    private int countSix;
    private int countSeven;
    private int countEight;
    private int countNine;
    private int countTen;
    /**
     * The ten float slots default to 0.0f and store NaN and infinities as given, since no setter
     * checks its argument.
     */
    private float floOne;
    private float floTwo;
    private float floThree;
    private float floFour;
    private float floFive;
    private float floSix;
    private float floSeven;
    private float floEight;
    private float floNine;
    private float floTen;
    /**
     * The ten boolean slots default to false, and each one is exposed through both isBolX and
     * getBolX further down.
     */
    private boolean bolOne;
    private boolean bolTwo;
    private boolean bolThree;
    private boolean bolFour;
    private boolean bolFive;
    private boolean bolSix;
    private boolean bolSeven;
    private boolean bolEight;
    private boolean bolNine;
    private boolean bolTen;

    /**
     * Arguments are positional in the order id, messageId, time, subNumber, then titles one to
     * ten, counts one to ten, floats one to ten and booleans one to ten. Many neighbouring
     * arguments share a type, so swapping two of them still compiles and quietly stores values in
     * the wrong slots. For example, passing countTwo's value where countOne goes fills countOne
     * with it.
     */
    public HelpMessageL(Long id, int messageId, Long time, int subNumber, String titleOne, String titleTwo, String titleThree, String titleFour, String titleFive, String titleSix, String titleSeven, String titleEight, String titleNine, String titleTen, int countOne, int countTwo, int countThree, int countFour, int countFive, int countSix, int countSeven, int countEight, int countNine, int countTen, float floOne, float floTwo, float floThree, float floFour, float floFive, float floSix, float floSeven, float floEight, float floNine, float floTen, boolean bolOne, boolean bolTwo, boolean bolThree, boolean bolFour, boolean bolFive, boolean bolSix, boolean bolSeven, boolean bolEight, boolean bolNine, boolean bolTen) {
        this.id = id;
        this.messageId = messageId;
        this.time = time;
        this.subNumber = subNumber;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        this.titleThree = titleThree;
        this.titleFour = titleFour;
        this.titleFive = titleFive;
        this.titleSix = titleSix;
        this.titleSeven = titleSeven;
        this.titleEight = titleEight;
        this.titleNine = titleNine;
        this.titleTen = titleTen;
        this.countOne = countOne;
        this.countTwo = countTwo;
        this.countThree = countThree;
        this.countFour = countFour;
        this.countFive = countFive;
        this.countSix = countSix;
        this.countSeven = countSeven;
        this.countEight = countEight;
        this.countNine = countNine;
        this.countTen = countTen;
        this.floOne = floOne;
        this.floTwo = floTwo;
        this.floThree = floThree;
        this.floFour = floFour;
        this.floFive = floFive;
        this.floSix = floSix;
        this.floSeven = floSeven;
        this.floEight = floEight;
        this.floNine = floNine;
        this.floTen = floTen;
        this.bolOne = bolOne;
        this.bolTwo = bolTwo;
        this.bolThree = bolThree;
        this.bolFour = bolFour;
        this.bolFive = bolFive;
        this.bolSix = bolSix;
        this.bolSeven = bolSeven;
        this.bolEight = bolEight;
        this.bolNine = bolNine;
        this.bolTen = bolTen;
    }

    /**
     * Leaves every field at its Java default: id, time and the titles are null, the ints are 0,
     * the floats are 0.0f and the booleans are false. It is meant to pair with the chained
     * setters: new HelpMessageL().setId(5L).setTitleOne("a") gives id 5 and titleOne "a", with
     * defaults everywhere else.
     */
    public HelpMessageL() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Returns this instead of void so calls can be chained, and every setter below follows the
     * same pattern.
     */
    public HelpMessageL setId(Long id) {
        this.id = id;
        return this;
    }

    public int getMessageId() {
        return messageId;
    }

    /**
     * There is no range check, so negative and zero message ids are stored as given.
     */
    public HelpMessageL setMessageId(int messageId) {
        this.messageId = messageId;
        return this;
    }

    public Long getTime() {
        return time;
    }

    /**
     * Accepts null, which puts time back to its unset state.
     */
    public HelpMessageL setTime(Long time) {
        this.time = time;
        return this;
    }

    public int getSubNumber() {
        return subNumber;
    }

    /**
     * subNumber is a primitive int, so it can be reset to 0 but never back to null.
     */
    public HelpMessageL setSubNumber(int subNumber) {
        this.subNumber = subNumber;
        return this;
    }

    public String getTitleOne() {
        return titleOne;
    }

    /**
     * Overwrites the previous title outright, and passing null clears the slot.
     */
    public HelpMessageL setTitleOne(String titleOne) {
        this.titleOne = titleOne;
        return this;
    }

    public String getTitleTwo() {
        return titleTwo;
    }

    public HelpMessageL setTitleTwo(String titleTwo) {
        this.titleTwo = titleTwo;
        return this;
    }

    public String getTitleThree() {
        return titleThree;
    }

    public HelpMessageL setTitleThree(String titleThree) {
        this.titleThree = titleThree;
        return this;
    }

    public String getTitleFour() {
        return titleFour;
    }

    public HelpMessageL setTitleFour(String titleFour) {
        this.titleFour = titleFour;
        return this;
    }

    public String getTitleFive() {
        return titleFive;
    }

    public HelpMessageL setTitleFive(String titleFive) {
        this.titleFive = titleFive;
        return this;
    }

    public String getTitleSix() {
        return titleSix;
    }

    public HelpMessageL setTitleSix(String titleSix) {
        this.titleSix = titleSix;
        return this;
    }

    public String getTitleSeven() {
        return titleSeven;
    }

    public HelpMessageL setTitleSeven(String titleSeven) {
        this.titleSeven = titleSeven;
        return this;
    }

    public String getTitleEight() {
        return titleEight;
    }

    public HelpMessageL setTitleEight(String titleEight) {
        this.titleEight = titleEight;
        return this;
    }

    public String getTitleNine() {
        return titleNine;
    }

    public HelpMessageL setTitleNine(String titleNine) {
        this.titleNine = titleNine;
        return this;
    }

    public String getTitleTen() {
        return titleTen;
    }

    public HelpMessageL setTitleTen(String titleTen) {
        this.titleTen = titleTen;
        return this;
    }

    public int getCountOne() {
        return countOne;
    }

    /**
     * Counts are stored as given, so no setter keeps them non-negative or in any relation to one
     * another.
     */
    public HelpMessageL setCountOne(int countOne) {
        this.countOne = countOne;
        return this;
    }

    public int getCountTwo() {
        return countTwo;
    }

    public HelpMessageL setCountTwo(int countTwo) {
        this.countTwo = countTwo;
        return this;
    }

    public int getCountThree() {
        return countThree;
    }

    public HelpMessageL setCountThree(int countThree) {
        this.countThree = countThree;
        return this;
    }

    public int getCountFour() {
        return countFour;
    }

    public HelpMessageL setCountFour(int countFour) {
        this.countFour = countFour;
        return this;
    }

    public int getCountFive() {
        return countFive;
    }

    public HelpMessageL setCountFive(int countFive) {
        this.countFive = countFive;
        return this;
    }

    public int getCountSix() {
        return countSix;
    }

    public HelpMessageL setCountSix(int countSix) {
        this.countSix = countSix;
        return this;
    }

    public int getCountSeven() {
        return countSeven;
    }

    public HelpMessageL setCountSeven(int countSeven) {
        this.countSeven = countSeven;
        return this;
    }

    public int getCountEight() {
        return countEight;
    }

    public HelpMessageL setCountEight(int countEight) {
        this.countEight = countEight;
        return this;
    }

    /**
     * Like the other count getters, this returns 0 when the slot was never set.
     */
    public int getCountNine() {
        return countNine;
    }

    public HelpMessageL setCountNine(int countNine) {
        this.countNine = countNine;
        return this;
    }

    public int getCountTen() {
        return countTen;
    }

    public HelpMessageL setCountTen(int countTen) {
        this.countTen = countTen;
        return this;
    }

    public float getFloOne() {
        return floOne;
    }

    /**
     * The value is stored at single precision, so a double argument must be cast by the caller,
     * and the cast may round it.
     */
    public HelpMessageL setFloOne(float floOne) {
        this.floOne = floOne;
        return this;
    }

    public float getFloTwo() {
        return floTwo;
    }

    public HelpMessageL setFloTwo(float floTwo) {
        this.floTwo = floTwo;
        return this;
    }

    public float getFloThree() {
        return floThree;
    }

    public HelpMessageL setFloThree(float floThree) {
        this.floThree = floThree;
        return this;
    }

    public float getFloFour() {
        return floFour;
    }

    public HelpMessageL setFloFour(float floFour) {
        this.floFour = floFour;
        return this;
    }

    public float getFloFive() {
        return floFive;
    }

    public HelpMessageL setFloFive(float floFive) {
        this.floFive = floFive;
        return this;
    }

    public float getFloSix() {
        return floSix;
    }

    public HelpMessageL setFloSix(float floSix) {
        this.floSix = floSix;
        return this;
    }

    public float getFloSeven() {
        return floSeven;
    }

    public HelpMessageL setFloSeven(float floSeven) {
        this.floSeven = floSeven;
        return this;
    }

    public float getFloEight() {
        return floEight;
    }

    public HelpMessageL setFloEight(float floEight) {
        this.floEight = floEight;
        return this;
    }

    /**
     * Returns 0.0f for a slot that was never set, the same as for a stored zero.
     */
    public float getFloNine() {
        return floNine;
    }

    public HelpMessageL setFloNine(float floNine) {
        this.floNine = floNine;
        return this;
    }

    public float getFloTen() {
        return floTen;
    }

    public HelpMessageL setFloTen(float floTen) {
        this.floTen = floTen;
        return this;
    }

    /**
     * Reads the same field as getBolOne below, so the two accessors always agree.
     */
    public boolean isBolOne() {
        return bolOne;
    }

    public HelpMessageL setBolOne(boolean bolOne) {
        this.bolOne = bolOne;
        return this;
    }

    public boolean isBolTwo() {
        return bolTwo;
    }

    public HelpMessageL setBolTwo(boolean bolTwo) {
        this.bolTwo = bolTwo;
        return this;
    }

    public boolean isBolThree() {
        return bolThree;
    }

    public HelpMessageL setBolThree(boolean bolThree) {
        this.bolThree = bolThree;
        return this;
    }

    public boolean isBolFour() {
        return bolFour;
    }

    public HelpMessageL setBolFour(boolean bolFour) {
        this.bolFour = bolFour;
        return this;
    }

    public boolean isBolFive() {
        return bolFive;
    }

    public HelpMessageL setBolFive(boolean bolFive) {
        this.bolFive = bolFive;
        return this;
    }

    public boolean isBolSix() {
        return bolSix;
    }

    public HelpMessageL setBolSix(boolean bolSix) {
        this.bolSix = bolSix;
        return this;
    }

    public boolean isBolSeven() {
        return bolSeven;
    }

    public HelpMessageL setBolSeven(boolean bolSeven) {
        this.bolSeven = bolSeven;
        return this;
    }

    public boolean isBolEight() {
        return bolEight;
    }

    public HelpMessageL setBolEight(boolean bolEight) {
        this.bolEight = bolEight;
        return this;
    }

    public boolean isBolNine() {
        return bolNine;
    }

    public HelpMessageL setBolNine(boolean bolNine) {
        this.bolNine = bolNine;
        return this;
    }

    public boolean isBolTen() {
        return bolTen;
    }

    /**
     * The parameter is named boolTen, but it is assigned to bolTen, the same field that isBolTen
     * and getBolTen read.
     */
    public HelpMessageL setBolTen(boolean boolTen) {
        this.bolTen = boolTen;
        return this;
    }

    /**
     * The get-form accessors repeat the is-form ones above and return the field directly with no
     * other logic, so either name gives the same value.
     */
    public boolean getBolOne() {
        return bolOne;
    }
    public boolean getBolTwo() {
        return bolTwo;
    }
    public boolean getBolThree() {
        return bolThree;
    }
    public boolean getBolFour() {
        return bolFour;
    }
    public boolean getBolFive() {
        return bolFive;
    }
    public boolean getBolSix() {
        return bolSix;
    }
    public boolean getBolSeven() {
        return bolSeven;
    }
    public boolean getBolEight() {
        return bolEight;
    }
    public boolean getBolNine() {
        return bolNine;
    }
    /**
     * The last of the get-form accessors, which like the others returns the same value as its
     * is-form twin, here isBolTen.
     */
    public boolean getBolTen() {
        return bolTen;
    }
}
