/*
 * Mutable record with a Long id, an int result and seven text fields, filled through setters that
 * each return the instance so calls can be chained. No field is checked or converted: whatever
 * string or number a caller passes is stored and returned unchanged.
 */
package telmeno.dal;

public class BeanMonitorsOTwo {
    private String content;
    private String detail;
    /**
     * Boxed Long, so it reads null until setId is called, unlike result, which starts at 0.
     */
    private Long id;
    /**
     * Held as a String, not a boolean, so any text, including null, can be stored here.
     */
    private String isTrue;
    private String max;
    private String min;
    /**
     * Kept apart from min; each has its own getter and setter and neither is derived from the
     * other.
     */
    private String minn;
    private String units;
    private int result;

    public BeanMonitorsOTwo() {
    }

    public Long getId() {
        return this.id;
    }

    public BeanMonitorsOTwo setId(Long id) {
        this.id = id;
        return this;
    }

    public int getResult() {
        return this.result;
    }

    public BeanMonitorsOTwo setResult(int result) {
        this.result = result;
        return this;
    }

    public String getContent() {
        return this.content;
    }

    public BeanMonitorsOTwo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getUnits() {
        return this.units;
    }

    public BeanMonitorsOTwo setUnits(String units) {
        this.units = units;
        return this;
    }

    public String getDetail() {
        return this.detail;
    }

    public BeanMonitorsOTwo setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public String getMin() {
        return this.min;
    }

    public BeanMonitorsOTwo setMin(String min) {
        this.min = min;
        return this;
    }

    public String getMinn() {
        return this.minn;
    }

    public BeanMonitorsOTwo setMinn(String minn) {
        this.minn = minn;
        return this;
    }

    public String getMax() {
        return this.max;
    }

    public BeanMonitorsOTwo setMax(String max) {
        this.max = max;
        return this;
    }

    public String getIsTrue() {
        return this.isTrue;
    }

    public BeanMonitorsOTwo setIsTrue(String isTrue) {
        this.isTrue = isTrue;
        return this;
    }
}
