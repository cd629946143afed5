package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maker's web gallery and message server, and for the web image search that
 * BravabexNotify reads; neither can be reached here. A plain JDK HTTP server on 127.0.0.1 that
 * builds its answers from a data folder: gallery/CATEGORY/IMAGE files and messages.txt (one
 * message a line: index|time in seconds|English|German|French|Italian|Spanish).
 *
 * Pages, in the shapes BravabexNotify parses: index.html, categorylist.php, category.php?name=,
 * the image files under gallery/, messages/messages3.txt (message fields in Base64, as the
 * protocol sends them) and search?p= (the images whose names hold a word of the query; the word
 * "png" keeps PNG files only).
 *
 * Run: java stubs/server/stubserver/WebGalleryServer.java PORT [DATA_FOLDER]
 */
public class WebGalleryServer {
    private final HttpServer server;
    private final File data;

    public WebGalleryServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        WebGalleryServer s = new WebGalleryServer(Integer.parseInt(args[0]), data);
        System.out.println("web gallery stand-in on " + s.url() + " serving " + data);
    }

    /** The address to give BravabexNotify.serverName. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The address to give BravabexNotify.searchUrl. */
    public String searchUrl() {
        return url() + "search?p=";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        String query = ex.getRequestURI().getRawQuery();
        String arg = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
        ex.getRequestBody().readAllBytes();
        byte[] body;
        String type = "text/html; charset=utf-8";
        if (path.equals("/index.html") || path.equals("/")) {
            body = page("<h1>Gallery</h1><a href=\"categorylist.php\">Categories</a>");
        } else if (path.equals("/categorylist.php")) {
            StringBuilder sb = new StringBuilder();
            for (String cat : list(new File(data, "gallery"))) {
                sb.append("<a class=\"textcolor\" href=\"category.php?name=").append(enc(cat))
                        .append("\" target=\"_self\"><font color=\"#0000FF\" >").append(cat).append("</font></a><br/>\n");
            }
            body = page(sb.toString());
        } else if (path.equals("/category.php") && new File(data, "gallery/" + arg).isDirectory()) {
            StringBuilder sb = new StringBuilder();
            for (String img : list(new File(data, "gallery/" + arg))) {
                String link = "gallery/" + enc(arg) + "/" + enc(img);
                sb.append("<a href=\"").append(link).append("\"><img src=\"").append(link).append("\" /></a>\n");
            }
            body = page(sb.toString());
        } else if (path.equals("/messages/messages3.txt")) {
            body = messages().getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else if (path.equals("/search")) {
            body = page(search(arg));
        } else if (path.startsWith("/gallery/") && !path.contains("..") && new File(data, path).isFile()) {
            body = Files.readAllBytes(new File(data, path).toPath());
            // Not image/*: the JDK's URL.getContent (which the thumbnail adapters call) turns an
            // image/* body into an AWT image source, where Android gives the stream.
            type = "application/octet-stream";
        } else {
            body = page("not found");
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(404, body.length);
            write(ex, body);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        write(ex, body);
    }

    private static void write(HttpExchange ex, byte[] body) throws IOException {
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Each line of messages.txt as a line of the message protocol. */
    private String messages() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(new File(data, "messages.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f.length < 7) {
                continue;
            }
            sb.append("<#line#>#index_start#").append(f[0].trim()).append("#index_end#");
            for (int i = 2; i < 7; i++) {
                sb.append(field(f[i]));
            }
            if (!f[1].trim().isEmpty()) {
                sb.append(field(f[1].trim()));
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    private static String field(String text) {
        return "<#message_start#>" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "<#message_end#>";
    }

    /**
     * One tile per matching image (its thumbnail asked with a width, "w=...&"), then a tile for
     * the next page of results, as a search page ends; the client drops that last tile.
     */
    private String search(String query) throws IOException {
        List<String> words = new ArrayList<>(Arrays.asList(query.toLowerCase(Locale.ROOT).trim().split("\\s+")));
        boolean pngOnly = words.remove("png");
        words.remove("");
        StringBuilder sb = new StringBuilder("<ul>\n");
        for (String cat : list(new File(data, "gallery"))) {
            for (String img : list(new File(data, "gallery/" + cat))) {
                String name = img.toLowerCase(Locale.ROOT);
                boolean match = !words.isEmpty() && (!pngOnly || name.endsWith(".png"));
                for (String w : words) {
                    match &= name.contains(w);
                }
                if (match) {
                    String link = url() + "gallery/" + enc(cat) + "/" + enc(img);
                    sb.append(tile(link, link + "?w=300px&h=300px", img));
                }
            }
        }
        String more = searchUrl() + enc(query) + "&b=2";
        sb.append(tile(more, more, "more")).append("</ul>");
        return sb.toString();
    }

    /**
     * The thumbnail's "w=" size is what the client swaps for its own width.
     */
    private static String tile(String link, String thumb, String alt) throws IOException {
        return "<li class=\"ld \" data='{\"iurl\":\"" + enc(link) + "\"}'><img data-src='" + enc(thumb) + "' alt='" + alt + "'></li>\n";
    }

    private static String[] list(File dir) {
        String[] names = dir.list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    private static byte[] page(String content) {
        return ("<html><body>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
