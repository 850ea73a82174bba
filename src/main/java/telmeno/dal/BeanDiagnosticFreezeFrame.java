package telmeno.dal;

/**
 * One two-line row of the diagnostic report lists: upData is the item name shown on top and
 * bottomData its value below. pid is the item's PID where known, 0 otherwise. Setters return this
 * for chaining.
 */
public class BeanDiagnosticFreezeFrame {
    private String upData;
    private String bottomData;
    private int pid;

    public String getUpData() {
        return upData;
    }

    public BeanDiagnosticFreezeFrame setUpData(String upData) {
        this.upData = upData;
        return this;
    }

    public String getBottomData() {
        return bottomData;
    }

    public BeanDiagnosticFreezeFrame setBottomData(String bottomData) {
        this.bottomData = bottomData;
        return this;
    }

    public int getPid() {
        return pid;
    }

    public BeanDiagnosticFreezeFrame setPid(int pid) {
        this.pid = pid;
        return this;
    }
}
