// Stand-in for the B4J runtime: File, static file helpers and the stream/text wrappers. Own code written from the callers in b4j.udxlog_win.
// DirAssets is the pseudo folder "AssetsDir": files in it are read from the classpath folder Files/.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirApp() {
        return System.getProperty("user.dir");
    }

    public static String getDirTemp() {
        return System.getProperty("java.io.tmpdir");
    }

    /** A folder named appName under user.home, created if missing. */
    public static String getDirData(String appName) {
        // This stub always uses a folder under user.home. In B4J, on Windows DirData points to the
        // user's AppData\Roaming folder, and on other systems it gives the same path as DirApp.
        java.io.File f = new java.io.File(System.getProperty("user.home"), appName);
        f.mkdirs();
        return f.getPath();
    }

    private static java.io.File file(String dir, String name) {
        return name.isEmpty() ? new java.io.File(dir) : new java.io.File(dir, name);
    }

    private static java.net.URL asset(String name) {
        return File.class.getClassLoader().getResource("Files/" + name);
    }

    public static boolean Exists(String dir, String name) {
        if (ASSETS.equals(dir)) return asset(name) != null;
        return file(dir, name).exists();
    }

    public static boolean IsDirectory(String dir, String name) {
        return file(dir, name).isDirectory();
    }

    public static String Combine(String dir, String name) {
        return new java.io.File(dir, name).getPath();
    }

    public static boolean Delete(String dir, String name) {
        return file(dir, name).delete();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    /** The bare names in dir, in directory order; an uninitialized list when dir is no folder. */
    public static List ListFiles(String dir) {
        List l = new List();
        String[] names = new java.io.File(dir).list();
        if (names == null) return l;
        l.Initialize();
        for (String n : names) l.Add(n);
        return l;
    }

    public static String GetFileParent(String path) {
        String p = new java.io.File(path).getParent();
        return p == null ? "" : p;
    }

    public static String GetName(String path) {
        return new java.io.File(path).getName();
    }

    private static InputStream in(String dir, String name) {
        try {
            if (ASSETS.equals(dir)) {
                java.net.URL u = asset(name);
                if (u == null) throw new FileNotFoundException("Files/" + name + " (asset not found)");
                return u.openStream();
            }
            return new FileInputStream(file(dir, name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static OutputStream out(String dir, String name, boolean append) {
        try {
            return new FileOutputStream(file(dir, name), append);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void Copy(String dirSrc, String nameSrc, String dirDst, String nameDst) {
        try (InputStream i = in(dirSrc, nameSrc); OutputStream o = out(dirDst, nameDst, false)) {
            i.transferTo(o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies everything from in to out; closes in, the caller closes out. */
    public static void Copy2(InputStream in, OutputStream out) {
        try (InputStream i = in) {
            i.transferTo(out);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static BufferedReader reader(String dir, String name) {
        return new BufferedReader(new InputStreamReader(in(dir, name), StandardCharsets.UTF_8));
    }

    private static BufferedWriter writer(String dir, String name) {
        return new BufferedWriter(new OutputStreamWriter(out(dir, name, false), StandardCharsets.UTF_8));
    }

    public static String ReadString(String dir, String name) {
        try (InputStream i = in(dir, name)) {
            String s = new String(i.readAllBytes(), StandardCharsets.UTF_8);
            return s.startsWith("\uFEFF") ? s.substring(1) : s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void WriteString(String dir, String name, String text) {
        try (BufferedWriter w = writer(dir, name)) {
            w.write(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One String per line; an empty file gives an empty list. */
    public static List ReadList(String dir, String name) {
        List l = new List();
        l.Initialize();
        try (BufferedReader r = reader(dir, name)) {
            String line;
            boolean first = true;
            while ((line = r.readLine()) != null) {
                if (first && line.startsWith("\uFEFF")) line = line.substring(1);
                first = false;
                l.Add(line);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return l;
    }

    public static void WriteList(String dir, String name, List list) {
        try (BufferedWriter w = writer(dir, name)) {
            for (int i = 0; i < list.getSize(); i++) {
                w.write(BA.ObjectToString(list.Get(i)));
                w.write("\n");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Properties format (key=value or key:value, # and ! comments); values are Strings, file order kept. */
    public static Map ReadMap(String dir, String name) {
        final Map m = new Map();
        m.Initialize();
        // Overriding put copies each entry into the Map as it is parsed, so file order is kept.
        // B4J's ReadMap does not promise that order.
        Properties p = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                m.Put(key, value);
                return super.put(key, value);
            }
        };
        try (BufferedReader r = reader(dir, name)) {
            p.load(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return m;
    }

    /** Writes the map in properties format (UTF-8), keys and values escaped; the file is replaced. */
    public static void WriteMap(String dir, String name, Map map) {
        try (BufferedWriter w = writer(dir, name)) {
            for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
                w.write(escape(String.valueOf(e.getKey()), true) + "=" + escape(BA.ObjectToString(e.getValue()), false) + "\n");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String escape(String s, boolean key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\t': sb.append("\\t"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\f': sb.append("\\f"); break;
                case '=': case ':': case '#': case '!': sb.append('\\').append(c); break;
                case ' ': sb.append(key || i == 0 ? "\\ " : " "); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static InputStreamWrapper OpenInput(String dir, String name) {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(in(dir, name));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(out(dir, name, append));
        return w;
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() {
            try {
                if (getObject() != null) getObject().close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** UTF-8 text writer; Close does nothing when never initialized or already closed. */
    public static class TextWriterWrapper {
        private BufferedWriter w;

        public void Initialize(OutputStream out) {
            w = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        }

        public void WriteLine(String s) {
            try {
                w.write(s);
                w.write("\n");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public boolean IsInitialized() {
            return w != null;
        }

        public void WriteList(List l) {
            for (int i = 0; i < l.getSize(); i++) WriteLine(BA.ObjectToString(l.Get(i)));
        }

        public void Close() {
            if (w == null) return;
            try {
                w.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                w = null;
            }
        }
    }

    /** UTF-8 text reader; ReadLine gives null at the end; Close does nothing when not initialized. */
    public static class TextReaderWrapper {
        private BufferedReader r;

        public void Initialize(InputStream in) {
            r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }

        public String ReadLine() {
            try {
                return r.readLine();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public void Close() {
            if (r == null) return;
            try {
                r.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                r = null;
            }
        }
    }
}
