package telmeno.dal;

/**
 * A member-server reply (cmd 100 to 111, 201, 210, 400, upload.do), parsed by Gson. Each command
 * fills only its own fields; the rest keep their defaults (null or 0).
 */
public class BeanMemberAll extends NetBaseBean {
    /**
     * The member's name (cmd 103), or the stored file name (upload.do).
     */
    private String name;
    private int sex;
    private String address;
    private int points;
    /**
     * The points after the daily sign-in (cmd 106).
     */
    private int bonusPoints;
    /**
     * The new order (cmd 109), paid with cmd 111.
     */
    private int orderId;
    /**
     * 1 when the app may report a data anomaly (cmd 210).
     */
    private int isAllowed;
    /**
     * The tutorial video address (cmd 400).
     */
    private String videoUrl;
    /**
     * The new feedback ticket (cmd 201).
     */
    private int id;

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public int getPoints() {
        return points;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getIsAllowed() {
        return isAllowed;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getId() {
        return id;
    }
}
