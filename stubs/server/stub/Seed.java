package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * The seed data of the stand-in for the department's server used by the app's tests (started by
 * DepartmentServer.start()): stubs/seed.json, read with Gson, relative to the working directory.
 */
final class Seed {

    /** An officer who can sign in, with the profile the server answers and the courts he attends. */
    static final class Officer {
        String login, password, userId;
        JsonObject profile;
        List<Map<String, String>> courts;

        String name() {
            return profile.get("F_Name").getAsString() + " " + profile.get("L_Name").getAsString();
        }

        String courtName(String courtTypeId) {
            for (Map<String, String> court : courts) {
                if (court.get("CourtTypeID").equals(trim(courtTypeId))) return court.get("CourtType_E");
            }
            return "";
        }
    }

    /** An activity of court work, offered for the listed court types. */
    static final class Activity {
        int id;
        String name;
        List<Integer> courtTypes;
    }

    /** A kind of documentation work (part II of the diary). */
    static final class Head {
        int HeadID;
        String HeadName;
    }

    List<Officer> officers;
    List<Activity> activities;
    Map<String, String> statuses;
    Map<String, String> caseTypes;
    List<Head> minorHeads;
    Map<String, List<Map<String, String>>> lists;
    List<Map<String, String>> staff;
    List<Map<String, String>> welcome;
    Map<String, String> documents;

    /** Reads stubs/seed.json; a staff DOB written "today/yyyy" gets today's day and month. */
    static Seed load() {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs", "seed.json"), StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(in, Seed.class);
            String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM"));
            for (Map<String, String> person : seed.staff) person.put("DOB", person.get("DOB").replace("today", today));
            return seed;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read stubs/seed.json (run from the project root)", e);
        }
    }

    Officer officer(String userId) {
        for (Officer officer : officers) {
            if (officer.userId.equals(trim(userId))) return officer;
        }
        return null;
    }

    Officer officerByLogin(String login) {
        for (Officer officer : officers) {
            if (officer.login.equals(trim(login))) return officer;
        }
        return null;
    }

    List<Activity> activities(int courtType) {
        List<Activity> found = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity.courtTypes.contains(courtType)) found.add(activity);
        }
        return found;
    }

    String activityName(String courtTypeId, String activityId) {
        for (Activity activity : activities(Department.num(courtTypeId))) {
            if (activity.id == Department.num(activityId)) return activity.name;
        }
        return "";
    }

    String statusName(String status) {
        return nz(statuses.get(String.valueOf(Department.num(status))));
    }

    String caseTypeName(String caseType) {
        return nz(caseTypes.get(String.valueOf(Department.num(caseType))));
    }

    Head head(String headId) {
        for (Head head : minorHeads) {
            if (String.valueOf(head.HeadID).equals(trim(headId))) return head;
        }
        return null;
    }

    List<Map<String, String>> list(String name) {
        List<Map<String, String>> rows = lists.get(name);
        return rows == null ? new ArrayList<Map<String, String>>() : rows;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String trim(String s) {
        return nz(s).trim();
    }
}
