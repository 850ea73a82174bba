/*
 * Keeps a saved name and address, a user-written flag and uesrInputName together in one object
 * whose setters return it for chaining.
 */
package telmeno.dal;

public class BeanUserBtName {

    private String saveBtName;
    private String saveBtAddress;
    private boolean isUserWrite;
    private String uesrInputName;


    public String getSaveBtName() {
        return saveBtName;
    }

    public BeanUserBtName setSaveBtName(String saveBtName) {
        this.saveBtName = saveBtName;
        return this;
    }

    public String getSaveBtAddress() {
        return saveBtAddress;
    }

    public BeanUserBtName setSaveBtAddress(String saveBtAddress) {
        this.saveBtAddress = saveBtAddress;
        return this;
    }

    /**
     * The getter and setter drop the is prefix of the field, so isUserWrite() reads it and
     * setUserWrite writes it; it is false until set.
     */
    public boolean isUserWrite() {
        return isUserWrite;
    }

    public BeanUserBtName setUserWrite(boolean userWrite) {
        isUserWrite = userWrite;
        return this;
    }

    public String getUesrInputName() {
        return uesrInputName;
    }

    public BeanUserBtName setUesrInputName(String uesrInputName) {
        this.uesrInputName = uesrInputName;
        return this;
    }
}
