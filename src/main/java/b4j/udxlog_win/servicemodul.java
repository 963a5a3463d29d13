/*
 * Shared helper routines that the other modules call. The date helpers read today's date or the
 * locale's short pattern; _datumformatservice stores the separator and part order in starter, and
 * _datumformatieren then uses them. Reference parsing splits text into tokens and classifies each
 * one by pattern and by the prefix, IOTA, COTA, STPW and SOTA lists held in starter, so results
 * depend on what starter has loaded. Dialogs are built on the JavaFX thread. The single progress
 * window lives in static fields, mirrored by starter's run flags, while the selection dialogs are
 * resumable subs that complete once, on the first OK, cancel or close.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.time.LocalDate;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * Helpers used by many modules: progress dialogs, selection dialogs, date formats, reference and
 * locator parsing, band names.
 */
public class servicemodul {
	public static servicemodul mostCurrent = new servicemodul();
	public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.servicemodul", null);

	static {
		ba.loadHtSubs(servicemodul.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.servicemodul", ba);
		}
	}

public static Common __c = null;
public static cssutils _cssutils = null;
public static dateutils _dateutils = null;
public static b4j.udxlog_win.main _main = null;
public static b4j.udxlog_win.dbutils _dbutils = null;
public static b4j.udxlog_win.starter _starter = null;
public static b4j.udxlog_win.b4xpages _b4xpages = null;

// Fortschrittsdialog (einer fuer "alt" und "spin")
private static Stage progStage = null;
private static Label progLabel = null;
private static ProgressIndicator progBusy = null;
private static ProgressBar progBar = null;
/**
 * The text and percentage last asked for; progShow redraws the window from them on every call.
 */
private static String progText = "";
private static int progValue = 0;
/**
 * true shows the 0..100 bar, false the spinner; the same window switches between the two.
 */
private static boolean progSpinMode = false;

// summit reference: prefix/region-number, e.g. DM/BW-123, W7A/AH-001
private static final Pattern P_SUMMIT = Pattern.compile("^([A-Z0-9]{1,4})/([A-Z0-9]{2,3})-(\\d{2,4})$");
/**
 * 1 to 4 letters or digits, then FF, a dash and 4 or 5 digits, e.g. DLFF-0123.
 */
private static final Pattern P_WWFF = Pattern.compile("^[A-Z0-9]{1,4}FF-\\d{4,5}$");
/**
 * The dash is optional: LH-1234 and LH123 both match.
 */
private static final Pattern P_WLOTA = Pattern.compile("^LH-?\\d{3,4}$");
/**
 * 1 to 3 letters or digits, a dash and exactly 5 digits, e.g. DL-01234.
 */
private static final Pattern P_WCA = Pattern.compile("^[A-Z0-9]{1,3}-\\d{5}$");
/**
 * Three letters, a dash and 3 or 4 digits, e.g. ABC-123.
 */
private static final Pattern P_ARLHS = Pattern.compile("^[A-Z]{3}-\\d{3,4}$");
private static final Pattern P_ILLW = Pattern.compile("^[A-Z]{2}\\d{4}$");

public static Class<?> getObject() {
	return servicemodul.class;
}

/**
 * Only the text, value and mode are reset; a progress window already in progStage stays as it is.
 */
public static String  _process_globals() throws Exception{
progText = "";
progValue = 0;
progSpinMode = false;
return "";
}

// ---------------------------------------------------------------- numbers, booleans

/**
 * Rounds down to a whole number.
 */
public static int  _abrunden(double _wert) throws Exception{
// Math.floor goes towards minus infinity: 2.7 gives 2, and -2.5 gives -3.
return (int) Math.floor(_wert);
}
/**
 * Settings keep booleans as 0/1: 1 gives true, everything else false.
 */
public static boolean  _bintobool(int _wert) throws Exception{
return _wert == 1;
}

// ---------------------------------------------------------------- dates

/**
 * Today's date split into its parts: Y, M, D and YMD (the three joined with the separator).
 */
public static Map  _datum_ymd(String _trenner) throws Exception{
Map _m = new Map();
LocalDate _d = LocalDate.now();
// The year is padded to four digits, month and day to two: month 3, day 5 with "-" gives M "03", D
// "05" and a YMD ending in "-03-05".
String _y = String.format("%04d", _d.getYear());
String _mo = String.format("%02d", _d.getMonthValue());
String _da = String.format("%02d", _d.getDayOfMonth());
_m.Initialize();
_m.Put((Object)("Y"), (Object)(_y));
_m.Put((Object)("M"), (Object)(_mo));
_m.Put((Object)("D"), (Object)(_da));
_m.Put((Object)("YMD"), (Object)(_y + _trenner + _mo + _trenner + _da));
return _m;
}
/**
 * Takes separator and the order of day, month and year from the short date pattern of the
 * locale, e.g. dd.MM.yy gives ".", D=0, M=1, Y=2.
 */
public static String  _datumformatservice() throws Exception{
String _pattern = "";
String _trenn = "";
int _posd = -1, _posm = -1, _posy = -1;
int _n = 0;
boolean _quoted = false;
char _last = 0;
try {
// Uses the short date pattern of the JVM's default locale. If it can't be had, the exception is
// recorded and dd.MM.yyyy is used instead.
_pattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(FormatStyle.SHORT, null, IsoChronology.INSTANCE, Locale.getDefault());
 } catch (Exception e) {
ba.setLastException(e);
_pattern = "dd.MM.yyyy";
 }
// Text inside single quotes is skipped. Each run of d, M/L or y/u takes the next free position 0,
// 1, 2 in order of appearance, and the first other character that is neither a letter nor a space
// becomes the separator. For M/d/yy, M gets 0, d gets 1, y gets 2, and the separator is "/".
for (int _i = 0; _i < _pattern.length(); _i++) {
char _ch = _pattern.charAt(_i);
if (_ch == '\'') { _quoted = !_quoted; continue; }
if (_quoted) continue;
if (_ch == 'd' || _ch == 'M' || _ch == 'L' || _ch == 'y' || _ch == 'u') {
// the first letter of each group decides the position
if (_ch != _last) {
// A letter whose field already has a position is ignored, so a second group of the same kind later
// in the pattern changes nothing.
if (_ch == 'd' && _posd < 0) _posd = _n++;
else if ((_ch == 'M' || _ch == 'L') && _posm < 0) _posm = _n++;
else if ((_ch == 'y' || _ch == 'u') && _posy < 0) _posy = _n++;
 }
 } else if (_trenn.equals("") && !Character.isLetter(_ch) && !Character.isWhitespace(_ch)) {
_trenn = String.valueOf(_ch);
 }
_last = _ch;
 }
// If any field is missing, the order falls back to day, month, year; with no separator found, "."
// is used.
if (_posd < 0 || _posm < 0 || _posy < 0) { _posd = 0; _posm = 1; _posy = 2; }
if (_trenn.equals("")) _trenn = ".";
// Stored in starter, where _datumformatieren reads them; the positions fit in a byte because they
// are 0 to 2.
_starter._vardatumtrenn = _trenn;
_starter._vardatumposd = (byte) _posd;
_starter._vardatumposm = (byte) _posm;
_starter._vardatumposy = (byte) _posy;
Common.LogImpl("5130000001", "Datumsformat: " + _pattern + " Trenner: " + _trenn + " D" + _posd + " M" + _posm + " Y" + _posy, 0);
return "";
}
/**
 * Stored Datum (yyyymmdd) to the display form set by _datumformatservice. Other values are
 * returned unchanged.
 */
public static String  _datumformatieren(String _datum) throws Exception{
String[] _teile = new String[3];
// Null, or any length other than 8, comes back unchanged; the eight characters are not checked to
// be digits.
if (_datum == null || _datum.length() != 8) return _datum;
// Works out the format the first time it is needed, when starter holds no separator yet.
if (_starter._vardatumtrenn == null || _starter._vardatumtrenn.equals("")) _datumformatservice();
// Each part goes to its stored position: with D=0, M=1, Y=2 and ".", YYYYMMDD becomes DD.MM.YYYY.
_teile[_starter._vardatumposy] = _datum.substring(0, 4);
_teile[_starter._vardatumposm] = _datum.substring(4, 6);
_teile[_starter._vardatumposd] = _datum.substring(6, 8);
return _teile[0] + _starter._vardatumtrenn + _teile[1] + _starter._vardatumtrenn + _teile[2];
}
/**
 * File name of the current log: one log file per day, Log_yyyymmdd.db.
 */
public static String  _gendateiname() throws Exception{
LocalDate _d = LocalDate.now();
// Month and day are zero-padded, so for four-digit years the names sort by date as plain text.
return "Log_" + String.format("%04d%02d%02d", _d.getYear(), _d.getMonthValue(), _d.getDayOfMonth()) + ".db";
}

// ---------------------------------------------------------------- calls, locators, references

/**
 * Base call without prefix or suffix: DL1ABC/P, OE/DL1ABC and OE/DL1ABC/P all give DL1ABC.
 */
public static String  _getcall(String _call) throws Exception{
// Null gives "". Otherwise the longest slash-separated part wins, and on a tie the first one:
// AB/CD gives AB, and DL1ABC gives DL1ABC.
String _best = "";
if (_call == null) return "";
for (String _teil : _call.trim().toUpperCase().split("/")) {
if (_teil.length() > _best.length()) _best = _teil;
 }
return _best.trim();
}
/**
 * Locator of the other station from an ADIF-like comment (<GRIDSQUARE:6>JN58SC); "" if none.
 */
public static String  _getlocator(String _kommentar) throws Exception{
return adifValue(_kommentar, "GRIDSQUARE");
}
/**
 * Own locator from the comment (<MY_GRIDSQUARE:6>JN58SC); "" if none.
 */
public static String  _getmylocator(String _kommentar) throws Exception{
return adifValue(_kommentar, "MY_GRIDSQUARE");
}
/**
 * Finds the first <FIELD:n> or <FIELD:n:type> tag, ignoring case, and takes the next n characters,
 * trimmed and upper-cased: <GRIDSQUARE:6>jn58sc gives JN58SC. If the text ends first, only what is
 * left is taken. The leading "<" keeps a search for GRIDSQUARE from matching MY_GRIDSQUARE.
 */
private static String adifValue(String _text, String _feld) {
if (_text == null) return "";
java.util.regex.Matcher _m = Pattern.compile("<" + _feld + ":(\\d+)(:[^>]*)?>", Pattern.CASE_INSENSITIVE).matcher(_text);
if (!_m.find()) return "";
int _len = Integer.parseInt(_m.group(1));
int _start = _m.end();
String _wert = _text.substring(_start, Math.min(_text.length(), _start + _len)).trim();
return _wert.toUpperCase();
}
/**
 * Returns the first reference of any programme found in the text, else "".
 */
public static String  _chk_ref(String _text) throws Exception{
// Token order decides: the first token that refProgramme accepts is returned, whatever its
// programme.
for (String _t : refTokens(_text)) {
if (!refProgramme(_t).equals("")) return _t;
 }
return "";
}
/**
 * The GMA/SOTA reference from a vomBerg/zumBerg text: the first summit reference, else the first
 * reference of another programme, else "".
 */
public static String  _ext_gma_ref(String _text) throws Exception{
// A token of summit shape is returned even when its prefix is unknown, because only the pattern is
// tested here; the fallback uses the full check.
for (String _t : refTokens(_text)) {
if (P_SUMMIT.matcher(_t).matches()) return _t;
 }
return _chk_ref(_text);
}
/**
 * The reference drawn on the export map; "" when the text holds none (then a locator is used).
 */
public static String  _ext_ref_f_karte(String _text) throws Exception{
return _ext_gma_ref(_text);
}
/**
 * Programme to reference for every reference in the text. Keys SOTA, GMA, IOTA, WCA, WLOTA, ILLW,
 * WWFF, COTA, ARLHS, STPW; summits are GMA, and SOTA as well when the association is a SOTA one.
 */
public static Map  _ext_ref_map(String _text) throws Exception{
Map _m = new Map();
_m.Initialize();
for (String _t : refTokens(_text)) {
String _prog = refProgramme(_t);
if (_prog.equals("")) continue;
// A summit fills GMA and, when its association is in starter's SOTA map, SOTA as well. Every key
// keeps its first value, so "DM/BW-001 DM/BW-002" with DM a known prefix gives GMA DM/BW-001.
if (_prog.equals("GMA")) {
if (!_m.ContainsKey((Object)("GMA"))) _m.Put((Object)("GMA"), (Object)(_t));
if (isSotaAssoz(_t) && !_m.ContainsKey((Object)("SOTA"))) _m.Put((Object)("SOTA"), (Object)(_t));
 } else if (!_m.ContainsKey((Object)(_prog))) {
_m.Put((Object)(_prog), (Object)(_t));
 }
 }
return _m;
}
private static java.util.List<String> refTokens(String _text) {
java.util.List<String> _l = new ArrayList<>();
if (_text == null) return _l;
// Upper-cases the text, then splits it on runs of ";", "," and whitespace, dropping empty pieces:
// "dm/bw-001, lh-123" gives DM/BW-001 and LH-123. Null gives an empty list.
for (String _t : _text.toUpperCase().split("[;,\\s]+")) {
if (!_t.trim().equals("")) _l.add(_t.trim());
 }
return _l;
}
private static boolean inList(List _l, String _s) {
// A case-insensitive whole-string match on each item's text; a null or uninitialised list never
// matches.
if (_l == null || !_l.IsInitialized()) return false;
for (int _i = 0; _i < _l.getSize(); _i++) {
if (BA.ObjectToString(_l.Get(_i)).equalsIgnoreCase(_s)) return true;
 }
return false;
}
// Programme of one reference token, "" when it is none; summits count as GMA.
private static String refProgramme(String _t) {
// _vor is the text before the first dash; it is "" when there is no dash or the dash comes first.
int _dash = _t.indexOf('-');
String _vor = _dash > 0 ? _t.substring(0, _dash) : "";
java.util.regex.Matcher _sm = P_SUMMIT.matcher(_t);
// The summit shape is tested first. With an unknown prefix the token is rejected outright, and no
// later pattern is tried.
if (_sm.matches()) {
if (knownPrefix(_sm.group(1))) return "GMA";
return "";
 }
// Two letters, a dash and three digits count as IOTA when the letters are in starter's IOTA list.
// Only while that list is empty or not loaded, they also count when the letters are one of EU AS
// AF NA SA OC AN. Otherwise the token goes on to the later checks.
if (_t.matches("^[A-Z]{2}-\\d{3}$")) {
if (inList(_starter._variotalist, _vor) || (_starter._variotalist == null || !_starter._variotalist.IsInitialized() || _starter._variotalist.getSize() == 0) && "EU AS AF NA SA OC AN".contains(_vor)) return "IOTA";
 }
// WWFF and WLOTA are tried before the list checks below, so a token that fits both kinds counts as
// one of these two.
if (P_WWFF.matcher(_t).matches()) return "WWFF";
if (P_WLOTA.matcher(_t).matches()) return "WLOTA";
// A prefix, a dash and 3 to 5 digits count as COTA or STPW only when the prefix is in that list;
// COTA wins if the prefix is in both.
if (_dash > 0 && _t.substring(_dash + 1).matches("\\d{3,5}")) {
if (inList(_starter._varcotadllist, _vor)) return "COTA";
if (inList(_starter._vartplist, _vor)) return "STPW";
 }
// WCA is tested before ARLHS: ABC-12345 is WCA, while ABC-123 lacks five digits and is ARLHS.
if (P_WCA.matcher(_t).matches()) return "WCA";
if (P_ARLHS.matcher(_t).matches()) return "ARLHS";
if (P_ILLW.matcher(_t).matches()) return "ILLW";
return "";
}
// A summit prefix counts when it is in one of starter's prefix lists or a SOTA association; with
// no lists loaded every prefix counts.
private static boolean knownPrefix(String _p) {
List[] _lists = new List[] {_starter._varrefprefix_1, _starter._varrefprefix_2, _starter._varrefprefix_3,
		_starter._varrefprefix_2_a, _starter._varrefprefix_2_b, _starter._varrefprefix_3_a, _starter._varrefprefix_3_b};
boolean _loaded = false;
for (List _l : _lists) {
if (_l != null && _l.IsInitialized() && _l.getSize() > 0) _loaded = true;
if (inList(_l, _p)) return true;
 }
// Adding "/" lets isSotaAssoz cut the prefix at the slash and look it up in the SOTA map.
if (isSotaAssoz(_p + "/")) return true;
// Reached only when nothing matched: true just when all seven lists are empty or missing.
return !_loaded;
}
private static boolean isSotaAssoz(String _ref) {
// The text before the first slash is compared, ignoring case, with both the keys and the trimmed
// values of starter's SOTA map. No slash, a leading slash or a missing map gives false.
int _slash = _ref.indexOf('/');
if (_slash <= 0) return false;
String _assoz = _ref.substring(0, _slash);
Map _m = _starter._sota_assoz;
if (_m == null || !_m.IsInitialized()) return false;
for (int _i = 0; _i < _m.getSize(); _i++) {
if (BA.ObjectToString(_m.GetKeyAt(_i)).trim().equalsIgnoreCase(_assoz)) return true;
if (BA.ObjectToString(_m.GetValueAt(_i)).trim().equalsIgnoreCase(_assoz)) return true;
 }
return false;
}

// ---------------------------------------------------------------- bands

/**
 * Band of the QRG typed on the main page (txt_qrg), "" if none.
 */
public static String  _qrg_band_to_band() throws Exception{
// Reads the QRG field of the main page, so b4xpages must already hold that page.
return qrgToBand(_b4xpages._mainpage()._txt_qrg.getText());
}
// QRG text in MHz (kHz or Hz are scaled down) to the band name.
private static String qrgToBand(String _qrg) {
// Each row holds the lower and upper edge in MHz, both inclusive, and pairs by index with _names.
double[][] _plan = {{1.8, 2.0}, {3.5, 4.0}, {5.3, 5.45}, {7.0, 7.3}, {10.1, 10.15}, {14.0, 14.35}, {18.068, 18.168},
		{21.0, 21.45}, {24.89, 24.99}, {28.0, 29.7}, {50.0, 54.0}, {70.0, 71.0}, {144.0, 148.0}, {430.0, 440.0},
		{1240.0, 1300.0}, {2300.0, 2450.0}, {3400.0, 3475.0}, {5650.0, 5850.0}, {10000.0, 10500.0}, {24000.0, 24250.0}};
String[] _names = {"160m", "80m", "60m", "40m", "30m", "20m", "17m", "15m", "12m", "10m", "6m", "4m", "2m", "70cm",
		"23cm", "13cm", "9cm", "6cm", "3cm", "1.2cm"};
if (_qrg == null) return "";
String _t = _qrg.trim().toLowerCase();
if (_t.equals("")) return "";
// A band name typed directly, such as 20m, is returned as it is.
for (String _n : _names) if (_t.equals(_n)) return _n;
double _f;
try {
// Commas become dots, and everything but digits and dots is dropped: "14.074 MHz" gives 14.074,
// and "7,1" gives 7.1. Text that still doesn't parse, such as two dots or no digits at all, gives
// "".
_f = Double.parseDouble(_t.replace(",", ".").replaceAll("[^0-9.]", ""));
 } catch (Exception e) {
return "";
 }
while (_f > 300000) _f = _f / 1000;
// Values over 300000 have been divided by 1000 until they are not: 10368000 gives 10368, which
// lies in 10000..10500 and so gives 3cm. A value between bands gives "".
for (int _i = 0; _i < _plan.length; _i++) {
if (_f >= _plan[_i][0] && _f <= _plan[_i][1]) return _names[_i];
 }
return "";
}
// Wavelength in metres of a band name such as 20m, 70cm, 1.2cm; -1 when unknown.
private static double bandMeter(String _band) {
// Accepts a number with a dot or comma and the unit mm, cm or m: 70cm gives 0.7, 1.2cm gives
// 0.012, and 20m gives 20. Anything else gives -1.
java.util.regex.Matcher _m = Pattern.compile("^\\s*([0-9]+(?:[.,][0-9]+)?)\\s*(mm|cm|m)\\s*$", Pattern.CASE_INSENSITIVE).matcher(_band);
if (!_m.matches()) return -1;
double _v = Double.parseDouble(_m.group(1).replace(",", "."));
String _u = _m.group(2).toLowerCase();
if (_u.equals("cm")) return _v / 100;
if (_u.equals("mm")) return _v / 1000;
return _v;
}
/**
 * Band names of the map in band order (long waves first), joined with ";". With _alle False only
 * the keys whose value is true are taken.
 */
public static String  _sortbands(Map _bands, boolean _alle) throws Exception{
java.util.List<String> _l = new ArrayList<>();
if (_bands == null || !_bands.IsInitialized()) return "";
for (int _i = 0; _i < _bands.getSize(); _i++) {
String _k = BA.ObjectToString(_bands.GetKeyAt(_i));
boolean _sel;
// A value that can't be read as a Boolean counts as selected.
try { _sel = BA.ObjectToBoolean(_bands.GetValueAt(_i)); } catch (Exception e) { _sel = true; }
if (_alle || _sel) _l.add(_k);
 }
// The longest wavelength comes first (160m, 2m, 70cm); names without a wavelength go last, in
// alphabetical order, ignoring case.
_l.sort((a, b) -> {
double _ma = bandMeter(a), _mb = bandMeter(b);
if (_ma < 0 && _mb < 0) return a.compareToIgnoreCase(b);
if (_ma < 0) return 1;
if (_mb < 0) return -1;
return Double.compare(_mb, _ma);
});
return String.join(";", _l);
}

// ---------------------------------------------------------------- errors

/**
 * Readable text of an HTTP or I/O error message, prefixed with where it happened.
 */
public static String  _http_err_check(String _msg, String _wo) throws Exception{
String _m = _msg == null ? "" : _msg;
String _l = _m.toLowerCase();
String _txt;
// Checks run in order and the first hit wins, so a message containing both "timeout" and "404"
// reads Zeitüberschreitung. ("java.net.UnknownHostException: x", "eQSL") gives "eQSL: Server nicht
// gefunden (java.net.UnknownHostException: x)"; a null message gives "<where>: Fehler" with no
// parentheses.
if (_l.contains("unknownhost") || _l.contains("unresolved") || _l.contains("no such host")) _txt = "Server nicht gefunden";
else if (_l.contains("timed out") || _l.contains("timeout")) _txt = "Zeitüberschreitung";
else if (_l.contains("connection refused") || _l.contains("connectexception")) _txt = "Verbindung abgelehnt";
else if (_l.contains("ssl") || _l.contains("certificate")) _txt = "Fehler bei der sicheren Verbindung";
else if (_l.contains("404") || _l.contains("not found")) _txt = "Nicht gefunden (404)";
else if (_l.contains("401") || _l.contains("403")) _txt = "Zugriff verweigert";
else if (_l.contains("500") || _l.contains("502") || _l.contains("503")) _txt = "Serverfehler";
else if (_l.contains("filenotfound") || _l.contains("no such file")) _txt = "Datei nicht gefunden";
else _txt = "Fehler";
return _wo + ": " + _txt + (_m.equals("") ? "" : " (" + _m + ")");
}

// ---------------------------------------------------------------- window helpers

private static void onFx(Runnable _r) {
// Runs directly on the JavaFX thread and otherwise passes the task to BA.runLater. Every window
// change below goes through here, so callers need not be on that thread.
if (Platform.isFxApplicationThread()) _r.run(); else BA.runLater(_r);
}
private static Window windowOf(B4XViewWrapper _parent) {
// Gives null when the view is missing or uninitialised, is not in a scene, or its window is not
// showing. An exception is recorded and also gives null.
try {
if (_parent == null || !_parent.IsInitialized()) return null;
Object _o = _parent.getObject();
if (_o instanceof Node && ((Node) _o).getScene() != null) {
Window _w = ((Node) _o).getScene().getWindow();
if (_w != null && _w.isShowing()) return _w;
 }
 } catch (Exception e) {
ba.setLastException(e);
 }
return null;
}
private static Stage newDialog(String _title, Window _owner, boolean _modal) {
Stage _s = new Stage();
_s.initStyle(StageStyle.UTILITY);
if (_owner != null) _s.initOwner(_owner);
// Modal only when asked and an owner exists; without an owner the dialog is never modal.
_s.initModality(_modal && _owner != null ? Modality.WINDOW_MODAL : Modality.NONE);
_s.setTitle(_title == null ? "" : _title);
return _s;
}
private static void centerOver(Stage _s, Window _owner) {
// Reads the stage's width and height, which is why callers show the stage before centring it.
// Without an owner the stage is centred on the screen.
if (_owner == null) { _s.centerOnScreen(); return; }
_s.setX(_owner.getX() + (_owner.getWidth() - _s.getWidth()) / 2);
_s.setY(_owner.getY() + (_owner.getHeight() - _s.getHeight()) / 2);
}

// ---------------------------------------------------------------- progress dialogs

/**
 * Opens the busy dialog (no percentage) over the window of the given root.
 */
public static String  _progdiagalt(String _text, B4XViewWrapper _parent) throws Exception{
// Shared state is set first and the window is redrawn later on the JavaFX thread; afterwards only
// the busy flag in starter is true.
progText = _text;
progSpinMode = false;
_starter._progdialogalt_run = true;
_starter._progdialogspin_run = false;
onFx(() -> progShow(_parent));
return "";
}
/**
 * Changes the text of the busy dialog; opens it when it is not open.
 */
public static String  _progdiagalt_change(String _text, B4XViewWrapper _parent) throws Exception{
return _progdiagalt(_text, _parent);
}
/**
 * Closes the progress dialog, whichever kind is open; nothing happens when none is open.
 */
public static String  _progdiagalt_off() throws Exception{
// The flags clear at once. The window is hidden on the JavaFX thread and progStage is set to null,
// so the next open builds a new window.
_starter._progdialogalt_run = false;
_starter._progdialogspin_run = false;
onFx(() -> {
if (progStage != null) {
progStage.hide();
progStage = null;
 }
});
return "";
}
/**
 * Opens the progress dialog with a 0..100 bar, starting at _start; it replaces the busy dialog.
 */
public static String  _progdiagspin(String _text, long _start, B4XViewWrapper _parent) throws Exception{
progText = _text;
// _start is only cast to int here; the clamping to 0..100 happens only in _progdiagspin_value.
progValue = (int) _start;
progSpinMode = true;
_starter._progdialogspin_run = true;
_starter._progdialogalt_run = false;
onFx(() -> progShow(_parent));
return "";
}
/**
 * Sets the percentage of the progress dialog (opens it when needed).
 */
public static String  _progdiagspin_value(int _pct, B4XViewWrapper _parent) throws Exception{
// 150 gives 100 and -5 gives 0; the busy flag in starter is not touched here.
progValue = Math.max(0, Math.min(100, _pct));
progSpinMode = true;
_starter._progdialogspin_run = true;
onFx(() -> progShow(_parent));
return "";
}
private static void progShow(B4XViewWrapper _parent) {
// The window is built once and then reused; later calls only switch between spinner and bar and
// update the text and value.
if (progStage == null) {
Window _owner = windowOf(_parent);
progStage = newDialog("Funklog", _owner, false);
progLabel = new Label();
progLabel.setWrapText(true);
progBusy = new ProgressIndicator();
progBusy.setPrefSize(40, 40);
progBar = new ProgressBar(0);
progBar.setPrefWidth(280);
VBox _box = new VBox(10, progBusy, progBar, progLabel);
_box.setAlignment(Pos.CENTER);
_box.setPadding(new Insets(15));
_box.setPrefWidth(320);
progStage.setScene(new Scene(_box));
// _mine holds this exact window, so closing it clears progStage only if progStage still points to
// it.
final Stage _mine = progStage;
_mine.setOnCloseRequest(e -> {
if (progStage == _mine) progStage = null;
_starter._progdialogalt_run = false;
_starter._progdialogspin_run = false;
});
progStage.show();
centerOver(progStage, _owner);
 }
// setManaged(false) takes the hidden control out of the layout, so it leaves no gap.
progBusy.setVisible(!progSpinMode);
progBusy.setManaged(!progSpinMode);
progBar.setVisible(progSpinMode);
progBar.setManaged(progSpinMode);
progBar.setProgress(progValue / 100.0);
// In bar mode the percentage is added to the text: a value of 40 gives a 0.4 bar and "text  40%".
progLabel.setText(progSpinMode ? progText + "  " + progValue + "%" : progText);
progStage.sizeToScene();
}

// ---------------------------------------------------------------- selection dialogs

/**
 * File chooser for several files ending in .ext, starting in dir. Full paths; an uninitialised
 * List when cancelled.
 */
public static List  _browse_file_multi(String _dir, String _ext, anywheresoftware.b4j.objects.Form _owner) throws Exception{
// _res stays uninitialised unless at least one file is picked, which callers can test with
// IsInitialized.
final List _res = new List();
final java.util.List<java.io.File>[] _files = new java.util.List[1];
Runnable _r = () -> {
FileChooser _fc = new FileChooser();
_fc.setTitle("*." + _ext);
_fc.getExtensionFilters().add(new FileChooser.ExtensionFilter("*." + _ext, "*." + _ext));
if (_dir != null && new java.io.File(_dir).isDirectory()) _fc.setInitialDirectory(new java.io.File(_dir));
Window _w = (_owner != null && _owner.stage != null && _owner.stage.isShowing()) ? _owner.stage : null;
_files[0] = _fc.showOpenMultipleDialog(_w);
};
// Uses runAndWait here, unlike onFx, because the chosen files are read right after.
if (Platform.isFxApplicationThread()) _r.run(); else BA.runAndWait(_r);
if (_files[0] != null && _files[0].size() > 0) {
_res.Initialize();
for (java.io.File _f : _files[0]) _res.Add((Object)(_f.getAbsolutePath()));
 }
return _res;
}
/**
 * Multi-select list. Completes with an initialised List of the chosen items (empty on cancel).
 */
public static Common.ResumableSubWrapper  _multilist(List _items, String _title, B4XViewWrapper _parent) throws Exception{
ResumableSub_MultiList rsub = new ResumableSub_MultiList(null, _items, _title, _parent);
// The sub starts at once; its wrapper completes later, when finish is called.
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Only state 0 does any work. It sets state to -1 first, so a later resume returns at once, then
 * builds the dialog on the JavaFX thread and returns; the result arrives through finish.
 */
public static class ResumableSub_MultiList extends BA.ResumableSub {
public ResumableSub_MultiList(b4j.udxlog_win.servicemodul parent, List _items, String _title, B4XViewWrapper _parent) {
this.parent = parent;
this._items = _items;
this._title = _title;
this._parent = _parent;
}
b4j.udxlog_win.servicemodul parent;
List _items;
String _title;
B4XViewWrapper _parent;
boolean _done = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {
    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
this.state = -1;
final ResumableSub_MultiList _rs = this;
onFx(() -> {
Window _owner = windowOf(_parent);
Stage _s = newDialog(_title, _owner, true);
ListView<String> _lv = new ListView<>();
_lv.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
if (_items != null && _items.IsInitialized()) {
for (int _i = 0; _i < _items.getSize(); _i++) _lv.getItems().add(BA.ObjectToString(_items.Get(_i)));
 }
_lv.setPrefSize(360, 320);
Button _ok = new Button("OK");
Button _cancel = new Button("Cancel");
_ok.setDefaultButton(true);
_cancel.setCancelButton(true);
_ok.setOnAction(e -> {
List _l = new List();
_l.Initialize();
for (String _x : _lv.getSelectionModel().getSelectedItems()) _l.Add((Object)(_x));
_rs.finish(_s, _l);
});
_cancel.setOnAction(e -> { List _l = new List(); _l.Initialize(); _rs.finish(_s, _l); });
// Closing the window counts as cancel and also completes with an empty initialised list.
_s.setOnCloseRequest(e -> { List _l = new List(); _l.Initialize(); _rs.finish(_s, _l); });
HBox _btns = new HBox(10, _ok, _cancel);
_btns.setAlignment(Pos.CENTER_RIGHT);
VBox _box = new VBox(10, new Label(_title), _lv, _btns);
VBox.setVgrow(_lv, Priority.ALWAYS);
_box.setPadding(new Insets(10));
_s.setScene(new Scene(_box));
_s.show();
centerOver(_s, _owner);
});
return;
        }
    }
}
/**
 * _done lets only the first of OK, cancel or close complete the sub; later ones are ignored.
 */
void finish(Stage _s, Object _value) {
if (_done) return;
_done = true;
_s.hide();
Common.ReturnFromResumableSub(this, _value);
}
}
/**
 * Check box dialog over key to Boolean. OK writes the choices into the given Map and completes
 * with it; cancel completes with an uninitialised Map.
 */
public static Common.ResumableSubWrapper  _inputmapasync(Map _items, String _title, B4XViewWrapper _parent, boolean _cancelable) throws Exception{
ResumableSub_InputMapAsync rsub = new ResumableSub_InputMapAsync(null, _items, _title, _parent, _cancelable);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_InputMapAsync extends BA.ResumableSub {
public ResumableSub_InputMapAsync(b4j.udxlog_win.servicemodul parent, Map _items, String _title, B4XViewWrapper _parent, boolean _cancelable) {
this.parent = parent;
this._items = _items;
this._title = _title;
this._parent = _parent;
this._cancelable = _cancelable;
}
b4j.udxlog_win.servicemodul parent;
Map _items;
String _title;
B4XViewWrapper _parent;
boolean _cancelable;
boolean _done = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {
    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
this.state = -1;
final ResumableSub_InputMapAsync _rs = this;
onFx(() -> {
Window _owner = windowOf(_parent);
Stage _s = newDialog(_title, _owner, true);
VBox _checks = new VBox(6);
java.util.List<CheckBox> _cbs = new ArrayList<>();
if (_items != null && _items.IsInitialized()) {
for (int _i = 0; _i < _items.getSize(); _i++) {
CheckBox _cb = new CheckBox(BA.ObjectToString(_items.GetKeyAt(_i)));
boolean _v;
// A value that can't be read as a Boolean shows as unchecked.
try { _v = BA.ObjectToBoolean(_items.GetValueAt(_i)); } catch (Exception e) { _v = false; }
_cb.setSelected(_v);
_cbs.add(_cb);
_checks.getChildren().add(_cb);
 }
 }
ScrollPane _sp = new ScrollPane(_checks);
// Height is 30 plus 26 per box, capped at 400: 5 boxes give 160, and 20 boxes give 400.
_sp.setPrefSize(260, Math.min(400, 30 + 26 * _cbs.size()));
Button _ok = new Button("OK");
Button _cancel = new Button("Cancel");
_ok.setDefaultButton(true);
_cancel.setCancelButton(true);
_ok.setOnAction(e -> {
// Writes back into the caller's map by index, so keys and boxes pair by position; the same map is
// then returned.
for (int _i = 0; _i < _cbs.size(); _i++) _items.Put(_items.GetKeyAt(_i), (Object)(_cbs.get(_i).isSelected()));
_rs.finish(_s, _items);
});
// Cancel and close return a new Map that is not initialised, so callers can tell them apart from
// OK with IsInitialized.
_cancel.setOnAction(e -> _rs.finish(_s, new Map()));
_s.setOnCloseRequest(e -> _rs.finish(_s, new Map()));
HBox _btns = new HBox(10, _ok, _cancel);
_btns.setAlignment(Pos.CENTER_RIGHT);
VBox _box = new VBox(10, _sp, _btns);
_box.setPadding(new Insets(10));
_s.setScene(new Scene(_box));
_s.show();
centerOver(_s, _owner);
});
return;
        }
    }
}
void finish(Stage _s, Object _value) {
if (_done) return;
_done = true;
_s.hide();
Common.ReturnFromResumableSub(this, _value);
}
}
/**
 * Message box whose rows (String[]{text, extra}) are shown as HTML; "-" as extra means none.
 * Buttons with "" are left out. Completes with the XUI DialogResponse as Integer.
 */
public static Common.ResumableSubWrapper  _msgbox_html(List _rows, String _title, String _positive, String _cancel, String _negative, String _p6, B4XViewWrapper _parent) throws Exception{
ResumableSub_Msgbox_Html rsub = new ResumableSub_Msgbox_Html(null, _rows, _title, _positive, _cancel, _negative, _parent);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Msgbox_Html extends BA.ResumableSub {
public ResumableSub_Msgbox_Html(b4j.udxlog_win.servicemodul parent, List _rows, String _title, String _positive, String _cancel, String _negative, B4XViewWrapper _parent) {
this.parent = parent;
this._rows = _rows;
this._title = _title;
this._positive = _positive;
this._cancel = _cancel;
this._negative = _negative;
this._parent = _parent;
}
b4j.udxlog_win.servicemodul parent;
List _rows;
String _title;
String _positive;
String _cancel;
String _negative;
B4XViewWrapper _parent;
boolean _done = false;

@Override
public void resume(BA ba, Object[] result) throws Exception {
    while (true) {
        switch (state) {
            case -1:
                return;
            case 0:
this.state = -1;
final ResumableSub_Msgbox_Html _rs = this;
StringBuilder _html = new StringBuilder("<html><body style='font-family:sans-serif;font-size:13px'><table>");
if (_rows != null && _rows.IsInitialized()) {
for (int _i = 0; _i < _rows.getSize(); _i++) {
Object _o = _rows.Get(_i);
// A row that is not a String[] becomes one cell holding its text.
String[] _r = _o instanceof String[] ? (String[]) _o : new String[] {BA.ObjectToString(_o)};
// Without a usable extra, the text spans both columns: {"Call","DL1ABC"} gives two cells, and
// {"Call","-"} gives one cell across two.
_html.append("<tr><td colspan='").append(_r.length > 1 && !_r[1].equals("-") ? 1 : 2).append("'>").append(_r[0]).append("</td>");
if (_r.length > 1 && !_r[1].equals("-")) _html.append("<td>").append(_r[1]).append("</td>");
_html.append("</tr>");
 }
 }
_html.append("</table></body></html>");
onFx(() -> {
Window _owner = windowOf(_parent);
Stage _s = newDialog(_title, _owner, true);
WebView _wv = new WebView();
_wv.getEngine().loadContent(_html.toString());
_wv.setPrefSize(460, 300);
HBox _btns = new HBox(10);
_btns.setAlignment(Pos.CENTER_RIGHT);
addButton(_btns, _positive, -1, _s);
addButton(_btns, _negative, -2, _s);
addButton(_btns, _cancel, -3, _s);
// Closing the window gives -3, even when no cancel button is shown.
_s.setOnCloseRequest(e -> _rs.finish(_s, -3));
VBox _box = new VBox(10, _wv, _btns);
VBox.setVgrow(_wv, Priority.ALWAYS);
_box.setPadding(new Insets(10));
_s.setScene(new Scene(_box));
_s.show();
centerOver(_s, _owner);
});
return;
        }
    }
}
private void addButton(HBox _btns, String _text, int _res, Stage _s) {
if (_text == null || _text.equals("")) return;
Button _b = new Button(_text);
_b.setOnAction(e -> finish(_s, _res));
_btns.getChildren().add(_b);
}
/**
 * The same one-shot guard as the other dialogs; the int is boxed, so the waiting code receives an
 * Integer.
 */
void finish(Stage _s, int _value) {
if (_done) return;
_done = true;
_s.hide();
Common.ReturnFromResumableSub(this, (Object) Integer.valueOf(_value));
}
}
}
