/*
 * Describes one vehicle by its carName and vin text plus a currentCar flag, which starts false;
 * every setter returns the instance so fields can be set in one chained call.
 */
package telmeno.dal;

public class BeanVehicle {

    private String carName;
    private boolean currentCar;
    private String vin;

    public String getCarName() {
        return this.carName;
    }

    public BeanVehicle setCarName(String carName) {
        this.carName = carName;
        return this;
    }

    public String getVin() {
        return this.vin;
    }

    public BeanVehicle setVin(String vin) {
        this.vin = vin;
        return this;
    }

    public boolean getCurrentCar() {
        return this.currentCar;
    }

    public BeanVehicle setCurrentCar(boolean currentCar) {
        this.currentCar = currentCar;
        return this;
    }
}
