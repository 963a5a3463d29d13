// Stand-in for the B4X library BCToast (bctoast class). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

/**
 * Only created by starter (starter.java:121); nothing else of it is called.
 */
public class bctoast {
}
