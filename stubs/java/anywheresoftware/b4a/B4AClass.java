// Stand-in for the B4J runtime: the base of B4X class instances. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4a;

public interface B4AClass {
    /** Superclass of every generated class; ba is created by the class's innerInitialize. */
    public abstract static class ImplB4AClass implements B4AClass {
        protected BA ba;

        public BA getBA() {
            return ba;
        }
    }
}
