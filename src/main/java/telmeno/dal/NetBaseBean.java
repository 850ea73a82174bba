package telmeno.dal;

/**
 * The part every server reply shares: the integer status and, for a verification-code request
 * (cmd 100), the code itself.
 */
public class NetBaseBean {
    private int status;
    private String code;

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }
}
