// Stand-in for the B4J runtime: StringBuilder. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
    private StringBuilder sb;

    public void Initialize() {
        sb = new StringBuilder();
    }

    public StringBuilderWrapper Append(String s) {
        sb.append(s);
        return this;
    }

    public String ToString() {
        return sb.toString();
    }

    public int getLength() {
        return sb.length();
    }

    @Override
    public String toString() {
        return sb == null ? "" : sb.toString();
    }
}
