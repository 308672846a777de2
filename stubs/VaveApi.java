/*
 * Stand-in for the VaveTracker server (.../vaveapi/), for runs and tests on this machine.
 * Every call is a POST of &name=value pairs to Name.aspx; it keeps what it is sent in memory
 * (pictures as files) and computes each answer from it, printing a line for each call.
 * Run: java stubs/VaveApi.java PORT [TARGET], TARGET being the meetings a month to reach (10).
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class VaveApi {

    /** What each Save call was sent, in order, under the call's name ("SaveMeeting"...). */
    public static final Map<String, List<Map<String, String>>> saved = new ConcurrentHashMap<>();
    static int target = 10;
    static File pictures;

    public static void main(String[] args) throws IOException {
        if (args.length > 1)
            target = Integer.parseInt(args[1]);
        start(Integer.parseInt(args[0]));
    }

    /** Serves the calls on 127.0.0.1:port (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        pictures = Files.createTempDirectory("vaveapi-pictures").toFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/vaveapi/", exchange -> {
            String call = exchange.getRequestURI().getPath().replaceAll(".*/|\\.aspx$", "");
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
                if (pair.contains("="))
                    params.put(pair.substring(0, pair.indexOf('=')),
                            URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
            String answer = answer(call, params);
            System.out.println(call + " " + params + " -> " + answer);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("VaveApi on http://127.0.0.1:" + server.getAddress().getPort() + "/vaveapi/");
        return server;
    }

    static synchronized String answer(String call, Map<String, String> params) throws IOException {
        String today = LocalDate.now().toString();
        List<Map<String, String>> meetings = saved.getOrDefault("SaveMeeting", List.of()).stream()
                .filter(meeting -> meeting.get("imei").equals(params.get("imei"))).collect(Collectors.toList());
        switch (call) {
            case "GetDAR":
                return json(meetings.stream().filter(meeting -> meeting.get("MeetingDate").equals(params.get("date"))));
            case "GetServiceCall":
                return json(meetings.stream().filter(meeting -> meeting.get("NextMeeting").compareTo(today) >= 0)
                        .sorted(Comparator.comparing(meeting -> meeting.get("NextMeeting"))));
            case "GetTarget":
                return json(target(meetings, params.get("imei")).stream());
            case "SaveMeeting":
                params.put("MeetingDate", today);
                break;
            case "SavePicture":
                byte[] jpeg = Base64.getDecoder().decode(params.remove("Image"));
                File file = new File(pictures, "picture" + System.nanoTime() + ".jpg");
                Files.write(file.toPath(), jpeg);
                params.put("File", file.getPath());
                save(call, params);
                return String.valueOf(jpeg.length);
            case "SaveVPSLogs":
            case "SaveExpense":
            case "SaveLocation":
                break;
            default:
                return "Unknown call " + call;
        }
        return save(call, params);
    }

    /** Keeps a call's params under the next number, which is the answer. */
    static String save(String call, Map<String, String> params) {
        List<Map<String, String>> list = saved.computeIfAbsent(call, name -> new ArrayList<>());
        params.put("id", String.valueOf(list.size() + 1));
        list.add(params);
        return params.get("id");
    }

    /** A row a month: meetings, distinct clients, and meetings with a client met before. */
    static List<Map<String, String>> target(List<Map<String, String>> meetings, String imei) {
        Map<String, List<Map<String, String>>> months = new TreeMap<>(meetings.stream()
                .collect(Collectors.groupingBy(meeting -> meeting.get("MeetingDate").substring(0, 7))));
        Set<String> met = new HashSet<>();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> month : months.entrySet()) {
            int repeat = 0;
            for (Map<String, String> meeting : month.getValue())
                if (!met.add(meeting.get("ClientName")))
                    repeat++;
            int achieved = month.getValue().size();
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(rows.size() + 1));
            row.put("NAME", imei);
            row.put("month", month.getKey());
            row.put("TARGET", String.valueOf(target));
            row.put("ACHIEVED", String.valueOf(achieved));
            row.put("PACHIEVED", String.valueOf(achieved * 100 / target));
            row.put("CIR", String.valueOf(month.getValue().stream().map(meeting -> meeting.get("ClientName")).distinct().count()));
            row.put("RIR", String.valueOf(repeat));
            rows.add(row);
        }
        return rows;
    }

    static String json(Stream<Map<String, String>> rows) {
        return rows.map(row -> row.entrySet().stream().map(field -> quote(field.getKey()) + ":" + quote(field.getValue()))
                .collect(Collectors.joining(",", "{", "}"))).collect(Collectors.joining(",", "[", "]"));
    }

    static String quote(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n") + "\"";
    }
}
