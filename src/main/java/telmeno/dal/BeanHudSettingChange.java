/*
 * Holds one set of display colour changes: a boxed mydisplayId and three int colours, for title,
 * value and units. Every setter returns this, so calls can be chained.
 */
package telmeno.dal;

public class BeanHudSettingChange {
    /**
     * A boxed Long, so it can be null, and unboxing it into a long would throw a
     * NullPointerException.
     */
    private Long mydisplayId;
    /**
     * Each colour is a plain int and reads 0 until its setter is called.
     */
    private int titleColor;
    private int valueColor;
    private int unitsColor;
    public Long getMydisplayId() {
        return mydisplayId;
    }

    public BeanHudSettingChange setMydisplayId(Long mydisplayId) {
        this.mydisplayId = mydisplayId;
        return this;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public BeanHudSettingChange setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public int getValueColor() {
        return valueColor;
    }

    public BeanHudSettingChange setValueColor(int valueColor) {
        this.valueColor = valueColor;
        return this;
    }

    public int getUnitsColor() {
        return unitsColor;
    }

    public BeanHudSettingChange setUnitsColor(int unitsColor) {
        this.unitsColor = unitsColor;
        return this;
    }
}
