// Stand-in for the B4X library CVMap (comaputilities module: types and helpers). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Types of the map (TMap, TMapLatLng, TMapTileNumberOffset, GPS and shape definitions) and the
 * constructors osm_karte calls. Shapes are class instances answering CallSub "getShape_Type"
 * ("line" / "image") and "getShape_Data".
 */
public class comaputilities {
	public static comaputilities mostCurrent = new comaputilities();
	public static BA ba;

	static {
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.comaputilities", null);
		ba.loadHtSubs(comaputilities.class);
	}

public static anywheresoftware.b4a.keywords.Common __c = null;

public static Class<?> getObject() {
	return comaputilities.class;
}
public static String  _process_globals() throws Exception{
return "";
}

/** Type TMapLatLng (degrees). */
public static class _tmaplatlng {
public boolean IsInitialized;
public double fLat;
public double fLng;
public void Initialize() {
IsInitialized = true;
fLat = 0;
fLng = 0;
}
@Override
public String toString() {
return "[fLat=" + fLat + ", fLng=" + fLng + "]";
}
}

/** Type TMapTileNumberOffset: slippy-map tile number and the pixel offset inside the 256 px tile. */
public static class _tmaptilenumberoffset {
public boolean IsInitialized;
public int fTileNumber;
public double fOffset;
public void Initialize() {
IsInitialized = true;
fTileNumber = 0;
fOffset = 0;
}
@Override
public String toString() {
return "[fTileNumber=" + fTileNumber + ", fOffset=" + fOffset + "]";
}
}

/** Type TMapGPS: position and accuracy (not drawn). */
public static class _tmapgps {
public boolean IsInitialized;
public _tmaplatlng fPos;
public int fAccuracy;
public void Initialize() {
IsInitialized = true;
fPos = new _tmaplatlng();
fAccuracy = 0;
}
@Override
public String toString() {
return "[fPos=" + fPos + ", fAccuracy=" + fAccuracy + "]";
}
}

/** Type TMap: centre, zoom, compass direction, display flags and the shape layer. */
public static class _tmap {
public boolean IsInitialized;
public _tmaplatlng fCenter;
public int fZoom;
public double fDirection;
public boolean fShowGrid;
public boolean fShowCompass;
public boolean fShowCenter;
public boolean fShowCenterLatLng;
public boolean fShowGPS;
public boolean fShowGPSAccuracy;
public boolean fShowZoom;
public boolean fShowScale;
public boolean fOfflineMode;
public boolean fShowMenu;
public anywheresoftware.b4a.objects.collections.List fLayers;
public boolean fDraggable;
public boolean fRotatable;
public _tmapgps fGPS;
public void Initialize() {
IsInitialized = true;
fCenter = new _tmaplatlng();
fZoom = 0;
fDirection = 0;
fShowGrid = false;
fShowCompass = false;
fShowCenter = false;
fShowCenterLatLng = false;
fShowGPS = false;
fShowGPSAccuracy = false;
fShowZoom = false;
fShowScale = false;
fOfflineMode = false;
fShowMenu = false;
fLayers = new anywheresoftware.b4a.objects.collections.List();
fDraggable = false;
fRotatable = false;
fGPS = new _tmapgps();
}
@Override
public String toString() {
// Only some fields are printed. fShowGPS, fShowGPSAccuracy, fOfflineMode, fShowMenu, fLayers,
// fDraggable, fRotatable and fGPS are left out, whereas a B4X type's toString lists every field.
return "[fCenter=" + fCenter + ", fZoom=" + fZoom + ", fDirection=" + fDirection + ", fShowGrid=" + fShowGrid + ", fShowCompass=" + fShowCompass
+ ", fShowCenter=" + fShowCenter + ", fShowCenterLatLng=" + fShowCenterLatLng + ", fShowZoom=" + fShowZoom + ", fShowScale=" + fShowScale + "]";
}
}

/** Type TShapeLineDef. */
public static class _tshapelinedef {
public boolean IsInitialized;
public _tmaplatlng fFrom;
public _tmaplatlng fTo;
public int fColor;
public int fWidth;
public Object fData;
/**
 * Only IsInitialized is set here, so fFrom, fTo and fData stay null and fColor and fWidth stay 0
 * until _initshapeline assigns them. A type generated by B4X would set every field in Initialize.
 */
public void Initialize() {
IsInitialized = true;
}
@Override
public String toString() {
return "[fFrom=" + fFrom + ", fTo=" + fTo + ", fColor=" + fColor + ", fWidth=" + fWidth + ", fData=" + fData + "]";
}
}

/** Type TShapeImageDef; the bitmap's bottom centre sits on fPos, fRotation in degrees. */
public static class _tshapeimagedef {
public boolean IsInitialized;
public _tmaplatlng fPos;
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper fBitmap;
public double fRotation;
public Object fData;
/**
 * As with the line type, only IsInitialized is set. fPos, fBitmap and fData stay null until
 * _initshapeimage fills them.
 */
public void Initialize() {
IsInitialized = true;
}
@Override
public String toString() {
return "[fPos=" + fPos + ", fRotation=" + fRotation + ", fData=" + fData + "]";
}
}

/** A shape on a cvmap (class instance, so that CallSub reaches getShape_Type / getShape_Data). */
public static class _mapshape extends B4AClass.ImplB4AClass implements BA.SubDelegator {
public static HashMap<String, Method> htSubs;
public cvmap _map;
public String _type = "";
public _tshapelinedef _line;
public _tshapeimagedef _image;
private void innerInitialize() {
if (ba == null) {
ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.comaputilities._mapshape", this);
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
ba.htSubs = htSubs;
}
}
public String _initialize(BA _ba, cvmap _m, String _t) {
innerInitialize();
_map = _m;
_type = _t;
return "";
}
public String _getshape_type() {
return _type;
}
public Object _getshape_data() {
return _type.equals("line") ? _line.fData : _image.fData;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "GETSHAPE_TYPE")) return _getshape_type();
if (BA.fastSubCompare(sub, "GETSHAPE_DATA")) return _getshape_data();
return BA.SubDelegator.SubNotFound;
}
}

public static _tmaplatlng  _initlatlng(double _lat,double _lng) throws Exception{
_tmaplatlng r = new _tmaplatlng();
r.Initialize();
r.fLat = _lat;
r.fLng = _lng;
return r;
}
public static _tmapgps  _initgps(_tmaplatlng _pos,int _accuracy) throws Exception{
_tmapgps r = new _tmapgps();
r.Initialize();
r.fPos = _pos;
r.fAccuracy = _accuracy;
return r;
}
/**
 * centre, zoom, direction, then the flags ShowGrid, ShowCompass, ShowCenter, ShowCenterLatLng,
 * ShowGPS, ShowGPSAccuracy, ShowZoom, ShowScale, OfflineMode, ShowMenu, the layer list of shapes,
 * Draggable, Rotatable and the GPS record.
 */
public static _tmap  _initmap(_tmaplatlng _center,int _zoom,double _direction,boolean _showgrid,boolean _showcompass,boolean _showcenter,boolean _showcenterlatlng,boolean _showgps,boolean _showgpsaccuracy,boolean _showzoom,boolean _showscale,boolean _offlinemode,boolean _showmenu,anywheresoftware.b4a.objects.collections.List _layers,boolean _draggable,boolean _rotatable,_tmapgps _gps) throws Exception{
_tmap m = new _tmap();
m.Initialize();
m.fCenter = _center;
m.fZoom = _zoom;
m.fDirection = _direction;
m.fShowGrid = _showgrid;
m.fShowCompass = _showcompass;
m.fShowCenter = _showcenter;
m.fShowCenterLatLng = _showcenterlatlng;
m.fShowGPS = _showgps;
m.fShowGPSAccuracy = _showgpsaccuracy;
m.fShowZoom = _showzoom;
m.fShowScale = _showscale;
m.fOfflineMode = _offlinemode;
m.fShowMenu = _showmenu;
m.fLayers = _layers;
m.fDraggable = _draggable;
m.fRotatable = _rotatable;
m.fGPS = _gps;
return m;
}
public static _tshapelinedef  _initshapeline(_tmaplatlng _from,_tmaplatlng _to,int _color,int _width,Object _data) throws Exception{
_tshapelinedef r = new _tshapelinedef();
r.Initialize();
r.fFrom = _from;
r.fTo = _to;
r.fColor = _color;
r.fWidth = _width;
r.fData = _data;
return r;
}
public static _tshapeimagedef  _initshapeimage(_tmaplatlng _pos,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp,double _rotation,Object _data) throws Exception{
_tshapeimagedef r = new _tshapeimagedef();
r.Initialize();
r.fPos = _pos;
r.fBitmap = _bmp;
r.fRotation = _rotation;
r.fData = _data;
return r;
}
public static Object  _instanceshapeline(cvmap _map,_tshapelinedef _def) throws Exception{
_mapshape s = new _mapshape();
s._initialize(ba, _map, "line");
s._line = _def;
return s;
}
public static Object  _instanceshapeimage(cvmap _map,_tshapeimagedef _def) throws Exception{
_mapshape s = new _mapshape();
s._initialize(ba, _map, "image");
s._image = _def;
return s;
}
}
