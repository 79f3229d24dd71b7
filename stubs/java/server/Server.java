/*
 * Stand-in for the app's backend and the online conversion service, which can't be had here:
 * one small HTTP server on loopback (127.0.0.1 only). The app reaches it through api.ConvertApi.
 *
 * Backend (GET; answers from the data file stubs/server-data.json, relative to the working
 * directory, or the file named by -Dpdf.server.data):
 *   /app/version     {"code","version","message","url"}  (the data file's "version")
 *   /app/pay_money   {"pay_money","pay_unlock_money"}    (its "pay_money")
 *   /app/pay_status  {"pay_state":1}                      (always unpaid: the app takes 0 as paid)
 *   /app/support     ["2.68", ...]                        (its "support": amounts as strings)
 * Conversions (POST multipart/form-data; StoreFile is ignored, results are always kept):
 *   /convert/merge      Files[0], Files[1], ...: PDFs, merged in index order
 *   /convert/split      File; SplitBy "pages": one PDF a page, else SplitByCustomRange
 *                       "1-2,3-5": one PDF a range (pages from 1, ends included; "4" is one page)
 *   /convert/compress   File; Presets "less", "medium" or "high"
 *   /convert/pdf-jpg    File (PDF): one JPEG a page
 *   /convert/jpg-pdf    File (an image); PageSize "a4" (default), "letter" or "fit" (the page is
 *                       the image, orientation then has no effect); PageOrientation "portrait"
 *                       (default) or "landscape"; PageMargin "none" (default), "small" or "big"
 *   /convert/pdf-word   File (PDF): a .docx with its text
 *   /convert/word-pdf   File (.doc/.docx), /convert/excel-pdf (.xls/.xlsx), /convert/ppt-pdf
 *                       (.ppt/.pptx): a PDF with the content
 *   Success: {"ConversionCost":1,"Files":[{"FileName","FileExt","FileSize","Url"}]}, each Url
 *   served by GET /files/<id>. Failure (bad input or field): HTTP 500 {"ConversionCost":0,"Message"}.
 *
 * Start: `mvn -q compile exec:java -Dexec.mainClass=server.Server [-Dexec.args=<port>]` (default
 * port 8765), or in-process Server.start(port) / stop(), or Server.ensureRunning().
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {
    public static final int DEFAULT_PORT = 8765;

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** One form field: fileName is null for a plain text field. */
    record Part(String fileName, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer http;
    private final Map<String, byte[]> results = new ConcurrentHashMap<>();

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "pdf-server");
            thread.setDaemon(true);
            return thread;
        }));
        // started from a daemon thread, so its dispatcher thread is a daemon too and never keeps
        // a test JVM alive
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static Server start(int port) throws IOException {
        return new Server(port);
    }

    /** Starts a server on DEFAULT_PORT unless something already listens there. */
    public static void ensureRunning() throws IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), DEFAULT_PORT), 1000);
        } catch (IOException e) {
            start(DEFAULT_PORT);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Server stand-in on http://127.0.0.1:" + port + "/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                body = results.get(path.substring(7));
                type = "application/octet-stream";
            } else if (path.startsWith("/convert/")) {
                body = convert(exchange, path.substring(9));
            } else if (path.startsWith("/app/")) {
                body = backend(path.substring(5));
            } else {
                body = null;
            }
            if (body == null) {
                status = 404;
                body = new byte[0];
            }
        } catch (Exception e) {
            status = 500;
            JsonObject failure = new JsonObject();
            failure.addProperty("ConversionCost", 0);
            failure.addProperty("Message", String.valueOf(e));
            body = failure.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] backend(String name) throws IOException {
        if (name.equals("pay_status")) {
            return "{\"pay_state\":1}".getBytes(StandardCharsets.UTF_8);
        }
        Path file = Path.of(System.getProperty("pdf.server.data", "stubs/server-data.json"));
        JsonElement answer = JsonParser.parseString(Files.readString(file)).getAsJsonObject().get(name);
        return answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] convert(HttpExchange exchange, String kind) throws Exception {
        Map<String, byte[]> outputs = Conversions.run(kind, parseForm(exchange));
        if (outputs.isEmpty()) {
            throw new IOException("no result");
        }
        JsonArray files = new JsonArray();
        for (Map.Entry<String, byte[]> output : outputs.entrySet()) {
            String id = UUID.randomUUID().toString();
            results.put(id, output.getValue());
            String name = output.getKey();
            JsonObject file = new JsonObject();
            file.addProperty("FileName", name);
            file.addProperty("FileExt", name.substring(name.lastIndexOf('.') + 1));
            file.addProperty("FileSize", output.getValue().length);
            file.addProperty("Url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + id);
            files.add(file);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ConversionCost", 1);
        answer.add("Files", files);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, Part> parseForm(HttpExchange exchange) throws IOException {
        Matcher boundary = BOUNDARY.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) {
            throw new IOException("not multipart/form-data");
        }
        // a CRLF in front, so that every delimiter reads CRLF "--" boundary
        byte[] request = exchange.getRequestBody().readAllBytes();
        byte[] body = new byte[request.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(request, 0, body, 2, request.length);
        byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = {'\r', '\n', '\r', '\n'};
        Map<String, Part> form = new LinkedHashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 1 < body.length && body[at + delimiter.length] != '-') {
            int head = at + delimiter.length + 2;
            int data = indexOf(body, headEnd, head);
            int next = data < 0 ? -1 : indexOf(body, delimiter, data);
            if (next < 0) {
                throw new IOException("broken multipart body");
            }
            String headers = new String(body, head, data - head, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                form.put(name.group(1), new Part(fileName.find() ? fileName.group(1) : null,
                        Arrays.copyOfRange(body, data + 4, next)));
            }
            at = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
