/*
 * Holds the values for one entry in a message list: an id, a messageType, a subNumber count, top
 * and bottom title strings and a pointShowState int. Every setter returns this, so several fields
 * can be set in one chained expression.
 */
package telmeno.dal;

public class BeanHelpMessageMainShow {
    private int id;
    private int messageType;
    /**
     * A primitive int, 0 until setSubNumber is called.
     */
    private int subNumber;
    private String titleTop;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int pointShowState;
    private String titleBottom;

    public int getMessageType() {
        return messageType;
    }

    public BeanHelpMessageMainShow setMessageType(int messageType) {
        this.messageType = messageType;
        return this;
    }

    public int getSubNumber() {
        return subNumber;
    }

    public BeanHelpMessageMainShow setSubNumber(int subNumber) {
        this.subNumber = subNumber;
        return this;
    }

    public String getTitleTop() {
        return titleTop;
    }

    public BeanHelpMessageMainShow setTitleTop(String titleTop) {
        this.titleTop = titleTop;
        return this;
    }

    public String getTitleBottom() {
        return titleBottom;
    }

    public BeanHelpMessageMainShow setTitleBottom(String titleBottom) {
        this.titleBottom = titleBottom;
        return this;
    }


    public int getPointShowState() {
        return pointShowState;
    }

    public BeanHelpMessageMainShow setPointShowState(int pointShowState) {
        this.pointShowState = pointShowState;
        return this;
    }

    public int getId() {
        return id;
    }

    public BeanHelpMessageMainShow setId(int id) {
        this.id = id;
        return this;
    }
}
