// Stand-in server for the reference server (refserver.example), eQSL (www.eqsl.cc), unpkg.com (Leaflet),
// the OpenStreetMap tile hosts and the pin host www.gma.rocks: own code, no canned answers. Every reply is
// computed from the request and the files in stubs/ (refdata.csv, eqsl_accounts.txt, gpx/), the Leaflet
// WebJar on the classpath, or images drawn here. Plain JDK: http on 127.0.0.1:80, https on 127.0.0.1:443
// with a certificate made by keytool at the start (stubs/run/standin.p12, also the program's trust store).
package standin;

import com.sun.net.httpserver.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.*;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public class StandInServer {
    static final String PASS = "changeit";
    static final String NAMES = "dns:refserver.example,dns:www.eqsl.cc,dns:www.eQSL.cc,dns:unpkg.com,"
            + "dns:a.tile.openstreetmap.org,dns:b.tile.openstreetmap.org,dns:c.tile.openstreetmap.org,"
            + "dns:tile.openstreetmap.org,dns:www.gma.rocks,dns:localhost,ip:127.0.0.1";
    // Reply keys per API (jobs_b.md §5)
    static final String[] SUMMIT = {"ref", "wff", "gna", "cota", "wca", "gca", "wlota", "iota", "name", "latitude", "longitude", "locator", "height"};
    static final String[] COTA = {"ref", "cota1", "cota2", "name", "latitude", "longitude", "locator"};
    static final String[] LH = {"wlota", "arlhs", "illw", "name", "latitude", "longitude", "locator"};
    static final String[] MILLS = {"ref", "wff", "iota", "name", "latitude", "longitude", "locator"};
    static final String[] SINGLE = {"ref", "wff", "cota", "wca", "wlota", "iota", "name", "latitude", "longitude", "locator", "height"};
    static final String[] LIST = {"ref", "wwff", "cota", "wca", "wlota", "iota", "name", "latitude", "longitude", "locator", "height"};
    static final String[] REFCOLS = {"ref", "wff", "gna", "cota", "wca", "gca", "wlota", "iota", "arlhs", "illw", "cota1", "cota2"};

    static Path dir;
    static final Set<String> eqslSeen = ConcurrentHashMap.newKeySet(); // user|call+date+time+band+mode
    static final Map<String, byte[]> images = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        dir = Paths.get(args.length > 0 ? args[0] : "stubs");
        Path ks = dir.resolve("run").resolve("standin.p12");
        Files.createDirectories(ks.getParent());
        Files.deleteIfExists(ks);
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=refserver.example, O=Stand-in", "-storetype", "PKCS12", "-keystore", ks.toString(),
                "-storepass", PASS, "-keypass", PASS, "-ext", "SAN=" + NAMES).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { store.load(in, PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stand-in server ready on 127.0.0.1:80 and :443, trust store " + ks.toAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        int code;
        try {
            if (host.equals("refserver.example")) code = refserver(ex, path, query(ex.getRequestURI().getRawQuery()));
            else if (host.equals("www.eqsl.cc") && path.equalsIgnoreCase("/qslcard/ImportADIF.cfm")
                    && ex.getRequestMethod().equals("POST")) code = eqsl(ex);
            else if (host.equals("unpkg.com") && path.startsWith("/leaflet@1.9.4/dist/")) code = unpkg(ex, path);
            else if (host.endsWith("tile.openstreetmap.org") && path.matches("/\\d+/\\d+/\\d+\\.png"))
                code = send(ex, 200, "image/png", images.computeIfAbsent("tile", k -> tile()));
            else if (host.equals("www.gma.rocks") && path.matches("/pins/[a-z]_[a-z]\\.png"))
                code = send(ex, 200, "image/png", images.computeIfAbsent(path, k -> pin(k.charAt(6), k.charAt(8))));
            else code = text(ex, 404, "not found");
        } catch (Exception e) {
            e.printStackTrace();
            code = text(ex, 500, "error: " + e);
        }
        System.out.println(ex.getRequestMethod() + " " + (ex.getHttpContext().getServer() instanceof HttpsServer ? "https" : "http")
                + "://" + host + ex.getRequestURI() + " -> " + code);
    }

    // ---- refserver.example ----
    static int refserver(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        List<Map<String, String>> rows = readCsv(dir.resolve("refdata.csv"));
        String ref = q.getOrDefault("Ref", ""), dxcc = q.getOrDefault("dxcc", ""), tab = q.getOrDefault("Tabelle", "");
        switch (path) {
            case "/api/Get_Sumits.php": // prefix match on the summit reference
                return json(ex, q, select(rows, "summit", r -> r.get("ref").toUpperCase().startsWith(ref.toUpperCase())), SUMMIT);
            case "/api/Get_Sumits_List.php": { // Ref=a,b,c exact
                Set<String> want = Arrays.stream(ref.split(",")).map(s -> s.trim().toUpperCase()).collect(Collectors.toSet());
                List<Map<String, String>> hit = select(rows, "summit", r -> want.contains(r.get("ref").toUpperCase()));
                hit.forEach(r -> r.put("wwff", r.get("wff")));
                return json(ex, q, hit, LIST);
            }
            case "/api/Get_COTA_LH.php":
                if (!tab.equals("tv_cota") && !tab.equals("lh")) return text(ex, 400, "query failed: unknown Tabelle " + tab);
                return json(ex, q, select(rows, tab, r -> r.get("dxcc").equalsIgnoreCase(dxcc)), tab.equals("lh") ? LH : COTA);
            case "/api/Get_MILLS.php": {
                String regio = q.get("regio");
                return json(ex, q, select(rows, "mills", r -> r.get("dxcc").equalsIgnoreCase(dxcc)
                        && (regio == null || r.get("regio").equalsIgnoreCase(regio))), MILLS);
            }
            case "/api/Get_COTA_LH_AR.php": { // dxcc or dxcc;regio per line, separated by <br>
                TreeSet<String> ar = new TreeSet<>();
                for (Map<String, String> r : select(rows, tab, r -> true))
                    ar.add(r.get("dxcc") + (r.get("regio").isEmpty() ? "" : ";" + r.get("regio")));
                StringBuilder sb = new StringBuilder();
                for (String s : ar) sb.append(s).append("<br>\n");
                return text(ex, 200, sb.toString());
            }
            case "/all_read.php": { // one reference of any table, matched on any of its reference columns
                String want = q.getOrDefault("ref", "");
                for (Map<String, String> r : rows)
                    for (String c : REFCOLS)
                        if (!want.isEmpty() && r.get(c).equalsIgnoreCase(want)) {
                            if (r.get("ref").isEmpty()) r.put("ref", want);
                            if (r.get("cota").isEmpty()) r.put("cota", r.get("cota1"));
                            return send(ex, 200, "application/json; charset=utf-8", object(r, SINGLE).getBytes(StandardCharsets.UTF_8));
                        }
                return send(ex, 200, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
            }
            default:
                if (path.matches("/gpx/[\\w.-]+") && !path.contains("..") && Files.isRegularFile(dir.resolve("gpx").resolve(path.substring(5))))
                    return send(ex, 200, "application/gpx+xml", Files.readAllBytes(dir.resolve("gpx").resolve(path.substring(5))));
                return text(ex, 404, "not found");
        }
    }

    static List<Map<String, String>> select(List<Map<String, String>> rows, String table, java.util.function.Predicate<Map<String, String>> f) {
        return rows.stream().filter(r -> r.get("table").equalsIgnoreCase(table) && f.test(r)).collect(Collectors.toList());
    }

    static int json(HttpExchange ex, Map<String, String> q, List<Map<String, String>> rows, String[] keys) throws IOException {
        int limit = q.containsKey("Limit") ? Integer.parseInt(q.get("Limit").trim()) : Integer.MAX_VALUE;
        String body = rows.stream().limit(limit).map(r -> object(r, keys)).collect(Collectors.joining(",", "[", "]"));
        return send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static String object(Map<String, String> r, String[] keys) {
        StringBuilder sb = new StringBuilder("{");
        for (String k : keys) {
            if (sb.length() > 1) sb.append(',');
            sb.append('"').append(k).append("\":\"");
            for (char c : r.getOrDefault(k, "").toCharArray())
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            sb.append('"');
        }
        return sb.append('}').toString();
    }

    // refdata.csv: '#' comment lines, a header line, then rows separated by ';'
    static List<Map<String, String>> readCsv(Path f) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = null;
        for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isBlank()) continue;
            String[] v = line.split(";", -1);
            if (head == null) { head = v; continue; }
            Map<String, String> r = new HashMap<>();
            for (int i = 0; i < head.length; i++) r.put(head[i].trim(), i < v.length ? v[i].trim() : "");
            rows.add(r);
        }
        return rows;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    // ---- www.eqsl.cc: POST /qslcard/ImportADIF.cfm, multipart/form-data ----
    static int eqsl(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        Map<String, String> fields = new HashMap<>();
        String file = null;
        if (bm.find())
            for (String part : body.split(Pattern.quote("--" + bm.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), val = part.substring(h + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                val = new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                Matcher n = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(head);
                if (head.toLowerCase().contains("filename=")) file = val;
                else if (n.find()) fields.put(n.group(1), val);
            }
        String user = fields.getOrDefault("EQSL_USER", ""), pw = fields.getOrDefault("EQSL_PSWD", "");
        boolean ok = false;
        for (String line : Files.readAllLines(dir.resolve("eqsl_accounts.txt"), StandardCharsets.UTF_8)) {
            int i = line.indexOf(':');
            if (!line.startsWith("#") && i > 0 && line.substring(0, i).trim().equalsIgnoreCase(user) && line.substring(i + 1).trim().equals(pw)) ok = true;
        }
        StringBuilder out = new StringBuilder("<HTML><HEAD><TITLE>eQSL ImportADIF</TITLE></HEAD><BODY>\n");
        if (!ok) out.append("Error: No match on eQSL_User/eQSL_Pswd for date ").append(LocalDate.now()).append("<BR>\n");
        else if (file == null) out.append("Error: No file uploaded<BR>\n");
        else {
            int eoh = file.toUpperCase().indexOf("<EOH>");
            String[] recs = file.substring(eoh < 0 ? 0 : eoh + 5).split("(?i)<EOR>", -1);
            int total = recs.length - 1, added = 0; // the text after the last <EOR> is no record
            StringBuilder dups = new StringBuilder();
            for (int i = 0; i < total; i++) {
                Map<String, String> f = adif(recs[i]);
                String key = f.get("CALL") + "|" + f.get("QSO_DATE") + "|" + f.get("TIME_ON") + "|" + f.get("BAND") + "|" + f.get("MODE");
                if (eqslSeen.add(user.toUpperCase() + "|" + key.toUpperCase())) added++;
                else dups.append("Warning: ").append(key.replace('|', ' ')).append(" Bad record: Duplicate<BR>\n");
            }
            out.append("Result: ").append(added).append(" out of ").append(total).append(" records added<BR>\n").append(dups);
        }
        return send(ex, 200, "text/html; charset=utf-8", out.append("</BODY></HTML>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ADIF fields <NAME:len[:type]>value of one record
    static Map<String, String> adif(String rec) {
        Map<String, String> f = new HashMap<>();
        Matcher m = Pattern.compile("<(\\w+):(\\d+)(?::\\w)?>").matcher(rec);
        while (m.find()) {
            int end = Math.min(rec.length(), m.end() + Integer.parseInt(m.group(2)));
            f.put(m.group(1).toUpperCase(), rec.substring(m.end(), end));
        }
        return f;
    }

    // ---- unpkg.com: Leaflet 1.9.4 from the WebJar ----
    static int unpkg(HttpExchange ex, String path) throws IOException {
        String res = "META-INF/resources/webjars/leaflet/1.9.4/" + path.substring("/leaflet@1.9.4/".length());
        try (InputStream in = path.contains("..") ? null : StandInServer.class.getClassLoader().getResourceAsStream(res)) {
            if (in == null) return text(ex, 404, "not found");
            String type = path.endsWith(".js") ? "application/javascript" : path.endsWith(".css") ? "text/css"
                    : path.endsWith(".png") ? "image/png" : "application/json";
            return send(ex, 200, type, in.readAllBytes());
        }
    }

    // ---- placeholder images ----
    static byte[] tile() {
        BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2EFE9));
        g.fillRect(0, 0, 256, 256);
        g.setColor(new Color(0xDDDDDD));
        g.drawRect(0, 0, 255, 255);
        g.dispose();
        return png(img);
    }

    static byte[] pin(char fill, char ring) { // 32x37, point at (16,35); letters b/y/r/g give the colours
        BufferedImage img = new BufferedImage(32, 37, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(colour(fill));
        g.fillPolygon(new int[]{6, 26, 16}, new int[]{20, 20, 35}, 3);
        g.fillOval(4, 2, 24, 24);
        g.setColor(colour(ring));
        g.setStroke(new BasicStroke(3));
        g.drawOval(9, 7, 14, 14);
        g.dispose();
        return png(img);
    }

    static Color colour(char c) {
        return c == 'b' ? new Color(0x2060D0) : c == 'y' ? new Color(0xE0C000) : c == 'r' ? new Color(0xD02020) : c == 'g' ? new Color(0x20A040) : Color.GRAY;
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bo);
            return bo.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- replies ----
    static int text(HttpExchange ex, int code, String s) throws IOException {
        return send(ex, code, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static int send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        return code;
    }
}
