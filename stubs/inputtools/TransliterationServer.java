// Stand-in for the transliteration web service at https://www.google.com/inputtools/request, which
// is out of reach here. It answers GET /request?text=W&ime=transliteration_en_el&num=N with
// ["SUCCESS",[[W,[c1,c2,...]]]]: at most N distinct Greek spellings that it works out from W.
// start(port) runs it on 127.0.0.1; the app finds it through the system property inputtools.url.
package inputtools;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TransliterationServer {

    /** Latin pairs, then letters, each with its Greek spellings, the likeliest first. */
    private static final String[][] TABLE = {
            {"th", "θ"}, {"ch", "χ"}, {"ps", "ψ"}, {"ks", "ξ"}, {"ph", "φ"}, {"ou", "ου"},
            {"ai", "αι", "ε"}, {"ei", "ει", "ι"}, {"oi", "οι", "ι"}, {"mp", "μπ"}, {"nt", "ντ"},
            {"a", "α"}, {"b", "β", "μπ"}, {"c", "κ"}, {"d", "δ", "ντ"}, {"e", "ε", "αι"}, {"f", "φ"},
            {"g", "γ", "γκ"}, {"h", "η", "χ"}, {"i", "ι", "η", "υ", "ει", "οι"}, {"j", "τζ"},
            {"k", "κ"}, {"l", "λ"}, {"m", "μ"}, {"n", "ν"}, {"o", "ο", "ω"}, {"p", "π"}, {"q", "κ"},
            {"r", "ρ"}, {"s", "σ"}, {"t", "τ"}, {"u", "ου", "υ"}, {"v", "β"}, {"w", "ω"}, {"x", "ξ"},
            {"y", "υ", "ι"}, {"z", "ζ"}};

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/request", exchange -> {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
            String text = query.get("text");
            int status = 200;
            String body;
            if (text == null || !"transliteration_en_el".equals(query.get("ime"))) {
                status = 400;
                body = "[\"FAILED_TO_PROCESS\"]";
            } else {
                List<String> candidates = candidates(text, Integer.parseInt(query.getOrDefault("num", "10")));
                // Each word's entry here holds only the word and its candidates; the real service
                // adds further per-word fields after the candidate list.
                body = new JSONArray().put("SUCCESS").put(new JSONArray().put(
                        new JSONArray().put(text).put(new JSONArray(candidates)))).toString();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Every spelling the table allows, in order of likelihood, cut at max; a final σ becomes ς. */
    static List<String> candidates(String word, int max) {
        List<String> spellings = new ArrayList<>();
        spellings.add("");
        String rest = word.toLowerCase(Locale.ROOT);
        while (!rest.isEmpty()) {
            // A character the table lacks is kept as it is.
            String[] row = {rest.substring(0, 1), rest.substring(0, 1)};
            for (String[] entry : TABLE) {
                if (rest.startsWith(entry[0])) {
                    row = entry;
                    break;
                }
            }
            String[] greeks = Arrays.copyOfRange(row, 1, row.length);
            List<String> longer = new ArrayList<>();
            for (String spelling : spellings) {
                for (String greek : greeks) {
                    if (longer.size() < max) {
                        longer.add(spelling + greek);
                    }
                }
            }
            spellings = longer;
            rest = rest.substring(row[0].length());
        }
        Set<String> distinct = new LinkedHashSet<>();
        for (String spelling : spellings) {
            distinct.add(spelling.replaceAll("σ(?![α-ω])", "ς"));
        }
        distinct.remove("");
        return new ArrayList<>(distinct);
    }
}
