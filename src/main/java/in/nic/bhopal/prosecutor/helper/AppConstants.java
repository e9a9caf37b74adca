/*
 * Central table of endpoint and page addresses held as static strings. Most are built by appending
 * a path to the base host in live, covering plain handlers, web-service methods and public pages.
 * A few are written out in full with their own host. Several end in a query fragment so that a
 * caller can append a value directly.
 */
package in.nic.bhopal.prosecutor.helper;

public class AppConstants {
    /**
     * Final and written out in full rather than derived from live, so it keeps its own host prefix
     * and cannot be reassigned.
     */
    public static final String APPLICATION_FORMAT = "https://www.eprosecution.mp.gov.in/Portal/Public/ViewApplication.ashx";
    /**
     * Base host for most entries below. Those fields are concatenated once, during class
     * initialization, so assigning a new value to live later leaves every URL already built
     * unchanged.
     */
    public static String live = "https://eprosecution.mp.gov.in";
    public static String CIRCULARS_URL = live + "/MobileApp/Handler/GetGirculars.ashx";
    public static String ORDERS_URL = live + "/MobileApp/Handler/GetOrders.ashx";
    public static String TENDERS_URL = live + "/MobileApp/Handler/GetTenders.ashx";
    public static String EVENT_URL = live + "/MobileApp/Handler/GetEvents.ashx";
    public static String TRAINING_URL = live + "/Portal/Public/AllSchemes.aspx";
    public static String NOTICES_URL = live + "/MobileApp/Handler/GetNotices.ashx";
    /**
     * Ends with a question mark so the caller's query string can be appended directly.
     */
    public static String LOGIN_URL = live + "/MobileApp/Handler/Login.ashx?";
    public static String USER_PROFILE = live + "/MobileApp/Handler/GetProfile.ashx";
    public static String BIRTHDAY_URL = live + "/mobileapp/handler/GetBirthdays.ashx";
    public static String CASES_URL = live + "/mobileapp/handler/GetCasesByDate.ashx";
    /**
     * This and the other ApplicationServices.asmx entries share one service path and differ only
     * in the trailing method name.
     */
    public static String STATUS_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/GetCaseTypes";
    public static String ALL_JUDGEMENTS_URL = live + "/Portal/Public/AllJudgements.aspx";
    public static String ALL_AMMENDMENTS_URL = live + "/Portal/Public/AllAmendments.aspx";

    public static String COURT_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/GetPODailyReportingDetailsByDate";
    public static String GET_DATES_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/GetReportingDate";
    public static String REGISTER_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/DailyDiaryReportingInsert";
    public static String REGISTER_URL_LATEST = live + "/MobileApp/WebServices/ApplicationServices.asmx/DailyDiaryReportingInsertLatest";
    public static String CHECK_REGISTRATION_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/CheckStatusByUserID";
    public static String CASES_BY_COURT_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/GetReportingDetailsByCourtIDAndRepDate";
    public static String UPDATE_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/DailyDiaryReportingUpdate";
    public static String UPDATE_URL_LATEST = live + "/MobileApp/WebServices/ApplicationServices.asmx/DailyDiaryReportingUpdateLatest";
    public static String REGISTER_DOC_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/DailyDiaryReportingInsertPartII";
    public static String MINOR_HEADS_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/GetMinorHead";

    public static String MINOR_HEADS_RECORDS_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/GetPODailyReportingDetailsPartIIWIthDate";
    public static String Get_Part_1_Status = live + "/MobileApp/WebServices/ApplicationServices.asmx/Get_Part_1_Status";

    /**
     * Absolute address not built from live, so a change to the base host does not reach it.
     */
    public static String PO_LIST = "https://eprosecution.mp.gov.in/Mobile_Reports/List_of_Prosecution_Officers_Mobile.aspx";
    public static String NEWS_PAGE = live + "/MobileApp/Pages/News.aspx";
    public static String AWARD_PAGE = live + "/MobileApp/Pages/Award.html";
    public static final String Pride_OF_PROSECUTION_PAGE = live + "/PrideOfProsecution/default.aspx";
    public static final String Star_Prosecutors_PAGE = live + "/Star_Prosecutors/Default.aspx";
    public static final String Prosecutor_Journal_PAGE = live + "/MobileApp/Pages/The_Prosecuter.aspx";
    public static String CASE_LAWS = "https://www.eprosecution.mp.gov.in/Public/caselaws.pdf";
    public static String GET_REPORT_BY_DATE_USER_ID = live + "/MobileApp/WebServices/ApplicationServices.asmx/GetReportingDateBYUserID";
    public static String MINOR_HEADS_RECORDS_UPDATE_URL = live + "/MobileApp/WebServices/ApplicationServices.asmx/DailyDiaryReportingUpdatePartII";
    /**
     * Names its operation in an op query parameter and uses a different service path from the
     * other web-service entries.
     */
    public static String UPLOAD_DOWNLOAD_USER_DETAILS = live + "/webservices/mobileapp.asmx?op=InsertDownloadDetails";
    /**
     * Ends at the ID parameter name, so whatever the caller appends follows it directly.
     */
    public static String OPEN_PDF_LINK = live + "/MobileApp/Pages/FileViewer.aspx?ID";
    /**
     * Ends with UserId= so that a user id is appended to form the page address; Part 2 below
     * follows the same pattern.
     */
    public static String DAILY_DIARY_REPORTING_PART1 = live + "/Public/DailyDiaryReportingPart1forMobile.aspx?UserId=";
    public static String DAILY_DIARY_REPORTING_PART2 = live + "/Public/DailyDiaryReportingPart2forMobile.aspx?UserId=";

    /**
     * Points at a separate host entirely and is not derived from live.
     */
    public static String KeyGetWelcomeMessage = "http://panchparmeshwar.mp.gov.in/WebService/WebServiceMobile.asmx/Get_Notification";
    public static String DownloadManualUrl = "https://www.eprosecution.mp.gov.in/Public/PublicPDF/MobileAppUserManual.pdf";

    /**
     * These three are final, and their names match constants of EnumUtil.ApiTask.
     */
    public static final String Fill_Activity = live + "/MobileApp/WebServices/ApplicationServices.asmx/Fill_Activity";
    public static final String Get_Daily_Diary_Reporting_Part_2 = live + "/MobileApp/WebServices/ApplicationServices.asmx/Get_Daily_Diary_Reporting_Part_2";
    public static final String Get_Daily_Diary_Reporting_Part_1 = live + "/MobileApp/WebServices/ApplicationServices.asmx/Get_Daily_Diary_Reporting_Part_1";
}
