/*
 * Holds an activity id and name together with a court type id; toString returns only the name, so
 * any list that shows objects through toString displays just that text.
 */
package in.nic.bhopal.prosecutor.database.model;

public class Activities {

    private int ActivitiesID;
    public int getCourtTypeID() {
        return CourtTypeID;
    }

    public void setCourtTypeID(int courtTypeID) {
        CourtTypeID = courtTypeID;
    }

    private int CourtTypeID;
    public Activities(){}
    /**
     * Leaves CourtTypeID at its default of 0 until setCourtTypeID is called.
     */
    public Activities(int id, String name){
        this.ActivitiesID = id;
        this.Activities = name;
    }
    public int getActivitiesID() {
        return ActivitiesID;
    }

    public void setActivitiesID(int activitiesID) {
        ActivitiesID = activitiesID;
    }

    public String getActivities() {
        return Activities;
    }

    public void setActivities(String activities) {
        Activities = activities;
    }

    private  String Activities;

    /**
     * Returns null when no name has been set, for example after the no-argument constructor.
     */
    public  String toString(){
        return Activities;
    }

}
