/*
 * Stand-in for the book-information web API (GET https://api.douban.com/v2/book/isbn/<isbn>), which
 * cannot be reached here. It answers that path on this machine with a book's JSON from books.json
 * (matched by isbn13 or isbn10), and 404 for an unknown ISBN. BookUtils is pointed at it with the
 * system property bookinfo.base, e.g. -Dbookinfo.base=http://127.0.0.1:8090.
 * Run alone from the project folder: java stubs/bookinfo/BookInfoServer.java [port]
 */
package bookinfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BookInfoServer {
    public static final String DATA = "stubs/bookinfo/books.json";
    private static final String PATH = "/v2/book/isbn/";

    /** Serves DATA on 127.0.0.1:port (0 takes a free port) and returns the base address to set as bookinfo.base. */
    public static String start(int port) throws IOException {
        final List<String> books = split(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            String isbn = exchange.getRequestURI().getPath().substring(PATH.length());
            String found = null;
            for (String book : books) {
                if (!isbn.isEmpty() && book.matches("(?s).*\"isbn1[03]\"\\s*:\\s*\"" + Pattern.quote(isbn) + "\".*")) {
                    found = book;
                }
            }
            byte[] body = (found != null ? found : "{\"msg\":\"book_not_found\",\"code\":6000}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(found != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(null);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The objects in the array under the top-level object (its "books"), as text. */
    private static List<String> split(String json) {
        List<String> out = new ArrayList<>();
        int depth = 0, from = 0;
        boolean string = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (string) {
                if (c == '\\') i++;
                else if (c == '"') string = false;
            } else if (c == '"') {
                string = true;
            } else if (c == '{' && depth++ == 1) {
                from = i;
            } else if (c == '}' && --depth == 1) {
                out.add(json.substring(from, i + 1));
            }
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Book information stand-in at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }
}
