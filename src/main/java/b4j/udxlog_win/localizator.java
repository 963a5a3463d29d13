/*
 * Supplies translated UI text from a SQLite table named data, whose rows hold lang, key and value.
 * _initialize opens the database, picks the system language or falls back to "en", and loads that
 * language's rows into a map. The _localize methods then answer lookups from the map only, so a
 * new locale takes effect after _forcelocale reloads it.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class localizator extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.localizator", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
		
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4j.udxlog_win.localizator.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.objects.SQL _sql = null;
public String _locale = "";
/**
 * Maps each key of the current language to its translated text; it is rebuilt on each _loadstrings
 * call.
 */
public anywheresoftware.b4a.objects.collections.Map _strings = null;
public b4j.example.cssutils _cssutils = null;
public b4j.example.dateutils _dateutils = null;
public b4j.udxlog_win.main _main = null;
public b4j.udxlog_win.servicemodul _servicemodul = null;
public b4j.udxlog_win.dbutils _dbutils = null;
public b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
public b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
public b4j.udxlog_win.comaputilities _comaputilities = null;
public b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
public b4j.udxlog_win.eqsl_upload _eqsl_upload = null;
public b4j.udxlog_win.gpx_modul _gpx_modul = null;
public b4j.udxlog_win.gpx_service _gpx_service = null;
public b4j.udxlog_win.karte _karte = null;
public b4j.udxlog_win.loc_service _loc_service = null;
public b4j.udxlog_win.logcheck _logcheck = null;
public b4j.udxlog_win.merge_service _merge_service = null;
public b4j.udxlog_win.setup _setup = null;
public b4j.udxlog_win.starter _starter = null;
public b4j.udxlog_win.b4xcollections _b4xcollections = null;
public b4j.udxlog_win.b4xpages _b4xpages = null;
public b4j.udxlog_win.httputils2service _httputils2service = null;
public b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;

/**
 * Classenvariable erstellen
 */
public String  _class_globals() throws Exception{
_sql = new anywheresoftware.b4j.objects.SQL();
_locale = "";
_strings = new anywheresoftware.b4a.objects.collections.Map();
return "";
}
/**
 * Gerätesprache ermitteln
 */
public String  _findlocale() throws Exception{
JavaObject _localeklasse = null;
JavaObject _geraetelocale = null;
_localeklasse = new JavaObject();
_geraetelocale = new JavaObject();
// Calls Locale.getDefault() through JavaObject and returns its two-letter language code, such as
// "de".
_geraetelocale = (JavaObject) AbsObjectWrapper.ConvertToWrapper(_geraetelocale, _localeklasse.InitializeStatic("java.util.Locale").RunMethod("getDefault",(Object[]) __c.Null));
return BA.ObjectToString(_geraetelocale.RunMethod("getLanguage",(Object[]) __c.Null));
}
/**
 * Locale setzen und Strings neu laden
 */
public String  _forcelocale(String _loc) throws Exception{
_locale = _loc;
// The language is not checked here; if the table has no rows for it, the map is empty and
// _localize returns every input unchanged.
_loadstrings();
return "";
}
/**
 * Locale ausgeben
 */
public String  _getlanguage() throws Exception{
return _locale;
}
/**
 * Init
 */
public String  _initialize(BA ba,String _rootpath,String _strings_db) throws Exception{
innerInitialize(ba);
String _filename = "";
__c.LogImpl("5114098177","=== Init Localizator ===",0);
// The database is copied and then opened under this name in the app directory.
_filename = _strings_db;
__c.LogImpl("5114098179","Folder: "+__c.SmartStringFormatter("",__c.File.getDirApp())+"\n"+"Dir: "+__c.SmartStringFormatter("",_rootpath)+"",0);
// Aus den Assets wird die Datenbank erst ins Anwendungsverzeichnis kopiert
if ((_rootpath).equals(__c.File.getDirAssets())) { 
__c.LogImpl("5114098184","Copy",0);
__c.File.Copy(_rootpath,_strings_db,__c.File.getDirApp(),_strings_db);
_rootpath = __c.File.getDirApp();
 }else {
__c.LogImpl("5114098187","'Else'",0);
 };
__c.LogImpl("5114098191","Init SQL File",0);
_sql.InitializeSQLite(_rootpath,_filename,__c.False);
_strings.Initialize();
_locale = _findlocale();
// The count comes back as a string and is compared with "0"; a system language with no rows, say
// "fr", switches to "en".
if ((_sql.ExecQuerySingleResult2("SELECT count(*) FROM data WHERE lang = ?",__c.ArrayToList(new String[]{_locale}))).equals(BA.NumberToString(0))) {
__c.LogImpl("5114098197","Locale not found: "+__c.SmartStringFormatter("",_locale)+". Switching to 'en'.",0);
_locale = "en";
 };
__c.LogImpl("5114098200","Device locale: "+__c.SmartStringFormatter("",_locale),0);
_loadstrings();
return "";
}
/**
 * Strings laden, wenn locale gesetzt ist oder sich ändert.
 */
public String  _loadstrings() throws Exception{
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _rs = null;
// Clearing first keeps keys from the previous language out of the map; if a key appears twice, the
// later row wins.
_strings.Clear();
_rs = new anywheresoftware.b4j.objects.SQL.ResultSetWrapper();
_rs = _sql.ExecQuery2("SELECT key, value FROM data WHERE lang = ?",__c.ArrayToList(new String[]{_locale}));
while (_rs.NextRow()) {
_strings.Put((Object)(_rs.GetString2(((int)(0)))),(Object)(_rs.GetString2(((int)(1)))));
 }
;
_rs.Close();
__c.LogImpl("5114229255","Found "+__c.SmartStringFormatter("",_strings.getSize())+" strings.",0);
return "";
}
/**
 * Übersetzen
 */
public String  _localize(String _s) throws Exception{
// The key is lower-cased before lookup, so "txt_Karten_Kill" is found only if stored as
// "txt_karten_kill"; a missing key returns the input text unchanged.
return BA.ObjectToString(_strings.GetDefault((Object)(_s.toLowerCase()),(Object)(_s)));
}
/**
 * Strings einer Liste übersetzen
 */
public anywheresoftware.b4a.objects.collections.List  _localizelist(anywheresoftware.b4a.objects.collections.List _original) throws Exception{
anywheresoftware.b4a.objects.collections.List _newlist = null;
String _s = "";
anywheresoftware.b4a.BA.IterableList group3;
int index3;
int groupLen3;
_newlist = new anywheresoftware.b4a.objects.collections.List();
_newlist.Initialize();
group3 = _original;
index3 = 0;
groupLen3 = group3.getSize();
while (index3 < groupLen3) {
_s = BA.ObjectToString(group3.Get(index3));
index3++;
// Keeps the original order, with one translated entry per input entry.
_newlist.Add((Object)(_localize(_s)));
 }
;
return _newlist;
}
/**
 * Text übersetzen und die Platzhalter {1}, {2}, ... durch die Parameter ersetzen
 */
public String  _localizeparams(String _text,anywheresoftware.b4a.objects.collections.List _params) throws Exception{
String _s = "";
int _i = 0;
_s = _localize(_text);
{
final int step2 = 1;
final int limit2 = (int) (_params.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
// Placeholders are numbered from 1 while the list starts at 0: "{1} of {2}" with [3, 5] becomes "3
// of 5"; each placeholder is replaced everywhere it occurs.
_s = _s.replace("{"+BA.NumberToString((_i+1))+"}",BA.ObjectToString(_params.Get(_i)));
 }
};
return _s;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No sub is dispatched by name for this class; every call returns SubNotFound.
return BA.SubDelegator.SubNotFound;
}
}
