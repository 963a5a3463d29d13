// Stand-in for the B4J runtime: the WebView wrapper. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.web.WebView;

public class WebViewWrapper extends AbsObjectWrapper<WebView> {
    public void LoadUrl(String url) {
        getObject().getEngine().load(url);
    }

    public void LoadHtml(String html) {
        getObject().getEngine().loadContent(html);
    }

    public double getZoom() {
        return getObject().getZoom();
    }

    public void setZoom(double zoom) {
        getObject().setZoom(zoom);
    }
}
