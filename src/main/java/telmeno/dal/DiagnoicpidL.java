/*
 * Holds one row of the DIAGNOICPID_L table mapped by DiagnoicpidLDao: a nullable id key plus the
 * pid and vehicle ints.
 */
package telmeno.dal;

public class DiagnoicpidL {
    private Long id;

    private int pid;

    private int vehicle;


    public DiagnoicpidL(Long id, int pid, int vehicle) {
        this.id = id;
        this.pid = pid;
        this.vehicle = vehicle;
    }

    public DiagnoicpidL() {
    }

    public int getPid() {
        return this.pid;
    }

    public DiagnoicpidL setPid(int pid) {
        this.pid = pid;
        return this;
    }

    public int getVehicle() {
        return this.vehicle;
    }

    /**
     * Returns void, unlike setPid and setId, so it cannot be followed by another setter in a
     * chain.
     */
    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public Long getId() {
        return this.id;
    }

    public DiagnoicpidL setId(Long id) {
        this.id = id;
        return this;
    }

}
