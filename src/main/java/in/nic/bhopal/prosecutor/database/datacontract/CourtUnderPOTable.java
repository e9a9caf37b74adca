/*
 * Names a two-column SQLite table and builds its CREATE TABLE statement from those same constants.
 */
package in.nic.bhopal.prosecutor.database.datacontract;

public abstract class CourtUnderPOTable {

    public static final String TABLE_NAME = "CourtUnderPO";

    public static final String Id = "Id" ;
    public static final String CourtType_E = "CourtType_E";

    /**
     * SQLite assigns Id through AUTOINCREMENT, so inserts can leave it out; CourtType_E is the
     * only data column and holds text.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + CourtUnderPOTable.TABLE_NAME + "("
                    + CourtUnderPOTable.Id + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + CourtUnderPOTable.CourtType_E + " TEXT )";
}
