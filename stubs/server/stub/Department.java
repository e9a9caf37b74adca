package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.*;
import java.util.*;

import javax.imageio.ImageIO;

/**
 * The rules of the stand-in for the department's server used by the app's tests (started by
 * DepartmentServer.start()). Every answer is computed from the seed (stubs/seed.json) and from the
 * in-memory tables of what the app has registered: DayStatus, PartOne, PartTwo, DownloadDetails.
 */
final class Department {

    /** An answer: status code, content type, body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final List<String> TABLES = Arrays.asList("DayStatus", "PartOne", "PartTwo", "DownloadDetails");
    private static final String ASMX = "/mobileapp/webservices/applicationservices.asmx/";
    private static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("d/M/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Seed seed;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    Department() { reset(); }

    synchronized void reset() {
        seed = Seed.load();
        tables.clear();
        for (String table : TABLES) tables.put(table, new ArrayList<Map<String, String>>());
    }

    synchronized List<Map<String, String>> stored(String table) {
        if (!tables.containsKey(table)) throw new IllegalArgumentException("No table " + table + "; tables: " + TABLES);
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) copy.add(caseless(row));
        return copy;
    }

    synchronized Reply handle(String rawPath, String rawQuery, String form) throws IOException {
        String path = nz(rawPath).toLowerCase(Locale.ROOT).replace(ASMX, "asmx/");
        if (path.equals("/mobileapp/handler/login.ashx")) return login(rawQuery);
        Map<String, String> p = params(rawQuery);
        p.putAll(params(form));
        switch (path) {
            case "/webservice/webservicemobile.asmx/get_notification": return notification(p);
            case "/mobileapp/handler/getprofile.ashx": return profile(p);
            case "/mobileapp/handler/getcasesbydate.ashx": return casesOfToday(p);
            case "/mobileapp/handler/getbirthdays.ashx": return birthdays();
            case "/mobileapp/handler/getgirculars.ashx": return rows(seed.list("Circulars"));
            case "/mobileapp/handler/getorders.ashx": return rows(seed.list("Orders"));
            case "/mobileapp/handler/getevents.ashx": return rows(seed.list("Events"));
            case "/mobileapp/handler/getnotices.ashx": return rows(seed.list("Notices"));
            case "/mobileapp/handler/gettenders.ashx": return rows(seed.list("Tenders"));
            case "/webservices/mobileapp.asmx":
                if ("InsertDownloadDetails".equalsIgnoreCase(p.get("op"))) return downloadDetails(p);
                break;
            case "asmx/fill_activity": return activities(p);
            case "asmx/getreportingdate": return reportingDates();
            case "asmx/getreportingdatebyuserid": return dayStatusOf(p);
            case "asmx/dailydiaryreportinginsertlatest": return insertPartOne(p);
            case "asmx/getpodailyreportingdetailsbydate": return courts(p);
            case "asmx/getreportingdetailsbycourtidandrepdate": return casesOfCourt(p);
            case "asmx/dailydiaryreportingupdatelatest": return updatePartOne(p);
            case "asmx/get_part_1_status":
                boolean registered = dayStatus(p.get("UserID"), date(p.get("Date"))) != null;
                return success(list(row("Part_1_Registered", registered)));
            case "asmx/getminorhead": return success(seed.minorHeads);
            case "asmx/dailydiaryreportinginsertpartii": return insertPartTwo(p);
            case "asmx/dailydiaryreportingupdatepartii": return updatePartTwo(p);
            case "asmx/getpodailyreportingdetailspartiiwithdate": return partTwoRecords(p);
            case "asmx/get_daily_diary_reporting_part_1": return reportPartOne(p);
            case "asmx/get_daily_diary_reporting_part_2": return reportPartTwo(p);
            default: break;
        }
        for (Map.Entry<String, String> doc : seed.documents.entrySet()) {
            if (doc.getKey().equalsIgnoreCase(path)) return new Reply(200, "application/pdf", pdf(doc.getValue()));
        }
        for (Map<String, String> notice : seed.welcome) {
            if (URI.create(notice.get("Media")).getPath().equalsIgnoreCase(path)) {
                return new Reply(200, "image/png", png(notice.get("Colour")));
            }
        }
        return reply(404, "text/plain", "Not found: " + rawPath);
    }

    // ---- public pages and sign-in ----

    private Reply notification(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> n : seed.welcome) {
            if (!n.get("ApplicationId").equals(nz(p.get("ApplicationId")).trim())) continue;
            rows.add(row("Title", n.get("Title"), "Contents", n.get("Contents"), "Media", n.get("Media"),
                    "Signature", n.get("Signature"), "FromDtae", n.get("FromDtae")));
        }
        return rows.isEmpty() ? noRecord() : success(rows);
    }

    /** The query is read raw: the app sends the URL-encoded password and the Base64 login id as it is. */
    private Reply login(String rawQuery) {
        Map<String, String> raw = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (String pair : nz(rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) raw.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Seed.Officer who = seed.officerByLogin(base64(raw.get("User")));
        String pass = decode(nz(raw.get("Passwd")));
        boolean ok = who != null && who.password.equals(pass);
        return json(row("IsAuthenticated", ok, "Message", ok ? "Login successful" : "Invalid user id or password",
                "UserId", ok ? who.userId : "", "UserName", ok ? who.name() : ""));
    }

    private Reply profile(Map<String, String> p) {
        Seed.Officer who = seed.officer(p.get("UserID"));
        if (who == null) return json(row("Result", row("response", "FAIL"), "Rows", list()));
        List<Object> courts = new ArrayList<>();
        for (Map<String, String> court : who.courts) courts.add(row("CourtType_E", court.get("CourtType_E")));
        return json(list(row("Rows", list(who.profile)), row("Rows", courts)));
    }

    private Reply birthdays() {
        LocalDate today = LocalDate.now();
        List<Object> found = new ArrayList<>();
        for (Map<String, String> person : seed.staff) {
            LocalDate dob = date(person.get("DOB"));
            if (dob != null && dob.getDayOfMonth() == today.getDayOfMonth() && dob.getMonth() == today.getMonth()) found.add(person);
        }
        return rows(found);
    }

    private Reply downloadDetails(Map<String, String> p) {
        if (blank(p.get("Name")) || blank(p.get("Mobile_No"))) return text("Name and mobile number are required");
        add("DownloadDetails", caseless(p));
        return done();
    }

    // ---- daily diary, part I ----

    private Reply activities(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Seed.Activity a : seed.activities(num(p.get("CourtTypeID")))) rows.add(row("ActivitiesID", a.id, "Activities", a.name));
        return rows(rows);
    }

    /** The dates an officer may still report for: today and the two days before, newest first. */
    private static List<LocalDate> openDates() {
        LocalDate today = LocalDate.now();
        return Arrays.asList(today, today.minusDays(1), today.minusDays(2));
    }

    private Reply reportingDates() {
        List<Object> rows = new ArrayList<>();
        for (LocalDate d : openDates()) rows.add(row("TodayDate", d.format(OUT)));
        return success(rows);
    }

    private Reply dayStatusOf(Map<String, String> p) {
        Map<String, String> day = dayStatus(p.get("UserID"), date(p.get("Date")));
        if (day == null) return noRecord();
        return success(list(row("Status", day.get("Status"), "Details", day.get("Details"))));
    }

    private Reply insertPartOne(Map<String, String> p) {
        String user = p.get("UserID");
        LocalDate day = date(p.get("RepDate"));
        int status = num(p.get("Status"));
        if (seed.officer(user) == null) return text("Unknown user");
        if (!openDates().contains(day)) return text("Reporting date is not open");
        if (status < 1) return text("Please select status");
        Map<String, String> known = dayStatus(user, day);
        if (known != null && num(known.get("Status")) != status) return text("Another status is already registered for this date");
        String details = nz(p.get("Details")).trim();
        if (details.equalsIgnoreCase("Nill")) details = "";
        if (known == null) {
            Map<String, String> row = caseless(Collections.<String, String>emptyMap());
            row.put("UserID", user);
            row.put("RepDate", p.get("RepDate"));
            row.put("Status", p.get("Status"));
            row.put("Details", details);
            add("DayStatus", row);
        } else if (!details.isEmpty()) {
            known.put("Details", details);
        }
        if (status == 1 && !blank(p.get("CourtTypeID")) && !p.get("CourtTypeID").trim().equals("0")) {
            add("PartOne", caseless(p));
        }
        return done();
    }

    private Reply courts(Map<String, String> p) {
        Seed.Officer who = seed.officer(p.get("UserID"));
        if (who == null) return text("No courts found");
        List<Map<String, String>> entries = entries("PartOne", who.userId, date(p.get("Date")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> court : who.courts) {
            int cases = 0, pw = 0, dw = 0;
            for (Map<String, String> e : entries) {
                if (!court.get("CourtTypeID").equals(nz(e.get("CourtTypeID")).trim())) continue;
                cases++;
                pw += num(e.get("PW"));
                dw += num(e.get("DW"));
            }
            rows.add(row("CourtTypeID", court.get("CourtTypeID"), "CourtType_E", court.get("CourtType_E"),
                    "NoOfCases", "" + cases, "PremiseID", court.get("PremiseID"), "TotalPW", "" + pw,
                    "TotalDW", "" + dw, "Rep_Date", nz(p.get("Date"))));
        }
        return success(rows);
    }

    private Reply casesOfCourt(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> e : entries("PartOne", p.get("UserID"), date(p.get("Rep_Date")))) {
            if (!nz(e.get("CourtTypeID")).trim().equals(nz(p.get("CourtID")).trim())) continue;
            rows.add(row("ID", e.get("ID"), "DW", nz(e.get("DW")), "PW", nz(e.get("PW")),
                    "NextHearingDate", nz(e.get("NextHearing")), "accused", nz(e.get("Accused")),
                    "description", nz(e.get("Description")), "fromDate", nz(e.get("LeaveFrom")),
                    "toDate", nz(e.get("LeaveTo")), "remark", nz(e.get("Remark")),
                    "judgeRemark", nz(e.get("JudgeLeaveRemark")), "nameDesignation", nz(e.get("NameOrDesignation")),
                    "number", nz(e.get("Number")), "RepDate", date(e.get("RepDate")).format(OUT),
                    "CaseNumber", nz(e.get("CaseNumber")), "ActivityID", nz(e.get("ActivityID")),
                    "CaseType", nz(e.get("CaseTypeID")), "WitnessName", nz(e.get("WitnessName"))));
        }
        return success(rows);
    }

    private Reply updatePartOne(Map<String, String> p) {
        Map<String, String> entry = byId("PartOne", p.get("DetailsID"));
        if (entry == null) return text("Record not found");
        for (String key : Arrays.asList("CaseTypeID", "ActivityID", "CaseNumber", "PW", "DW", "Accused")) {
            if (p.containsKey(key)) entry.put(key, p.get(key));
        }
        if (p.containsKey("NextHearingDate")) entry.put("NextHearing", p.get("NextHearingDate"));
        return done();
    }

    /** Part I entries of the officer whose next hearing is today. */
    private Reply casesOfToday(Map<String, String> p) {
        Seed.Officer who = seed.officer(p.get("UserID"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> e : tables.get("PartOne")) {
            if (who == null || !who.userId.equals(e.get("UserID"))) continue;
            if (!LocalDate.now().equals(date(e.get("NextHearing")))) continue;
            rows.add(row("Activities", seed.activityName(e.get("CourtTypeID"), e.get("ActivityID")),
                    "CaseNumber", nz(e.get("CaseNumber")), "CaseType", seed.caseTypeName(e.get("CaseTypeID")),
                    "CourtType", who.courtName(e.get("CourtTypeID")), "DW", nz(e.get("DW")), "PW", nz(e.get("PW")),
                    "Rep_Date", date(e.get("RepDate")) + "T00:00:00"));
        }
        return rows(rows);
    }

    // ---- daily diary, part II ----

    private Reply insertPartTwo(Map<String, String> p) {
        if (seed.officer(p.get("UserID")) == null) return text("Unknown user");
        if (!openDates().contains(date(p.get("RepDate")))) return text("Reporting date is not open");
        String wrong = wrongWork(p.get("MinorHeadeId"), p.get("Number"));
        if (wrong != null) return text(wrong);
        add("PartTwo", caseless(p));
        return done();
    }

    private Reply updatePartTwo(Map<String, String> p) {
        Map<String, String> record = byId("PartTwo", p.get("ID"));
        if (record == null) return text("Record not found");
        String wrong = wrongWork(p.get("MinorHeadeID"), p.get("Number"));
        if (wrong != null) return text(wrong);
        record.put("MinorHeadeId", p.get("MinorHeadeID").trim());
        record.put("Number", p.get("Number").trim());
        record.put("Activity_Detail", nz(p.get("Activity_Detail")));
        return done();
    }

    private String wrongWork(String head, String number) {
        if (seed.head(head) == null) return "Unknown documentation work";
        if (!nz(number).trim().matches("\\d+")) return "Please enter a number";
        return null;
    }

    private Reply partTwoRecords(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : entries("PartTwo", p.get("UserID"), date(p.get("Date")))) {
            Seed.Head head = seed.head(r.get("MinorHeadeId"));
            rows.add(row("ID", r.get("ID"), "Activity_Details", nz(r.get("Activity_Detail")), "Number", r.get("Number"),
                    "Head_Name", head.HeadName, "Minor_Head_ID", head.HeadID));
        }
        return rows.isEmpty() ? noRecord() : success(rows);
    }

    // ---- reports ----

    /** One row per part I entry, and one per day status with no part I entries (Activities: its details). */
    private Reply reportPartOne(Map<String, String> p) {
        Seed.Officer who = seed.officer(p.get("UserID"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> e : tables.get("PartOne")) {
            LocalDate d = date(e.get("RepDate"));
            if (who == null || !who.userId.equals(e.get("UserID")) || !inPeriod(d, p)) continue;
            rows.add(row("Status", seed.statusName(e.get("Status")),
                    "Activities", seed.activityName(e.get("CourtTypeID"), e.get("ActivityID")),
                    "DW", nz(e.get("DW")), "PW", nz(e.get("PW")), "Case_Number", nz(e.get("CaseNumber")),
                    "accused", nz(e.get("Accused")), "Court_Type_E", who.courtName(e.get("CourtTypeID")),
                    "Case_Type", seed.caseTypeName(e.get("CaseTypeID")), "Date", d.format(OUT)));
        }
        for (Map<String, String> s : tables.get("DayStatus")) {
            LocalDate d = date(s.get("RepDate"));
            if (who == null || !who.userId.equals(s.get("UserID")) || !inPeriod(d, p)) continue;
            if (!entries("PartOne", who.userId, d).isEmpty()) continue;
            rows.add(row("Status", seed.statusName(s.get("Status")), "Activities", s.get("Details"), "DW", "",
                    "PW", "", "Case_Number", "", "accused", "", "Court_Type_E", "", "Case_Type", "", "Date", d.format(OUT)));
        }
        return rows(byDate(rows));
    }

    private Reply reportPartTwo(Map<String, String> p) {
        Seed.Officer who = seed.officer(p.get("UserID"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> r : tables.get("PartTwo")) {
            LocalDate d = date(r.get("RepDate"));
            if (who == null || !who.userId.equals(r.get("UserID")) || !inPeriod(d, p)) continue;
            Map<String, String> day = dayStatus(who.userId, d);
            rows.add(row("Status", day == null ? "" : seed.statusName(day.get("Status")),
                    "Documentation_Work_Type", seed.head(r.get("MinorHeadeId")).HeadName,
                    "Document_work_Number", r.get("Number"), "Remarks", nz(r.get("Activity_Detail")), "Date", d.format(OUT)));
        }
        return rows(byDate(rows));
    }

    /** ToDate when given (that day only), else Year and month (1-12). */
    private static boolean inPeriod(LocalDate d, Map<String, String> p) {
        if (d == null) return false;
        if (!blank(p.get("ToDate"))) return d.equals(date(p.get("ToDate")));
        return d.getYear() == num(p.get("Year")) && d.getMonthValue() == num(p.get("month"));
    }

    private static List<Map<String, Object>> byDate(List<Map<String, Object>> rows) {
        Collections.sort(rows, (a, b) -> date((String) a.get("Date")).compareTo(date((String) b.get("Date"))));
        return rows;
    }

    // ---- tables ----

    private void add(String table, Map<String, String> row) {
        List<Map<String, String>> rows = tables.get(table);
        row.put("ID", String.valueOf(rows.size() + 1));
        rows.add(row);
    }

    private Map<String, String> byId(String table, String id) {
        for (Map<String, String> row : tables.get(table)) if (row.get("ID").equals(nz(id).trim())) return row;
        return null;
    }

    /** The rows of a table of that user on that date. */
    private List<Map<String, String>> entries(String table, String userId, LocalDate day) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            if (day != null && nz(row.get("UserID")).equals(nz(userId).trim()) && day.equals(date(row.get("RepDate")))) {
                found.add(row);
            }
        }
        return found;
    }

    private Map<String, String> dayStatus(String userId, LocalDate day) {
        List<Map<String, String>> found = entries("DayStatus", userId, day);
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- bodies ----

    private static Reply success(List<?> rows) { return json(row("Result", row("response", "SUCCESS"), "Rows", rows)); }

    private static Reply noRecord() { return json(row("Result", row("response", "NO RECORD"), "Rows", list())); }

    private static Reply done() { return json(row("Result", row("response", "SUCCESS"))); }

    private static Reply rows(List<?> rows) { return json(row("Rows", rows)); }

    private static Reply json(Object body) { return reply(200, "application/json", GSON.toJson(body)); }

    private static Reply text(String message) { return reply(200, "text/plain", message); }

    private static Reply reply(int status, String type, String body) {
        return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON array (an ArrayList: Gson 2.8 cannot reach into the JDK's private list classes on Java 9+). */
    private static List<Object> list(Object... items) { return new ArrayList<>(Arrays.asList(items)); }

    /** A JSON object with its keys in the order given: row("key", value, "key", value, ...). */
    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    /** A one-page PDF showing one line of text; objects and cross-reference table written out. */
    static byte[] pdf(String title) {
        String text = "BT /F1 20 Tf 72 760 Td (" + title.replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small PNG of one colour ("#RRGGBB"). */
    static byte[] png(String colour) throws IOException {
        int rgb = Integer.parseInt(colour == null ? "2E6DB4" : colour.replace("#", ""), 16);
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 160 * 90; i++) image.setRGB(i % 160, i / 160, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- parameters and values ----

    /** URL-encoded parameters (space as +), keys looked up case-insensitively. */
    private static Map<String, String> params(String raw) {
        Map<String, String> params = caseless(Collections.<String, String>emptyMap());
        for (String pair : nz(raw).split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Decodes %XX escapes only, keeping '+' (which Base64 and passwords may hold). */
    private static String percentDecode(String s) {
        return decode(s.replace("+", "%2B"));
    }

    /** The login id from its Base64 form, which ends in a line break (Base64.DEFAULT). */
    private static String base64(String raw) {
        if (raw == null) return null;
        String s = percentDecode(raw).trim();
        try {
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Map<String, String> caseless(Map<String, String> map) {
        Map<String, String> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        copy.putAll(map);
        return copy;
    }

    /** A date as the app writes it (d/M/yyyy, dd/MM/yyyy, the TodayDate text), or null. */
    static LocalDate date(String s) {
        try {
            return s == null ? null : LocalDate.parse(s.trim(), IN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A whole number, or 0 when there is none. */
    static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
}
