// Stand-in for the B4X library CVMap (cvmap class, custom view). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;

/**
 * Slippy map (Web-Mercator, 256 px OSM tiles, zoom 0-19) drawn on a Canvas: tiles from
 * main._ftileserver, the line and image shapes of the TMap's layer list, grid, centre cross,
 * centre lat/lng, zoom, scale bar, compass and a menu button. The TMap is kept by reference, so
 * changes to its fShow* flags take effect at the next _draw; the setters queue a redraw. Drag pans, clicks raise MapClicked,
 * ShapesClicked, CenterlatlngClicked, ScaleClicked, CompassClicked or MenuClicked. Ready is raised
 * through the queue after the layout is loaded. Tiles are kept in memory and in the tile cache
 * OSM_Tiles.db (SQLite) in starter._pfad_service. OfflineMode_Multi (options of menu_neu.json):
 * 1 online without cache, 2 online and write the cache, 3 cache first, else online, 4 cache first,
 * else online and write the cache. Offline mode draws only cached tiles; _emptydb clears the cache.
 * A tile that fails to load stays grey and is asked for again at the next draw.
 */
public class cvmap extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.cvmap", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _meventname = "";
public BA _mcallbackba = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public Canvas _cv = null;
public comaputilities._tmap _fmap = null;
public boolean _mofflinemode = false;
public byte _mofflinemode_multi = 4;
private static final int TILE = 256;
private static final java.util.LinkedHashMap<String, Image> _tiles = new java.util.LinkedHashMap<String, Image>(256, 0.75f, true) {
@Override
protected boolean removeEldestEntry(java.util.Map.Entry<String, Image> e) {
return size() > 1500;
}
};
private static final java.util.HashSet<String> _pending = new java.util.HashSet<String>();
private static java.net.http.HttpClient _http;
private final java.util.HashMap<String, double[]> _hot = new java.util.HashMap<String, double[]>();
private double _pressx, _pressy, _presscx, _presscy;
private boolean _dragging = false;
private boolean _redrawqueued = false;
public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cv = new Canvas();
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname.toLowerCase();
_mcallbackba = BA.findBA(_callback) != null ? BA.findBA(_callback) : _ba;
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) _base;
javafx.scene.layout.Pane p = (javafx.scene.layout.Pane) _mbase.getObject();
_cv.widthProperty().bind(p.widthProperty());
_cv.heightProperty().bind(p.heightProperty());
_cv.widthProperty().addListener((o, a, b) -> _queuedraw());
_cv.heightProperty().addListener((o, a, b) -> _queuedraw());
p.getChildren().add(_cv);
_cv.setOnMousePressed(e -> {
_pressx = e.getX();
_pressy = e.getY();
_dragging = false;
if (_fmap != null) {
_presscx = _lngtox(_fmap.fCenter.fLng, _fmap.fZoom);
_presscy = _lattoy(_fmap.fCenter.fLat, _fmap.fZoom);
}
});
_cv.setOnMouseDragged(e -> {
if (_fmap == null || !_fmap.fDraggable) return;
double dx = e.getX() - _pressx, dy = e.getY() - _pressy;
if (!_dragging && Math.abs(dx) + Math.abs(dy) < 4) return;
_dragging = true;
_fmap.fCenter = _topoint(_presscx - dx, _presscy - dy, _fmap.fZoom);
_queuedraw();
});
_cv.setOnMouseReleased(e -> {
if (_dragging) {
_dragging = false;
_raise("centerlatlngchanged", _copy(_fmap.fCenter));
} else {
_click(e.getX(), e.getY());
}
});
// Ready erst nach B4XPage_Created (über die Warteschlange)
BA.runLater(() -> _raise("ready"));
return "";
}
private Object _raise(String event, Object... params) {
return _mcallbackba.raiseEvent(this, _meventname + "_" + event, params);
}
private static comaputilities._tmaplatlng _copy(comaputilities._tmaplatlng c) {
comaputilities._tmaplatlng r = new comaputilities._tmaplatlng();
r.Initialize();
r.fLat = c.fLat;
r.fLng = c.fLng;
return r;
}
// ---- Web-Mercator: world pixel coordinates at zoom z ----
private static double _lngtox(double lng, int z) {
return (lng + 180.0) / 360.0 * TILE * Math.pow(2, z);
}
private static double _lattoy(double lat, int z) {
double r = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat)));
return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * TILE * Math.pow(2, z);
}
private static comaputilities._tmaplatlng _topoint(double x, double y, int z) {
double size = TILE * Math.pow(2, z);
comaputilities._tmaplatlng r = new comaputilities._tmaplatlng();
r.Initialize();
r.fLng = x / size * 360.0 - 180.0;
r.fLat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
return r;
}
private double _metersperpixel() {
return 156543.03392 * Math.cos(Math.toRadians(_fmap.fCenter.fLat)) / Math.pow(2, _fmap.fZoom);
}
public comaputilities._tmaptilenumberoffset  _lattotiley(double _lat,int _zoom) throws Exception{
double y = _lattoy(_lat, _zoom) / TILE;
comaputilities._tmaptilenumberoffset r = new comaputilities._tmaptilenumberoffset();
r.Initialize();
r.fTileNumber = (int) Math.floor(y);
r.fOffset = (y - r.fTileNumber) * TILE;
return r;
}
public comaputilities._tmaptilenumberoffset  _lngtotilex(double _lng,int _zoom) throws Exception{
double x = _lngtox(_lng, _zoom) / TILE;
comaputilities._tmaptilenumberoffset r = new comaputilities._tmaptilenumberoffset();
r.Initialize();
r.fTileNumber = (int) Math.floor(x);
r.fOffset = (x - r.fTileNumber) * TILE;
return r;
}
// ---- map state ----
public String  _setmap(comaputilities._tmap _map) throws Exception{
_fmap = _map;
if (_fmap.fCenter == null) _fmap.fCenter = comaputilities._initlatlng(0, 0);
_fmap.fZoom = Math.max(0, Math.min(19, _fmap.fZoom));
return "";
}
public String  _setcenterlatlng(comaputilities._tmaplatlng _c) throws Exception{
if (_fmap != null) _fmap.fCenter = _copy(_c);
return "";
}
public String  _setzoomlevel(int _z) throws Exception{
if (_fmap == null) return "";
int z = Math.max(0, Math.min(19, _z));
if (z != _fmap.fZoom) {
_fmap.fZoom = z;
_raise("zoomlevelchanged", z);
}
return "";
}
public int  _getzoomlevel() throws Exception{
return _fmap == null ? 0 : _fmap.fZoom;
}
public String  _setcompassdirection(double _deg) throws Exception{
if (_fmap == null) return "";
_fmap.fDirection = _deg;
_queuedraw();
_raise("compassdirectionchanged", _deg);
return "";
}
public String  _setofflinemode(boolean _b) throws Exception{
_mofflinemode = _b;
_queuedraw();
return "";
}
public boolean  _getofflinemode() throws Exception{
return _mofflinemode;
}
public String  _setofflinemode_multi(byte _mode) throws Exception{
_mofflinemode_multi = _mode;
return "";
}
public byte  _getofflinemode_multi() throws Exception{
return _mofflinemode_multi;
}
public String  _setshowgrid(boolean _b) throws Exception{
if (_fmap != null) _fmap.fShowGrid = _b;
_queuedraw();
return "";
}
public boolean  _getshowgrid() throws Exception{
return _fmap != null && _fmap.fShowGrid;
}
public String  _setshowcenter(boolean _b) throws Exception{
if (_fmap != null) _fmap.fShowCenter = _b;
_queuedraw();
return "";
}
public boolean  _getshowcenter() throws Exception{
return _fmap != null && _fmap.fShowCenter;
}
public String  _setshowcenterlatlng(boolean _b) throws Exception{
if (_fmap != null) _fmap.fShowCenterLatLng = _b;
_queuedraw();
return "";
}
public boolean  _getshowcenterlatlng() throws Exception{
return _fmap != null && _fmap.fShowCenterLatLng;
}
public String  _setshowzoom(boolean _b) throws Exception{
if (_fmap != null) _fmap.fShowZoom = _b;
_queuedraw();
return "";
}
public boolean  _getshowzoom() throws Exception{
return _fmap != null && _fmap.fShowZoom;
}
public String  _setshowscale(boolean _b) throws Exception{
if (_fmap != null) _fmap.fShowScale = _b;
_queuedraw();
return "";
}
public boolean  _getshowscale() throws Exception{
return _fmap != null && _fmap.fShowScale;
}
/** Empties the tile cache (memory and OSM_Tiles.db). */
public String  _emptydb() throws Exception{
_tiles.clear();
try (java.sql.Connection c = _db()) {
c.createStatement().executeUpdate("DELETE FROM tiles");
}
return "";
}
// ---- tiles ----
private static java.sql.Connection _db() throws Exception {
java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + new java.io.File(starter._pfad_service, "OSM_Tiles.db").getPath());
c.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS tiles (url TEXT PRIMARY KEY, data BLOB)");
return c;
}
private static byte[] _dbget(String url) {
try (java.sql.Connection c = _db(); java.sql.PreparedStatement ps = c.prepareStatement("SELECT data FROM tiles WHERE url = ?")) {
ps.setString(1, url);
java.sql.ResultSet rs = ps.executeQuery();
return rs.next() ? rs.getBytes(1) : null;
} catch (Exception e) {
anywheresoftware.b4a.keywords.Common.LogImpl("0", "Tile-Cache: " + e, 0);
return null;
}
}
private static void _dbput(String url, byte[] data) {
try (java.sql.Connection c = _db(); java.sql.PreparedStatement ps = c.prepareStatement("INSERT OR REPLACE INTO tiles (url, data) VALUES (?, ?)")) {
ps.setString(1, url);
ps.setBytes(2, data);
ps.executeUpdate();
} catch (Exception e) {
anywheresoftware.b4a.keywords.Common.LogImpl("0", "Tile-Cache: " + e, 0);
}
}
private static String _tileurl(int z, int x, int y) {
String s = main._ftileserver;
if (s == null || s.trim().length() == 0) s = "https://{s}.tile.openstreetmap.org/{z}/{x}/{y}.png";
s = s.trim();
if (!s.contains("{z}")) s = s + (s.endsWith("/") ? "" : "/") + "{z}/{x}/{y}.png";
String sub = "abc".substring((x + y) % 3, (x + y) % 3 + 1);
return s.replace("{a,b,c}", sub).replace("{s}", sub).replace("{z}", "" + z).replace("{x}", "" + x).replace("{y}", "" + y);
}
/** The tile image when it is at hand (memory, cache); otherwise starts the download and returns null. */
private Image _tile(int z, int x, int y) {
final String url = _tileurl(z, x, y);
Image img = _tiles.get(url);
if (img != null || _pending.contains(url)) return img;
boolean offline = _mofflinemode || _fmap.fOfflineMode;
if (offline || _mofflinemode_multi == 3 || _mofflinemode_multi == 4) {
byte[] b = _dbget(url);
if (b != null) {
img = new Image(new java.io.ByteArrayInputStream(b));
_tiles.put(url, img);
return img;
}
}
if (offline) return null;
final boolean save = _mofflinemode_multi == 2 || _mofflinemode_multi == 4;
if (_http == null) _http = java.net.http.HttpClient.newBuilder().connectTimeout(java.time.Duration.ofSeconds(10)).followRedirects(java.net.http.HttpClient.Redirect.NORMAL).build();
_pending.add(url);
java.net.http.HttpRequest rq;
try {
rq = java.net.http.HttpRequest.newBuilder(java.net.URI.create(url)).header("User-Agent", "Funklog (CVMap)").timeout(java.time.Duration.ofSeconds(30)).build();
} catch (IllegalArgumentException e) {
_pending.remove(url);
anywheresoftware.b4a.keywords.Common.LogImpl("0", "Tile: " + url + " " + e.getMessage(), 0);
return null;
}
_http.sendAsync(rq, java.net.http.HttpResponse.BodyHandlers.ofByteArray()).whenComplete((rs, err) -> BA.runLater(() -> {
_pending.remove(url);
if (err != null || rs.statusCode() != 200) {
anywheresoftware.b4a.keywords.Common.LogImpl("0", "Tile: " + url + " " + (err != null ? err : "HTTP " + rs.statusCode()), 0);
return;
}
Image im = new Image(new java.io.ByteArrayInputStream(rs.body()));
if (im.isError()) return;
_tiles.put(url, im);
if (save) _dbput(url, rs.body());
_queuedraw();
}));
return null;
}
private void _queuedraw() {
if (_redrawqueued) return;
_redrawqueued = true;
BA.runLater(() -> {
_redrawqueued = false;
try {
_draw();
} catch (Exception e) {
BA.findBA(this).setLastException(e);
}
});
}
private double[] _toscreen(comaputilities._tmaplatlng p, double x0, double y0) {
return new double[] {_lngtox(p.fLng, _fmap.fZoom) - x0, _lattoy(p.fLat, _fmap.fZoom) - y0};
}
private static Color _color(int argb) {
return Color.rgb((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, ((argb >>> 24) & 0xff) / 255.0);
}
/** Redraws tiles, shapes and overlays for the current centre and zoom. */
public String  _draw() throws Exception{
GraphicsContext g = _cv.getGraphicsContext2D();
double w = _cv.getWidth(), h = _cv.getHeight();
g.setFill(Color.rgb(230, 230, 230));
g.fillRect(0, 0, w, h);
_hot.clear();
if (_fmap == null) return "";
int z = _fmap.fZoom, n = 1 << z;
double cx = _lngtox(_fmap.fCenter.fLng, z), cy = _lattoy(_fmap.fCenter.fLat, z);
double x0 = cx - w / 2, y0 = cy - h / 2;
g.setStroke(Color.rgb(0, 0, 0, 0.35));
g.setLineWidth(1);
for (int tx = (int) Math.floor(x0 / TILE); tx <= (int) Math.floor((x0 + w) / TILE); tx++) {
for (int ty = (int) Math.floor(y0 / TILE); ty <= (int) Math.floor((y0 + h) / TILE); ty++) {
if (ty < 0 || ty >= n) continue;
double px = tx * TILE - x0, py = ty * TILE - y0;
Image img = _tile(z, ((tx % n) + n) % n, ty);
if (img != null && !img.isError()) g.drawImage(img, px, py, TILE, TILE);
if (_fmap.fShowGrid) g.strokeRect(px, py, TILE, TILE);
}
}
// shapes
if (_fmap.fLayers != null && _fmap.fLayers.IsInitialized()) {
for (int i = 0; i < _fmap.fLayers.getSize(); i++) {
Object o = _fmap.fLayers.Get(i);
if (!(o instanceof comaputilities._mapshape)) continue;
comaputilities._mapshape s = (comaputilities._mapshape) o;
if (s._line != null) {
double[] a = _toscreen(s._line.fFrom, x0, y0), b = _toscreen(s._line.fTo, x0, y0);
g.setStroke(_color(s._line.fColor));
g.setLineWidth(Math.max(1, s._line.fWidth));
g.strokeLine(a[0], a[1], b[0], b[1]);
} else if (s._image != null && s._image.fBitmap != null && s._image.fBitmap.IsInitialized()) {
Image img = s._image.fBitmap.getObject();
double[] p = _toscreen(s._image.fPos, x0, y0);
double iw = img.getWidth(), ih = img.getHeight();
g.save();
g.translate(p[0], p[1]);
g.rotate(s._image.fRotation);
g.drawImage(img, -iw / 2, -ih, iw, ih);
g.restore();
}
}
}
g.setLineWidth(1);
if (_fmap.fShowCenter) {
g.setStroke(Color.RED);
g.strokeLine(w / 2 - 10, h / 2, w / 2 + 10, h / 2);
g.strokeLine(w / 2, h / 2 - 10, w / 2, h / 2 + 10);
}
g.setFont(javafx.scene.text.Font.font(12));
if (_fmap.fShowCenterLatLng) {
String t = String.format(java.util.Locale.ROOT, "%.5f, %.5f", _fmap.fCenter.fLat, _fmap.fCenter.fLng);
_box(g, "centerlatlng", 6, 6, 150, 20, t);
}
if (_fmap.fShowZoom) _box(g, "zoom", 6, h - 28, 70, 20, "Zoom: " + z);
if (_fmap.fShowScale) {
double m = _metersperpixel() * 128;
g.setFill(Color.rgb(255, 255, 255, 0.8));
g.fillRect(84, h - 28, 140, 20);
g.setStroke(Color.BLACK);
g.strokeLine(90, h - 12, 218, h - 12);
g.strokeLine(90, h - 16, 90, h - 8);
g.strokeLine(218, h - 16, 218, h - 8);
g.setFill(Color.BLACK);
g.fillText(m >= 1000 ? String.format(java.util.Locale.ROOT, "%.1f km", m / 1000) : Math.round(m) + " m", 96, h - 15);
_hot.put("scale", new double[] {84, h - 28, 140, 20});
}
if (_fmap.fShowMenu) _box(g, "menu", w - 34, 6, 28, 24, " \u2261");
if (_fmap.fShowCompass) {
double ccx = w - 20, ccy = 54;
g.setFill(Color.rgb(255, 255, 255, 0.8));
g.fillOval(ccx - 14, ccy - 14, 28, 28);
g.save();
g.translate(ccx, ccy);
g.rotate(-_fmap.fDirection);
g.setFill(Color.RED);
g.fillPolygon(new double[] {0, -5, 5}, new double[] {-12, 0, 0}, 3);
g.restore();
_hot.put("compass", new double[] {ccx - 14, ccy - 14, 28, 28});
}
return "";
}
private void _box(GraphicsContext g, String key, double x, double y, double bw, double bh, String text) {
g.setFill(Color.rgb(255, 255, 255, 0.8));
g.fillRect(x, y, bw, bh);
g.setFill(Color.BLACK);
g.fillText(text, x + 5, y + bh - 6);
_hot.put(key, new double[] {x, y, bw, bh});
}
private boolean _in(String key, double x, double y) {
double[] r = _hot.get(key);
return r != null && x >= r[0] && x <= r[0] + r[2] && y >= r[1] && y <= r[1] + r[3];
}
private void _click(double x, double y) {
if (_fmap == null) return;
if (_in("menu", x, y)) { _raise("menuclicked"); return; }
if (_in("compass", x, y)) { _raise("compassclicked", _fmap.fDirection); return; }
if (_in("centerlatlng", x, y)) { _raise("centerlatlngclicked", _copy(_fmap.fCenter)); return; }
if (_in("scale", x, y)) { _raise("scaleclicked", _metersperpixel() * TILE); return; }
double w = _cv.getWidth(), h = _cv.getHeight();
double x0 = _lngtox(_fmap.fCenter.fLng, _fmap.fZoom) - w / 2, y0 = _lattoy(_fmap.fCenter.fLat, _fmap.fZoom) - h / 2;
comaputilities._tmaplatlng ll = _topoint(x0 + x, y0 + y, _fmap.fZoom);
java.util.ArrayList<Object> hits = new java.util.ArrayList<Object>();
if (_fmap.fLayers != null && _fmap.fLayers.IsInitialized()) {
for (int i = 0; i < _fmap.fLayers.getSize(); i++) {
Object o = _fmap.fLayers.Get(i);
if (!(o instanceof comaputilities._mapshape)) continue;
comaputilities._mapshape s = (comaputilities._mapshape) o;
if (s._line != null) {
double[] a = _toscreen(s._line.fFrom, x0, y0), b = _toscreen(s._line.fTo, x0, y0);
if (_segdist(x, y, a, b) <= Math.max(4, s._line.fWidth)) hits.add(s);
} else if (s._image != null && s._image.fBitmap != null && s._image.fBitmap.IsInitialized()) {
double[] p = _toscreen(s._image.fPos, x0, y0);
double iw = s._image.fBitmap.getObject().getWidth(), ih = s._image.fBitmap.getObject().getHeight();
if (x >= p[0] - iw / 2 && x <= p[0] + iw / 2 && y >= p[1] - ih && y <= p[1]) hits.add(s);
}
}
}
if (hits.size() > 0) {
_raise("shapesclicked", ll, AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), hits));
} else {
_raise("mapclicked", ll);
}
}
private static double _segdist(double x, double y, double[] a, double[] b) {
double dx = b[0] - a[0], dy = b[1] - a[1], l = dx * dx + dy * dy;
double t = l == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / l));
return Math.hypot(x - (a[0] + t * dx), y - (a[1] + t * dy));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
