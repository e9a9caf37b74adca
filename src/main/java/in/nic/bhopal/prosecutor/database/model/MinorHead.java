/*
 * Holds a head id and name; both fields are public, so callers can read or set them directly as
 * well as through the accessors.
 */
package in.nic.bhopal.prosecutor.database.model;

public class MinorHead {
    public int headID;

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public int getHeadID() {
        return headID;
    }

    public void setHeadID(int headID) {
        this.headID = headID;
    }

    public String headName;
}
