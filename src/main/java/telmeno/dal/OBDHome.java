package telmeno.dal;

/**
 * One item of the home grid and of the home-menu settings lists. position is the item's module
 * number as stored in the saved item order, not its place in the list.
 */
public class OBDHome {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
