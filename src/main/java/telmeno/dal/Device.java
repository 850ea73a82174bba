package telmeno.dal;

/**
 * An adapter shown in the device lists and handed to HomeManager.connectDevice: its name, its
 * address (deviceId) and its connection type.
 */
public class Device {
    private String name;
    private String deviceId;
    private int type;

    public Device(String name, String deviceId, int type) {
        this.name = name;
        this.deviceId = deviceId;
        this.type = type;
    }

    public Device() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
