/*
 * Holds one TRANSMISS_L row for TransmissLDao: a nullable id plus two int values, pid and vehicle,
 * with setters that can be chained.
 */
package telmeno.dal;

public class TransmissL {
    /**
     * Null until the row is inserted, when TransmissLDao writes the generated row id back.
     */
    private Long id;
    private int pid;
    private int vehicle;

    public TransmissL(Long id, int pid, int vehicle) {
        this.id = id;
        this.pid = pid;
        this.vehicle = vehicle;
    }

    public TransmissL() {
    }

    public Long getId() {
        return this.id;
    }

    public TransmissL setId(Long id) {
        this.id = id;
        return this;
    }

    public int getPid() {
        return this.pid;
    }

    public TransmissL setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public int getVehicle() {
        return this.vehicle;
    }

    public TransmissL setVehicle(int vehicle) {
        this.vehicle = vehicle;
        return this;
    }

}
