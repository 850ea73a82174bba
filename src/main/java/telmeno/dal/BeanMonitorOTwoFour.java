/*
 * Holds five text values named max, min, pass, units and value in a mutable object whose setters
 * each return the same instance, so a caller can fill it in one chained expression such as new
 * BeanMonitorOTwoFour().setMin(a).setMax(b). Every field is null after the empty constructor and
 * stays so until set.
 */
package telmeno.dal;

public class BeanMonitorOTwoFour {
    private String max;
    private String min;
    private String pass;
    private String units;
    private String value;

    public BeanMonitorOTwoFour() {
    }

    public String getMin() {
        return this.min;
    }

    public BeanMonitorOTwoFour setMin(String min) {
        this.min = min;
        return this;
    }

    public String getValue() {
        return this.value;
    }

    public BeanMonitorOTwoFour setValue(String value) {
        this.value = value;
        return this;
    }

    public String getMax() {
        return this.max;
    }

    public BeanMonitorOTwoFour setMax(String max) {
        this.max = max;
        return this;
    }

    public String getUnits() {
        return this.units;
    }

    public BeanMonitorOTwoFour setUnits(String units) {
        this.units = units;
        return this;
    }

    public String getPass() {
        return this.pass;
    }

    public BeanMonitorOTwoFour setPass(String pass) {
        this.pass = pass;
        return this;
    }
}
