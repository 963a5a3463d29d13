// Stand-in for the B4J runtime: JSONParser and JSONGenerator. Own code written from the callers in b4j.udxlog_win.
// Objects become Map.MyMap (insertion ordered), arrays java.util.ArrayList, numbers Integer/Long/Double, null stays null.
package anywheresoftware.b4j.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class JSONParser {
    private String text;
    private int pos;

    public void Initialize(String json) {
        text = json;
        pos = 0;
    }

    /** The text must be a JSON array. */
    public List NextArray() {
        Object v = parseRoot();
        if (!(v instanceof java.util.List)) throw new RuntimeException("JSON array expected");
        return AbsObjectWrapper.ConvertToWrapper(new List(), v);
    }

    /** The text must be a JSON object. */
    public Map NextObject() {
        Object v = parseRoot();
        if (!(v instanceof Map.MyMap)) throw new RuntimeException("JSON object expected");
        return AbsObjectWrapper.ConvertToWrapper(new Map(), v);
    }

    private Object parseRoot() {
        pos = 0;
        if (text.startsWith("\uFEFF")) pos = 1;
        Object v = value();
        skip();
        if (pos < text.length()) throw error("end of text");
        return v;
    }

    private RuntimeException error(String expected) {
        return new RuntimeException("JSON: " + expected + " expected at position " + pos);
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private char peek() {
        skip();
        if (pos >= text.length()) throw error("value");
        return text.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) throw error("'" + c + "'");
        pos++;
    }

    private Object value() {
        char c = peek();
        if (c == '{') {
            pos++;
            Map.MyMap m = new Map.MyMap();
            if (peek() == '}') {
                pos++;
                return m;
            }
            while (true) {
                // Keys must start with a double quote in this stub; the B4J JSONParser is built on
                // the org.json tokenizer, which also reads single-quoted and unquoted keys.
                if (peek() != '"') throw error("key");
                String k = string();
                expect(':');
                m.put(k, value());
                if (peek() == ',') pos++;
                else {
                    expect('}');
                    return m;
                }
            }
        }
        if (c == '[') {
            pos++;
            java.util.List<Object> l = new ArrayList<Object>();
            if (peek() == ']') {
                pos++;
                return l;
            }
            while (true) {
                l.add(value());
                if (peek() == ',') pos++;
                else {
                    expect(']');
                    return l;
                }
            }
        }
        if (c == '"') return string();
        if (text.startsWith("true", pos)) {
            pos += 4;
            return Boolean.TRUE;
        }
        if (text.startsWith("false", pos)) {
            pos += 5;
            return Boolean.FALSE;
        }
        if (text.startsWith("null", pos)) {
            pos += 4;
            return null;
        }
        return number();
    }

    private String string() {
        pos++; // opening quote
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= text.length()) throw error("'\"'");
            char c = text.charAt(pos++);
            if (c == '"') return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = text.charAt(pos++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    pos += 4;
                    break;
                default: sb.append(e); // " \ /
            }
        }
    }

    private Object number() {
        int start = pos;
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
        String s = text.substring(start, pos);
        if (s.isEmpty()) throw error("value");
        try {
            if (s.contains(".") || s.contains("e") || s.contains("E")) return Double.valueOf(s);
            long l = Long.parseLong(s);
            if (l == (int) l) return Integer.valueOf((int) l);
            return Long.valueOf(l);
        } catch (NumberFormatException ex) {
            throw error("number");
        }
    }

    /** Writes a Map or List (wrappers or the plain objects inside) as JSON text. */
    public static class JSONGenerator {
        private Object root;

        public void Initialize(Map map) {
            root = map.getObject();
        }

        public void Initialize2(List list) {
            root = list.getObject();
        }

        public String ToString() {
            StringBuilder sb = new StringBuilder();
            write(sb, root, -1, 0);
            return sb.toString();
        }

        public String ToPrettyString(int indent) {
            StringBuilder sb = new StringBuilder();
            write(sb, root, indent, 0);
            return sb.toString();
        }

        /** indent < 0: compact. */
        private static void write(StringBuilder sb, Object o, int indent, int level) {
            if (o instanceof AbsObjectWrapper) o = ((AbsObjectWrapper<?>) o).getObject();
            if (o instanceof java.util.Map) {
                java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
                if (m.isEmpty()) {
                    sb.append("{}");
                    return;
                }
                sb.append('{');
                boolean first = true;
                for (java.util.Map.Entry<?, ?> e : m.entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    newline(sb, indent, level + 1);
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(indent < 0 ? ":" : ": ");
                    write(sb, e.getValue(), indent, level + 1);
                }
                newline(sb, indent, level);
                sb.append('}');
            } else if (o instanceof java.util.List || o instanceof Object[]) {
                java.util.List<?> l = o instanceof Object[] ? java.util.Arrays.asList((Object[]) o) : (java.util.List<?>) o;
                if (l.isEmpty()) {
                    sb.append("[]");
                    return;
                }
                sb.append('[');
                for (int i = 0; i < l.size(); i++) {
                    if (i > 0) sb.append(',');
                    newline(sb, indent, level + 1);
                    write(sb, l.get(i), indent, level + 1);
                }
                newline(sb, indent, level);
                sb.append(']');
            } else if (o == null || o instanceof Boolean || o instanceof Number) {
                sb.append(o);
            } else {
                quote(sb, String.valueOf(o));
            }
        }

        private static void newline(StringBuilder sb, int indent, int level) {
            if (indent < 0) return;
            sb.append('\n');
            for (int i = 0; i < indent * level; i++) sb.append(' ');
        }

        private static void quote(StringBuilder sb, String s) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    case '\b': sb.append("\\b"); break;
                    case '\f': sb.append("\\f"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
