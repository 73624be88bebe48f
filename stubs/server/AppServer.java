/*
 * Stand-in for the app's server, which can't be had here: a small working replacement on the
 * JDK's built-in HTTP server, listening on this machine only. From the project root:
 *     java stubs/server/AppServer.java [port, 80] [crash log, target/crash-reports.txt]
 * POST /apps_versions_info/map_verhandler.ashx (stack_trace, app_detail, code): appends the
 *     crash report to the crash log.
 * POST /apps_versions_info/map_userday.ashx (IMEI, app_id, vcode): XML with a link to another
 *     app of apps.txt, a user of the day from users.txt and the users whose birthday is today.
 * GET /images/NAME: the file NAME of src/main/res/drawable.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppServer {
	static final Path DATA = Path.of("stubs/server");
	static final Path FILES = Path.of("src/main/res/drawable");
	static final Random RANDOM = new Random();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path crashLog = Path.of(args.length > 1 ? args[1] : "target/crash-reports.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/apps_versions_info/map_verhandler.ashx", ex -> {
			Map<String, String> form = form(ex);
			String report = "=== " + LocalDateTime.now() + "\ncode: " + form.get("code")
					+ "\napp_detail: " + form.get("app_detail") + "\nstack_trace: " + form.get("stack_trace") + "\n";
			Files.createDirectories(crashLog.toAbsolutePath().getParent());
			Files.writeString(crashLog, report, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			reply(ex, 200, "T".getBytes());
		});
		server.createContext("/apps_versions_info/map_userday.ashx",
				ex -> reply(ex, 200, userDay(form(ex)).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/images/", ex -> {
			Path file = FILES.resolve(ex.getRequestURI().getPath().substring("/images/".length())).normalize();
			if (file.startsWith(FILES) && Files.isRegularFile(file))
				reply(ex, 200, Files.readAllBytes(file));
			else
				reply(ex, 404, "F".getBytes());
		});
		server.start();
		System.out.println("AppServer on port " + port + ", crash reports in " + crashLog);
	}

	static String userDay(Map<String, String> form) throws IOException {
		List<String[]> apps = new ArrayList<>();
		for (String[] app : rows("apps.txt"))
			if (!app[0].equals(form.get("app_id")))
				apps.add(app);
		List<String[]> users = rows("users.txt");
		List<String> birthdays = new ArrayList<>();
		for (String[] user : users)
			if (MonthDay.from(LocalDate.parse(user[1])).equals(MonthDay.now()))
				birthdays.add(user[0]);
		StringBuilder xml = new StringBuilder("<reply>");
		if (!apps.isEmpty()) {
			String[] app = apps.get(RANDOM.nextInt(apps.size()));
			xml.append("<link><btn_name>").append(escape(app[1])).append("</btn_name><btn_url>")
					.append(escape(app[2])).append("</btn_url></link>");
		}
		if (!users.isEmpty())
			xml.append("<uday><uname>").append(escape(users.get(RANDOM.nextInt(users.size()))[0])).append("</uname></uday>");
		xml.append("<bdays><list>").append(escape(String.join(", ", birthdays))).append("</list></bdays>");
		return xml.append("</reply>").toString();
	}

	/** The lines of a data file, split on "|". */
	static List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(DATA.resolve(name)))
			if (!line.isBlank())
				rows.add(line.split("\\|"));
		return rows;
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return form;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
