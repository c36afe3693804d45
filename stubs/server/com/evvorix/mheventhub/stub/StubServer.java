/*
 * Stub of the MH EventHub REST server, which can't be had here: a small working replacement that
 * listens on 127.0.0.1 only. Every call is a POST of form fields to /MHEventHub/rest/service/NAME
 * and is answered {"errorCode":0,"responseObject":...}, or a non-zero errorCode with errorMessage.
 * It keeps users, rooms and bookings in memory while it runs, starting from stubs/data.json, whose
 * booking dates are days from the day it starts. Dates are dd/MM/yyyy, times HH:mm.
 */
package com.evvorix.mheventhub.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    public static final String PATH = "/MHEventHub/rest/service/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    public final JSONObject settings;
    public final Map<String, String> pushNotificationIds = new HashMap<>();
    private final JSONArray users;
    private final JSONArray rooms;
    private final List<JSONObject> bookings = new ArrayList<>();
    private final HttpServer server;
    private int nextRequestId;

    public StubServer(int port) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "data.json")), StandardCharsets.UTF_8));
        settings = data.getJSONObject("settings");
        users = data.getJSONArray("users");
        rooms = data.getJSONArray("rooms");
        LocalDate today = LocalDate.now();
        JSONArray seed = data.getJSONArray("bookings");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject b = seed.getJSONObject(i);
            b.put("fromDate", today.plusDays(b.getInt("fromDay")).format(DATE));
            b.put("toDate", today.plusDays(b.getInt("toDay")).format(DATE));
            b.remove("fromDay");
            b.remove("toDay");
            b.put("description", b.getString("eventName") + " on campus");
            b.put("eventType", "Cultural");
            b.put("natureOfEvent", "Open");
            b.put("organizerName", "Organiser " + b.getInt("requestId"));
            b.put("organizerEmail", "organiser" + b.getInt("requestId") + "@campus.edu");
            b.put("organizerContact", "98200100" + (10 + b.getInt("requestId")));
            b.put("societyId", user(b.getString("bookedBy")).getString("department"));
            b.put("facultyId", "Arts");
            b.put("eventPosterURL", "");
            bookings.add(b);
            nextRequestId = Math.max(nextRequestId, b.getInt("requestId") + 1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new StubServer(Integer.parseInt(args.length > 0 ? args[0] : "8089")).start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer = new JSONObject();
        try {
            Object result;
            synchronized (this) {
                result = answer(exchange.getRequestURI().getPath().substring(PATH.length()), form);
            }
            if (result instanceof String) {
                answer.put("errorCode", 1).put("errorMessage", result);
            } else {
                answer.put("errorCode", 0).put("responseObject", result);
            }
        } catch (JSONException | RuntimeException e) {
            try {
                answer.put("errorCode", 2).put("errorMessage", "Bad request: " + e.getMessage());
            } catch (JSONException ignored) {
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer's responseObject, or a String that is the error message. */
    private Object answer(String name, Map<String, String> form) throws JSONException {
        LocalDate today = LocalDate.now();
        switch (name) {
            case "upcomingEvents":
                return new JSONArray(select(b -> b.getString("status").equals("Approved") && !date(b.getString("toDate")).isBefore(today)));
            case "pendingEvents":
                return new JSONArray(select(b -> b.getString("status").equals("Pending")));
            case "rejectedEvents":
                return new JSONArray(select(b -> b.getString("status").equals("Rejected")));
            case "getEventsForADate": {
                LocalDate day = date(form.get("date"));
                return new JSONArray(select(b -> b.getString("status").equals("Approved") && !day.isBefore(date(b.getString("fromDate"))) && !day.isAfter(date(b.getString("toDate")))));
            }
            case "getMyBookings":
                return new JSONArray(select(b -> b.getString("bookedBy").equals(form.get("userId"))));
            case "getRoomList":
                return rooms;
            case "getRoomAllocation": {
                JSONArray rows = new JSONArray();
                for (JSONObject b : select(b -> holds(b, form.get("roomId")))) {
                    for (LocalDate d = date(b.getString("fromDate")); !d.isAfter(date(b.getString("toDate"))); d = d.plusDays(1)) {
                        rows.put(new JSONObject().put("bookingId", b.getInt("requestId")).put("eventName", b.getString("eventName"))
                                .put("startDate", d.format(DATE)).put("startTime", b.getString("fromTime"))
                                .put("endDate", d.format(DATE)).put("endTime", b.getString("toTime")));
                    }
                }
                return rows;
            }
            case "checkIfSlotAvailable": {
                LocalDate from = date(form.get("fromDate")), to = date(form.get("toDate"));
                String fromTime = form.get("fromTime"), toTime = form.get("toTime");
                List<JSONObject> clashes = select(b -> holds(b, form.get("roomId"))
                        && !date(b.getString("fromDate")).isAfter(to) && !from.isAfter(date(b.getString("toDate")))
                        && b.getString("fromTime").compareTo(toTime) < 0 && fromTime.compareTo(b.getString("toTime")) < 0);
                return clashes.isEmpty() ? (Object) new JSONObject() : "Slot is already booked";
            }
            case "addBooking": {
                JSONObject b = new JSONObject();
                for (String field : new String[]{"eventName", "description", "eventType", "natureOfEvent", "roomId", "fromDate", "toDate",
                        "fromTime", "toTime", "organizerName", "organizerEmail", "organizerContact", "equipment", "bookedBy",
                        "societyId", "facultyId"}) {
                    if (!form.containsKey(field)) {
                        return "Missing " + field;
                    }
                    b.put(field, form.get(field));
                }
                String participants = form.get("noOfParticipants");
                b.put("noOfParticipants", participants == null || participants.isEmpty() ? JSONObject.NULL : Integer.valueOf(participants));
                b.put("requestId", nextRequestId++).put("status", "Pending").put("eventPosterURL", "");
                bookings.add(b);
                return b;
            }
            case "updateBookingStatus":
                for (JSONObject b : bookings) {
                    if (String.valueOf(b.getInt("requestId")).equals(form.get("bookingId"))) {
                        b.put("status", form.get("status"));
                        return b;
                    }
                }
                return "No such booking";
            case "login":
                for (int i = 0; i < users.length(); i++) {
                    JSONObject u = users.getJSONObject(i);
                    if (u.getString("email").equalsIgnoreCase(form.get("email")) && u.getString("password").equals(form.get("password"))) {
                        JSONObject details = new JSONObject(u.toString());
                        details.remove("password");
                        return details;
                    }
                }
                return "Invalid email or password";
            case "registerPushNotificationId":
                pushNotificationIds.put(form.get("userId"), form.get("pushNotificationId"));
                return settings;
            default:
                return "Unknown service " + name;
        }
    }

    private interface Rule {
        boolean test(JSONObject booking) throws JSONException;
    }

    private List<JSONObject> select(Rule rule) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : bookings) {
            if (rule.test(b)) {
                found.add(b);
            }
        }
        found.sort(Comparator.comparing((JSONObject b) -> date(b.optString("fromDate"))).thenComparing(b -> b.optString("fromTime")));
        return found;
    }

    private boolean holds(JSONObject booking, String roomId) throws JSONException {
        return booking.getString("roomId").equals(roomId) && !booking.getString("status").equals("Rejected");
    }

    private JSONObject user(String userId) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("userId").equals(userId)) {
                return users.getJSONObject(i);
            }
        }
        return new JSONObject().put("department", "");
    }

    private static LocalDate date(String text) {
        return LocalDate.parse(text, DATE);
    }
}
