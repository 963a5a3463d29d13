/*
 * Keeps two settings maps, "Setup" and "OSM", in _setupkey and _osm_key and mirrors each one in a
 * file in the folder _dir. _initialize must run first, because both _loadsetupmap and
 * _savesetupmap build their file paths from _dir. On save, a converted copy of the map is written
 * to disk, and then the matching field is reloaded from that file. After every save the field
 * therefore holds exactly what was written, not the caller's map.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Settings store of the setup page (main.SetupPage.kvs). Each settings map ("Setup", "OSM") is kept
 * as a properties file kvs_<name>.udx in the service folder. Booleans are stored as 1/0, so the
 * readers get numbers back (BA.ObjectToNumber, servicemodul.BintoBool).
 */
public class setupstore extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    /**
     * The sub table is built by reflection only once per class and kept in the static htSubs, so
     * every later instance reuses it. After that, class_globals resets the fields: by reflection
     * in shell mode, otherwise through raiseEvent2.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.setupstore", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
		
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.setupstore.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _dir = "";
public anywheresoftware.b4a.objects.collections.Map _setupkey = null;
public anywheresoftware.b4a.objects.collections.Map _osm_key = null;
public b4j.udxlog_win.starter _starter = null;

public String  _class_globals() throws Exception{
_dir = "";
_setupkey = new anywheresoftware.b4a.objects.collections.Map();
_osm_key = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Liest die gespeicherten Einstellungen aus dem Ordner _dir.
 */
public String  _initialize(BA _ba,String _ordner) throws Exception{
innerInitialize(_ba);
// Must be set before the two loads below, since _loadsetupmap takes its path from _dir.
_dir = _ordner;
_setupkey = _loadsetupmap("Setup");
_osm_key = _loadsetupmap("OSM");
return "";
}
/**
 * Gespeicherte Map lesen; fehlt die Datei, kommt eine leere Map zurück.
 */
public anywheresoftware.b4a.objects.collections.Map  _loadsetupmap(String _name) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
// A missing file is not an error. The map is still initialized and empty, so callers can Get from
// it without checking first.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir,"kvs_"+_name+".udx")) { 
_m = anywheresoftware.b4a.keywords.Common.File.ReadMap(_dir,"kvs_"+_name+".udx");
 }else {
_m.Initialize();
 };
return _m;
}
/**
 * Speichert die Map unter _name (Booleans als 1/0) und liest sie als aktuelle Einstellung wieder ein.
 */
public String  _savesetupmap(String _name,anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
anywheresoftware.b4a.objects.collections.Map _ms = null;
Object _v = null;
int _i = 0;
// Builds a new map so that the caller's map keeps its Boolean values and only the written copy
// changes. For example, {"x": true} is written as x=1 and {"y": false} as y=0.
_ms = new anywheresoftware.b4a.objects.collections.Map();
_ms.Initialize();
{
final int step4 = 1;
// For an empty map the limit is -1, so the loop never runs and an empty file is still written.
final int limit4 = (int) (_m.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_v = _m.GetValueAt(_i);
if (_v instanceof Boolean) { 
_v = (Object)(((Boolean) _v) ? 1 : 0);};
_ms.Put(_m.GetKeyAt(_i),_v);
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("5130023430","Setup speichern: "+_name+" "+BA.ObjectToString(_ms),0);
anywheresoftware.b4a.keywords.Common.File.WriteMap(_dir,"kvs_"+_name+".udx",_ms);
// Any other name is still written to disk, but no case matches, so neither field is refreshed.
switch (BA.switchObjectToInt(_name,"Setup","OSM")) {
case 0: {
_setupkey = _loadsetupmap(_name);
 break; }
case 1: {
_osm_key = _loadsetupmap(_name);
 break; }
}
;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
