// Stand-in for the app's search, download and bug-report server (Config.URL_SEARCH, URL_REPORT).
// Serves the mp3 files of a folder, searches their names, appends reports to a file.
// Run: java stubs/server/MusicServer.java <mp3-folder> <reports-file> <port>
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class MusicServer {
    static final int[] KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    public static HttpServer start(File folder, File reports, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            handle(ex, folder, reports);
            ex.close();
        });
        server.start();
        return server;
    }

    static void handle(HttpExchange ex, File folder, File reports) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        if (path.endsWith("/report.php")) {
            String text = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            System.out.println("Report: " + text);
            Files.write(reports.toPath(), (text + "\n").getBytes("UTF-8"),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            body = "OK".getBytes();
        } else if (path.endsWith("/search.php")) {
            String raw = ex.getRequestURI().getRawQuery();
            String q = raw == null ? "" : URLDecoder.decode(raw.substring(raw.indexOf('=') + 1), "UTF-8");
            StringBuilder sb = new StringBuilder();
            for (File f : folder.listFiles()) {
                String name = f.getName();
                if (name.endsWith(".mp3") && name.toLowerCase().contains(q.toLowerCase())) {
                    sb.append(name, 0, name.length() - 4).append("\thttp://")
                            .append(ex.getRequestHeaders().getFirst("Host")).append("/files/")
                            .append(URLEncoder.encode(name, "UTF-8").replace("+", "%20"))
                            .append('\t').append(duration(f)).append('\n');
                }
            }
            body = sb.toString().getBytes("UTF-8");
        } else {
            File f = new File(folder, new File(path).getName());
            if (!f.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            body = Files.readAllBytes(f.toPath());
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    // From the first MPEG-1 Layer III frame header's bitrate and the size after any ID3v2 tag.
    static String duration(File f) throws IOException {
        byte[] b = Files.readAllBytes(f.toPath());
        int i = b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3'
                ? 10 + ((b[6] & 0x7F) << 21 | (b[7] & 0x7F) << 14 | (b[8] & 0x7F) << 7 | (b[9] & 0x7F)) : 0;
        for (; i + 2 < b.length; i++) {
            int index = (b[i + 2] & 0xF0) >> 4;
            if ((b[i] & 0xFF) == 0xFF && (b[i + 1] & 0xFE) == 0xFA && index > 0 && index < 15) {
                long s = (b.length - i) * 8L / (KBPS[index] * 1000);
                return String.format("%02d:%02d", s / 60, s % 60);
            }
        }
        return "00:00";
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), new File(args[1]), Integer.parseInt(args[2]));
        System.out.println("MusicServer listening on port " + args[2]);
    }
}
