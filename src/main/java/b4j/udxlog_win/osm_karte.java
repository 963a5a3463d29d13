package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.cssutils;
import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Page class for the OpenStreetMap view. It owns the CVMap control and its TMap description, draws
 * a line between two points with labelled pins, and zooms by scroll and by double-click.
 */
public class osm_karte extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
        /**
         * Shared by all instances; the sub table is built by reflection for the first instance
         * only and reused afterwards.
         */
        public static HashMap<String, Method> htSubs;
    	private void innerInitialize(BA _ba) throws Exception {
             // ba is created only once per instance, so repeated initialisation keeps the same BA.
             if (ba == null) {
                 ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.osm_karte", this);
                 if (htSubs == null) {
                     ba.loadHtSubs(this.getClass());
                     htSubs = ba.htSubs;
                 }
                  
                   ba.htSubs = htSubs;
             }
              // In shell mode class_globals is invoked by reflection, otherwise it is raised as an
              // event. Either way all fields are recreated before Initialize continues.
              if (BA.isShellModeRuntimeCheck(ba))
           		   this.getClass().getMethod("_class_globals", osm_karte.class).invoke(this, new Object[] {null});
           	    else
           		   ba.raiseEvent2(null, true, "class_globals", false);
       }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4j.objects.Form _form = null;
public b4j.udxlog_win.cvmap _fcvmap = null;
public b4j.udxlog_win.comaputilities._tmap _fmap = null;
public b4j.udxlog_win.b4xdialog _fdlg = null;
public b4j.udxlog_win.preferencesdialog _fprefdlg = null;
/**
 * Set after a double-click zoom or a drawn line; loesche_karte resets the map only while this is
 * true.
 */
public boolean _varwaszumloeschen = false;
public b4j.udxlog_win.comaputilities._tmaplatlng _varcentervalue = null;
/**
 * Filled in B4XPage_Created with 20 entries, each half the previous one (156412, 78206, … 0.298).
 * getZoomLevel_Dist compares metres per form pixel against them, so they must stay in descending
 * order. Indexes 0 to 19 have to match the zoom levels used elsewhere, such as the cap of 19 on
 * double-click zoom.
 */
public double[] _varzoomlevel = null;
public anywheresoftware.b4a.objects.Timer _kartetimerdouble = null;
/**
 * True while the 500 ms double-click window is open; KarteTempLat and KarteTempLon hold the first
 * click of that window.
 */
public boolean _kartetimerrun = false;
public double _kartetemplat = 0;
public double _kartetemplon = 0;
public cssutils _cssutils = null;
public dateutils _dateutils = null;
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
 * Stores the native form through starter.formToMap_save under this page's ID. It then returns
 * True, so B4XPages lets the page close.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(b4j.udxlog_win.osm_karte parent) {
this.parent = parent;
}
b4j.udxlog_win.osm_karte parent;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
//C
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("586245377","Page: "+parent._b4xpages._getpageid(parent)+" CloseRequest",0);
 //BA.debugLineNum = 591;BA.debugLine="starter.formToMap_save(B4XPages.GetNativeParent(M";
parent._starter._formtomap_save(parent._b4xpages._getnativeparent(parent),parent._b4xpages._getpageid(parent));
 //BA.debugLineNum = 593;BA.debugLine="Return True";
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

            }
        }
    }
}
/**
 * Runs once when the page is created. It loads the layout, sets title and icon, hooks scroll
 * zooming, fills the zoom table and builds the first TMap centred on 51.0/13.0 at zoom 8. The
 * display flags come from the stored "OSM" settings. Missing keys default to off, except fShowZoom
 * (on) and OfflineMode_Multi (4). The TMap is handed to fCVMap in fCVMap_Ready.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
JavaObject _jo = null;
Object _c = null;
anywheresoftware.b4a.objects.collections.List _zlayer = null;
 //BA.debugLineNum = 61;BA.debugLine="Sub B4XPage_Created (Root1 As B4XView)";
 //BA.debugLineNum = 62;BA.debugLine="Log(\"OSM Page Create...\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585131265","OSM Page Create...",0);
 //BA.debugLineNum = 64;BA.debugLine="Root = Root1";
_root = _root1;
 //BA.debugLineNum = 65;BA.debugLine="Root.LoadLayout(\"OSMKarte\")";
_root.LoadLayout("OSMKarte",ba);
 //BA.debugLineNum = 66;BA.debugLine="B4XPages.SetTitle(Me, \"Karte, Kartendaten von Ope";
_b4xpages._settitle(this,"Karte, Kartendaten von OpenStreetMaps");
 //BA.debugLineNum = 70;BA.debugLine="Form = B4XPages.GetNativeParent(Me)";
_form = _b4xpages._getnativeparent(this);
 //BA.debugLineNum = 72;BA.debugLine="Log(\"Init OSM #2\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585131273","Init OSM #2",0);
 //BA.debugLineNum = 73;BA.debugLine="Form = B4XPages.GetNativeParent(Me)";
_form = _b4xpages._getnativeparent(this);
 //BA.debugLineNum = 74;BA.debugLine="Form.Icon = fx.LoadImage(File.DirAssets, \"logo.pn";
_form.setIcon((javafx.scene.image.Image)(_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo.png").getObject()));
 //BA.debugLineNum = 75;BA.debugLine="Form.title = \"Karte, Kartendaten von OpenStreetMa";
_form.setTitle("Karte, Kartendaten von OpenStreetMaps");
 //BA.debugLineNum = 80;BA.debugLine="Dim jo As JavaObject = Form.RootPane";
_jo = new JavaObject();
// The scroll handler is attached to the root pane, so scrolling anywhere on the form changes the
// zoom, not only over the map. The "scroll" prefix routes the event to Scroll_Event.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _form.getRootPane().getObject());
 //BA.debugLineNum = 81;BA.debugLine="Dim c As Object = jo.CreateEventFromUI(\"javafx.e";
_c = _jo.CreateEventFromUI(ba,"javafx.event.EventHandler","scroll",anywheresoftware.b4a.keywords.Common.Null);
 //BA.debugLineNum = 82;BA.debugLine="jo.RunMethod(\"setOnScroll\", Array(c))";
_jo.RunMethod("setOnScroll",new Object[]{_c});
 //BA.debugLineNum = 84;BA.debugLine="Log(\"Init OSM #3\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585131289","Init OSM #3",0);
 //BA.debugLineNum = 85;BA.debugLine="varZoomLevel(0) = 156412";
_varzoomlevel[(int) (0)] = 156412;
 //BA.debugLineNum = 86;BA.debugLine="varZoomLevel(1) = 78206";
_varzoomlevel[(int) (1)] = 78206;
 //BA.debugLineNum = 87;BA.debugLine="varZoomLevel(2) = 39103";
_varzoomlevel[(int) (2)] = 39103;
 //BA.debugLineNum = 88;BA.debugLine="varZoomLevel(3) = 19551";
_varzoomlevel[(int) (3)] = 19551;
 //BA.debugLineNum = 89;BA.debugLine="varZoomLevel(4) = 9776";
_varzoomlevel[(int) (4)] = 9776;
 //BA.debugLineNum = 90;BA.debugLine="varZoomLevel(5) = 4888";
_varzoomlevel[(int) (5)] = 4888;
 //BA.debugLineNum = 91;BA.debugLine="varZoomLevel(6) = 2444";
_varzoomlevel[(int) (6)] = 2444;
 //BA.debugLineNum = 92;BA.debugLine="varZoomLevel(7) = 1222";
_varzoomlevel[(int) (7)] = 1222;
 //BA.debugLineNum = 93;BA.debugLine="varZoomLevel(8) = 610.984";
_varzoomlevel[(int) (8)] = 610.984;
 //BA.debugLineNum = 94;BA.debugLine="varZoomLevel(9) = 305.492";
_varzoomlevel[(int) (9)] = 305.492;
 //BA.debugLineNum = 95;BA.debugLine="varZoomLevel(10) = 152.746";
_varzoomlevel[(int) (10)] = 152.746;
 //BA.debugLineNum = 96;BA.debugLine="varZoomLevel(11) = 76.373";
_varzoomlevel[(int) (11)] = 76.373;
 //BA.debugLineNum = 97;BA.debugLine="varZoomLevel(12) = 38.187";
_varzoomlevel[(int) (12)] = 38.187;
 //BA.debugLineNum = 98;BA.debugLine="varZoomLevel(13) = 19.093";
_varzoomlevel[(int) (13)] = 19.093;
 //BA.debugLineNum = 99;BA.debugLine="varZoomLevel(14) = 9.547";
_varzoomlevel[(int) (14)] = 9.547;
 //BA.debugLineNum = 100;BA.debugLine="varZoomLevel(15) = 4.773";
_varzoomlevel[(int) (15)] = 4.773;
 //BA.debugLineNum = 101;BA.debugLine="varZoomLevel(16) = 2.387";
_varzoomlevel[(int) (16)] = 2.387;
 //BA.debugLineNum = 102;BA.debugLine="varZoomLevel(17) = 1.193";
_varzoomlevel[(int) (17)] = 1.193;
 //BA.debugLineNum = 103;BA.debugLine="varZoomLevel(18) = 0.596";
_varzoomlevel[(int) (18)] = 0.596;
 //BA.debugLineNum = 104;BA.debugLine="varZoomLevel(19) = 0.298";
_varzoomlevel[(int) (19)] = 0.298;
 //BA.debugLineNum = 107;BA.debugLine="FPrefDlg.Initialize(Root, \"Map\", 500, 500)";
_fprefdlg._initialize(ba,_root,"Map",(int) (500),(int) (500));
 //BA.debugLineNum = 108;BA.debugLine="FDlg.Initialize(Root)";
_fdlg._initialize(ba,_root);
 //BA.debugLineNum = 111;BA.debugLine="Dim zLayer As List";
_zlayer = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 112;BA.debugLine="zLayer.Initialize";
_zlayer.Initialize();
 //BA.debugLineNum = 116;BA.debugLine="varCenterValue = comAPUtilities.initLatLng(51.0,";
_varcentervalue = _comaputilities._initlatlng(51.0,13.0);
 //BA.debugLineNum = 117;BA.debugLine="fMap = comAPUtilities.initMap(varCenterValue, 8,";
_fmap = _comaputilities._initmap(_varcentervalue,(int) (8),0,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,_zlayer,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,_comaputilities._initgps(_comaputilities._initlatlng(0,0),(int) (0)));
 //BA.debugLineNum = 122;BA.debugLine="fMap.fShowCompass = False";
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 124;BA.debugLine="Log(\"Init OSM #4\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585131329","Init OSM #4",0);
 //BA.debugLineNum = 125;BA.debugLine="fMap.fShowGrid = servicemodul.BintoBool(main.Set";
_fmap.fShowGrid = _servicemodul._bintobool((int)(BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowGrid"),(Object)(0)))));
 //BA.debugLineNum = 126;BA.debugLine="fMap.fShowCenter = servicemodul.BintoBool(main.S";
_fmap.fShowCenter = _servicemodul._bintobool((int)(BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0)))));
 //BA.debugLineNum = 127;BA.debugLine="fMap.fShowCenterLatLng = servicemodul.BintoBool(";
_fmap.fShowCenterLatLng = _servicemodul._bintobool((int)(BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowCenterLatLng"),(Object)(0)))));
 //BA.debugLineNum = 128;BA.debugLine="fMap.fShowZoom = servicemodul.BintoBool(main.Set";
_fmap.fShowZoom = _servicemodul._bintobool((int)(BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowZoom"),(Object)(1)))));
 //BA.debugLineNum = 129;BA.debugLine="fMap.fShowScale = servicemodul.BintoBool(main.Se";
_fmap.fShowScale = _servicemodul._bintobool((int)(BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("fShowScale"),(Object)(0)))));
 //BA.debugLineNum = 132;BA.debugLine="fCVMap.setOfflineMode_Multi(main.SetupPage.kvs.O";
_fcvmap._setofflinemode_multi((byte) (BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("OfflineMode_Multi"),(Object)(4)))));
 //BA.debugLineNum = 134;BA.debugLine="Log(\"fin #4\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585131338","fin #4",0);
 //BA.debugLineNum = 216;BA.debugLine="Log(\"......finisch\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585131340","......finisch",0);
 //BA.debugLineNum = 242;BA.debugLine="End Sub";
return "";
}
public String  _b4xpage_disappear() throws Exception{
 //BA.debugLineNum = 597;BA.debugLine="Private Sub B4XPage_Disappear";
 //BA.debugLineNum = 598;BA.debugLine="Log(\"Page: \" & B4XPages.GetPageID(Me) & \" Disappe";
anywheresoftware.b4a.keywords.Common.LogImpl("586179841","Page: "+_b4xpages._getpageid(this)+" Disappear",0);
 //BA.debugLineNum = 599;BA.debugLine="starter.formToMap_save(B4XPages.GetNativeParent(M";
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
 //BA.debugLineNum = 601;BA.debugLine="End Sub";
return "";
}
/**
 * Stores the form through starter.formToMap_save on every resize, as Disappear and CloseRequest
 * also do.
 */
public String  _b4xpage_resize(int _width,int _height) throws Exception{
 //BA.debugLineNum = 609;BA.debugLine="Private Sub B4XPage_Resize (Width As Int, Height A";
 //BA.debugLineNum = 611;BA.debugLine="Log(\"=> Resize OSM Karte: \" & Width & \", \" & Heig";
anywheresoftware.b4a.keywords.Common.LogImpl("586310913","=> Resize OSM Karte: "+BA.NumberToString(_width)+", "+BA.NumberToString(_height),0);
 //BA.debugLineNum = 617;BA.debugLine="starter.formToMap_save(B4XPages.GetNativeParent(M";
_starter._formtomap_save(_b4xpages._getnativeparent(this),_b4xpages._getpageid(this));
 //BA.debugLineNum = 620;BA.debugLine="End Sub";
return "";
}
/**
 * Recreates every field as a fresh object. varZoomLevel gets 20 zeroes here and is only filled in
 * B4XPage_Created, so a call to getZoomLevel_Dist before that finds no larger entry and returns 0.
 */
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 4;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 5;BA.debugLine="Dim Root As B4XView";
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLineNum = 6;BA.debugLine="Private xui As XUI";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
 //BA.debugLineNum = 7;BA.debugLine="Dim fx As JFX";
_fx = new anywheresoftware.b4j.objects.JFX();
 //BA.debugLineNum = 8;BA.debugLine="Dim Form As Form";
_form = new anywheresoftware.b4j.objects.Form();
 //BA.debugLineNum = 11;BA.debugLine="Private fCVMap As CVMap";
_fcvmap = new b4j.udxlog_win.cvmap();
 //BA.debugLineNum = 14;BA.debugLine="Private fMap As TMap";
_fmap = new b4j.udxlog_win.comaputilities._tmap();
 //BA.debugLineNum = 16;BA.debugLine="Private FDlg As B4XDialog";
_fdlg = new b4j.udxlog_win.b4xdialog();
 //BA.debugLineNum = 17;BA.debugLine="Private FPrefDlg As PreferencesDialog";
_fprefdlg = new b4j.udxlog_win.preferencesdialog();
 //BA.debugLineNum = 18;BA.debugLine="Private varWasZumLoeschen As Boolean";
_varwaszumloeschen = false;
 //BA.debugLineNum = 19;BA.debugLine="Private varCenterValue As TMapLatLng";
_varcentervalue = new b4j.udxlog_win.comaputilities._tmaplatlng();
 //BA.debugLineNum = 20;BA.debugLine="Private varZoomLevel(20) As Double";
_varzoomlevel = new double[(int) (20)];
;
 //BA.debugLineNum = 22;BA.debugLine="Private KarteTimerDouble As Timer";
_kartetimerdouble = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLineNum = 23;BA.debugLine="Private KarteTimerRun As Boolean = False";
_kartetimerrun = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 24;BA.debugLine="Private KarteTempLat As Double";
_kartetemplat = 0;
 //BA.debugLineNum = 25;BA.debugLine="Private KarteTempLon As Double";
_kartetemplon = 0;
 //BA.debugLineNum = 26;BA.debugLine="End Sub";
return "";
}
public String  _fcvmap_centerlatlngchanged(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
 //BA.debugLineNum = 228;BA.debugLine="Private Sub fCVMap_CenterlatlngChanged(aLatLng As";
 //BA.debugLineNum = 231;BA.debugLine="End Sub";
return "";
}
/**
 * Lets the user type a new centre. The dialog opens prefilled with the clicked coordinates, and
 * nothing changes unless OK is chosen.
 */
public void  _fcvmap_centerlatlngclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
ResumableSub_fcvMap_CenterlatlngClicked rsub = new ResumableSub_fcvMap_CenterlatlngClicked(this,_alatlng);
rsub.resume(ba, null);
}
public static class ResumableSub_fcvMap_CenterlatlngClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_CenterlatlngClicked(b4j.udxlog_win.osm_karte parent,b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) {
this.parent = parent;
this._alatlng = _alatlng;
}
b4j.udxlog_win.osm_karte parent;
b4j.udxlog_win.comaputilities._tmaplatlng _alatlng;
anywheresoftware.b4a.objects.collections.Map _d = null;
int _result = 0;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 233;BA.debugLine="FPrefDlg.Clear";
parent._fprefdlg._clear();
 //BA.debugLineNum = 235;BA.debugLine="FPrefDlg.LoadFromJson(File.ReadString(File.DirAss";
parent._fprefdlg._loadfromjson(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"latlng.json"));
 //BA.debugLineNum = 237;BA.debugLine="FPrefDlg.SetTitle(\"goto Lat/Lng\")";
parent._fprefdlg._settitle("goto Lat/Lng");
 //BA.debugLineNum = 239;BA.debugLine="Dim d As Map";
_d = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 240;BA.debugLine="d = CreateMap(\"lat\": aLatLng.fLat, \"lng\": aLatLng";
_d = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("lat"),(Object)(_alatlng.fLat),(Object)("lng"),(Object)(_alatlng.fLng)});
 //BA.debugLineNum = 242;BA.debugLine="Wait For (FPrefDlg.ShowDialog(d, \"OK\", \"CANCEL\"))";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._fprefdlg._showdialog(_d,"OK","CANCEL"));
this.state = 5;
return;
case 5:
//C
this.state = 1;
// result[0] carries the dialog response from the completed Wait For. The cast throws if it is not
// an Integer.
_result = (Integer) result[0];
;
 //BA.debugLineNum = 243;BA.debugLine="If Result = xui.DialogResponse_Positive Then";
if (true) break;

case 1:
//if
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

// The new centre is read back from d, the same map passed to ShowDialog.
case 3:
//C
this.state = 4;
 //BA.debugLineNum = 244;BA.debugLine="fCVMap.setCenterLatLng(comAPUtilities.initLatLng";
parent._fcvmap._setcenterlatlng(parent._comaputilities._initlatlng((double)(BA.ObjectToNumber(_d.Get((Object)("lat")))),(double)(BA.ObjectToNumber(_d.Get((Object)("lng"))))));
 //BA.debugLineNum = 245;BA.debugLine="Log(\"Draw #4\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585917704","Draw #4",0);
 //BA.debugLineNum = 246;BA.debugLine="fCVMap.Draw";
parent._fcvmap._draw();
 if (true) break;

case 4:
//C
this.state = -1;
;
 //BA.debugLineNum = 248;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public void  _complete(int _result) throws Exception{
}
/**
 * Clicking the compass turns it back to direction 0.
 */
public String  _fcvmap_compassclicked(double _directions) throws Exception{
 //BA.debugLineNum = 556;BA.debugLine="Private Sub fCVMap_CompassClicked(directions As Do";
 //BA.debugLineNum = 558;BA.debugLine="fCVMap.setCompassDirection(0)";
_fcvmap._setcompassdirection(0);
 //BA.debugLineNum = 560;BA.debugLine="End Sub";
return "";
}
public String  _fcvmap_compassdirectionchanged(double _directions) throws Exception{
 //BA.debugLineNum = 551;BA.debugLine="Private Sub fCVMap_CompassDirectionChanged (direct";
 //BA.debugLineNum = 553;BA.debugLine="End Sub";
return "";
}
/**
 * A single click opens a 500 ms window. A second click inside it counts as a double-click only
 * when it lies within 5 degrees of the first in both latitude and longitude. A double-click zooms
 * in one level, capped at 19, recentres on the click and marks the map for reset by loesche_karte.
 * A second click that is too far away leaves the timer running, so only the tick ends the window.
 */
public String  _fcvmap_mapclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng) throws Exception{
 //BA.debugLineNum = 250;BA.debugLine="Private Sub fCVMap_MapClicked(aLatLng As TMapLatLn";
 //BA.debugLineNum = 251;BA.debugLine="Log($\"Map Click..${CRLF}${aLatLng.fLat}${CRLF}${a";
anywheresoftware.b4a.keywords.Common.LogImpl("586048769","Map Click..\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_alatlng.fLat))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_alatlng.fLng))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_kartetimerrun))+"\n",0);
 //BA.debugLineNum = 255;BA.debugLine="If Not(KarteTimerRun) Then";
if (anywheresoftware.b4a.keywords.Common.Not(_kartetimerrun)) { 
 //BA.debugLineNum = 256;BA.debugLine="KarteTempLat = aLatLng.fLat";
_kartetemplat = _alatlng.fLat;
 //BA.debugLineNum = 257;BA.debugLine="KarteTempLon = aLatLng.fLng";
_kartetemplon = _alatlng.fLng;
 //BA.debugLineNum = 258;BA.debugLine="KarteTimerDouble.Initialize(\"KarteTimerDouble\", 5";
_kartetimerdouble.Initialize(ba,"KarteTimerDouble",(long) (500));
 //BA.debugLineNum = 259;BA.debugLine="KarteTimerDouble.Enabled = True";
_kartetimerdouble.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLineNum = 260;BA.debugLine="KarteTimerRun = True";
_kartetimerrun = anywheresoftware.b4a.keywords.Common.True;
 }else {
 //BA.debugLineNum = 262;BA.debugLine="Log($\"Timer o.k..... ${CRLF}${Abs(KarteTempLat -";
anywheresoftware.b4a.keywords.Common.LogImpl("586048782","Timer o.k..... \n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Abs(_kartetemplat-_alatlng.fLat)))+"\n"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(anywheresoftware.b4a.keywords.Common.Abs(_kartetemplon-_alatlng.fLng)))+"",0);
 //BA.debugLineNum = 263;BA.debugLine="If Abs(KarteTempLat - aLatLng.fLat) < 5 And Abs(K";
if (anywheresoftware.b4a.keywords.Common.Abs(_kartetemplat-_alatlng.fLat)<5 && anywheresoftware.b4a.keywords.Common.Abs(_kartetemplon-_alatlng.fLng)<5) { 
 //BA.debugLineNum = 264;BA.debugLine="Log(\"Doppelklick\")";
anywheresoftware.b4a.keywords.Common.LogImpl("586048787","Doppelklick",0);
 //BA.debugLineNum = 265;BA.debugLine="KarteTimerRun = False";
_kartetimerrun = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 266;BA.debugLine="KarteTimerDouble.Enabled = False";
_kartetimerdouble.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 271;BA.debugLine="varCenterValue = comAPUtilities.initLatLng(aLatL";
_varcentervalue = _comaputilities._initlatlng(_alatlng.fLat,_alatlng.fLng);
 //BA.debugLineNum = 272;BA.debugLine="fMap.fShowCompass = False";
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 274;BA.debugLine="fCVMap.setZoomLevel(Min(fCVMap.getZoomLevel + 1";
_fcvmap._setzoomlevel((int) (anywheresoftware.b4a.keywords.Common.Min(_fcvmap._getzoomlevel()+1,19)));
 //BA.debugLineNum = 275;BA.debugLine="fCVMap.setCenterLatLng(varCenterValue)";
_fcvmap._setcenterlatlng(_varcentervalue);
 //BA.debugLineNum = 276;BA.debugLine="varWasZumLoeschen = True";
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 278;BA.debugLine="Log(\"Draw #6\")";
anywheresoftware.b4a.keywords.Common.LogImpl("586048801","Draw #6",0);
 //BA.debugLineNum = 279;BA.debugLine="fCVMap.Draw";
_fcvmap._draw();
 };
 };
 //BA.debugLineNum = 309;BA.debugLine="End Sub";
return "";
}
/**
 * Opens the settings dialog prefilled from fCVMap's current flags. On OK it applies them and
 * stores them under "OSM", using the same keys that B4XPage_Created and fCVMap_Ready read back. It
 * can also clear the offline cache.
 */
public void  _fcvmap_menuclicked() throws Exception{
ResumableSub_fcvMap_MenuClicked rsub = new ResumableSub_fcvMap_MenuClicked(this);
rsub.resume(ba, null);
}
/**
 * State machine for a sub containing Wait For. state holds the resume point, -1 means finished,
 * and each loop index lives in a field so iteration survives the suspension.
 */
public static class ResumableSub_fcvMap_MenuClicked extends BA.ResumableSub {
public ResumableSub_fcvMap_MenuClicked(b4j.udxlog_win.osm_karte parent) {
this.parent = parent;
}
b4j.udxlog_win.osm_karte parent;
byte _tmpofflinemode = 0;
String _tmpofflinemode_string = "";
anywheresoftware.b4j.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _jroot = null;
anywheresoftware.b4a.objects.collections.List _items = null;
anywheresoftware.b4a.objects.collections.Map _colitems = null;
String _key = "";
anywheresoftware.b4a.objects.collections.List _options = null;
String _coloptions = "";
anywheresoftware.b4a.objects.collections.Map _d = null;
int _result = 0;
String _s = "";
byte _b = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.BA.IterableList group7;
int index7;
int groupLen7;
anywheresoftware.b4a.BA.IterableList group11;
int index11;
int groupLen11;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 287;BA.debugLine="Dim tmpOfflineMode As Byte = fCVMap.getOfflineMod";
_tmpofflinemode = parent._fcvmap._getofflinemode_multi();
 //BA.debugLineNum = 288;BA.debugLine="Dim tmpOfflineMode_String As String = \"\"";
_tmpofflinemode_string = "";
 //BA.debugLineNum = 289;BA.debugLine="Dim parser As JSONParser";
_parser = new anywheresoftware.b4j.objects.collections.JSONParser();
 //BA.debugLineNum = 290;BA.debugLine="parser.Initialize(File.ReadString(File.DirAssets,";
_parser.Initialize(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_neu.json"));
 //BA.debugLineNum = 291;BA.debugLine="Dim JRoot As Map = parser.NextObject";
_jroot = new anywheresoftware.b4a.objects.collections.Map();
_jroot = _parser.NextObject();
 //BA.debugLineNum = 292;BA.debugLine="Dim Items As List = JRoot.Get(\"Items\")";
_items = new anywheresoftware.b4a.objects.collections.List();
// menu_neu.json must hold an object with an "Items" list. Its entries are maps with "key" and, for
// OnlineOffline, an "options" list of strings. The same file is loaded again as the dialog layout.
_items = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_jroot.Get((Object)("Items"))));
 //BA.debugLineNum = 293;BA.debugLine="For Each colItems As Map In Items";
if (true) break;

case 1:
//for
this.state = 16;
_colitems = new anywheresoftware.b4a.objects.collections.Map();
group7 = _items;
index7 = 0;
groupLen7 = group7.getSize();
this.state = 25;
if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 294;BA.debugLine="Dim key As String = colItems.Get(\"key\")";
_key = BA.ObjectToString(_colitems.Get((Object)("key")));
 //BA.debugLineNum = 298;BA.debugLine="Select key";
if (true) break;

case 4:
//select
this.state = 15;
// Only the item with key OnlineOffline is inspected. Its option whose text starts with the current
// multi mode becomes the preselected value. Matching uses StartsWith on the number's text and does
// not stop at the first hit, so mode 1 would also match "10…", and the last match wins. If nothing
// matches, the value stays "".
switch (BA.switchObjectToInt(_key,"OnlineOffline")) {
case 0: {
this.state = 6;
;
break; }
}
if (true) break;

case 6:
//C
this.state = 7;
 //BA.debugLineNum = 299;BA.debugLine="Dim options As List = colItems.Get(\"options\")";
_options = new anywheresoftware.b4a.objects.collections.List();
_options = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_colitems.Get((Object)("options"))));
 //BA.debugLineNum = 300;BA.debugLine="For Each colOptions As String In options";
if (true) break;

case 7:
//for
this.state = 14;
group11 = _options;
index11 = 0;
groupLen11 = group11.getSize();
this.state = 27;
if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLineNum = 301;BA.debugLine="If colOptions.StartsWith(tmpOfflineMode) Then";
if (true) break;

case 10:
//if
this.state = 13;
if (_coloptions.startsWith(BA.NumberToString(_tmpofflinemode))) { 
this.state = 12;
}if (true) break;

case 12:
//C
this.state = 13;
 //BA.debugLineNum = 302;BA.debugLine="tmpOfflineMode_String = colOptions";
_tmpofflinemode_string = _coloptions;
 if (true) break;

case 13:
//C
this.state = 28;
;
 //BA.debugLineNum = 304;BA.debugLine="Log(\"ColOptions:\" & colOptions)";
anywheresoftware.b4a.keywords.Common.LogImpl("585721106","ColOptions:"+_coloptions,0);
 if (true) break;

case 28:
//C
this.state = 27;
index11++;
;
 if (true) break;

case 14:
//C
this.state = 15;
;
 //BA.debugLineNum = 307;BA.debugLine="End Select";
if (true) break;

case 15:
//C
this.state = 26;
;
if (true) break;

case 16:
//C
this.state = 17;
 //BA.debugLineNum = 309;BA.debugLine="FPrefDlg.Clear";
parent._fprefdlg._clear();
 //BA.debugLineNum = 310;BA.debugLine="FPrefDlg.LoadFromJson(File.ReadString(File.DirAss";
parent._fprefdlg._loadfromjson(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu_neu.json"));
 //BA.debugLineNum = 312;BA.debugLine="FPrefDlg.SetTitle(\"Settings\")";
parent._fprefdlg._settitle("Settings");
 //BA.debugLineNum = 314;BA.debugLine="Dim d As Map";
_d = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 315;BA.debugLine="d = CreateMap(\"offlineMode\": fCVMap.getOfflineMo";
_d = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("offlineMode"),(Object)(parent._fcvmap._getofflinemode()),(Object)("showGrid"),(Object)(parent._fcvmap._getshowgrid()),(Object)("showCenter"),(Object)(parent._fcvmap._getshowcenter()),(Object)("showCenterLatLng"),(Object)(parent._fcvmap._getshowcenterlatlng()),(Object)("showZoom"),(Object)(parent._fcvmap._getshowzoom()),(Object)("showScale"),(Object)(parent._fcvmap._getshowscale()),(Object)("OnlineOffline"),(Object)(_tmpofflinemode_string)
,(Object)("ClearOffline"),(Object)(anywheresoftware.b4a.keywords.Common.False),(Object)("T_Server"),(Object)(parent._main._ftileserver)});
 //BA.debugLineNum = 319;BA.debugLine="Wait For (FPrefDlg.ShowDialog(d, \"OK\", \"CANCEL\"))";
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._fprefdlg._showdialog(_d,"OK","CANCEL"));
this.state = 29;
return;
case 29:
//C
this.state = 17;
_result = (Integer) result[0];
;
 //BA.debugLineNum = 320;BA.debugLine="If Result = xui.DialogResponse_Positive Then";
if (true) break;

case 17:
//if
this.state = 24;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 19;
}if (true) break;

// Reached only on OK; Cancel leaves every setting unchanged. The settings are read back from d,
// the same map passed to ShowDialog. The first character of the chosen OnlineOffline option is
// parsed as the multi mode, so every option text must begin with a single digit; "4 …" gives mode
// 4.
case 19:
//C
this.state = 20;
 //BA.debugLineNum = 321;BA.debugLine="fCVMap.setOfflineMode(d.Get(\"offlineMode\"))";
parent._fcvmap._setofflinemode(BA.ObjectToBoolean(_d.Get((Object)("offlineMode"))));
 //BA.debugLineNum = 322;BA.debugLine="fCVMap.setShowGrid(d.Get(\"showGrid\"))";
parent._fcvmap._setshowgrid(BA.ObjectToBoolean(_d.Get((Object)("showGrid"))));
 //BA.debugLineNum = 323;BA.debugLine="fCVMap.setShowCenter(d.Get(\"showCenter\"))";
parent._fcvmap._setshowcenter(BA.ObjectToBoolean(_d.Get((Object)("showCenter"))));
 //BA.debugLineNum = 324;BA.debugLine="fCVMap.setShowCenterLatLng(d.Get(\"showCenterLatL";
parent._fcvmap._setshowcenterlatlng(BA.ObjectToBoolean(_d.Get((Object)("showCenterLatLng"))));
 //BA.debugLineNum = 325;BA.debugLine="fCVMap.setShowZoom(d.Get(\"showZoom\"))";
parent._fcvmap._setshowzoom(BA.ObjectToBoolean(_d.Get((Object)("showZoom"))));
 //BA.debugLineNum = 326;BA.debugLine="fCVMap.setShowScale(d.Get(\"showScale\"))";
parent._fcvmap._setshowscale(BA.ObjectToBoolean(_d.Get((Object)("showScale"))));
 //BA.debugLineNum = 327;BA.debugLine="main.fTileServer = d.Get(\"T_Server\")";
parent._main._ftileserver = BA.ObjectToString(_d.Get((Object)("T_Server")));
 //BA.debugLineNum = 329;BA.debugLine="Dim s As String = d.GetDefault(\"OnlineOffline\",";
_s = BA.ObjectToString(_d.GetDefault((Object)("OnlineOffline"),(Object)("")));
 //BA.debugLineNum = 330;BA.debugLine="Dim b As Byte = s.SubString2(0, 1)";
_b = (byte) (Double.parseDouble(_s.substring((int) (0),(int) (1))));
 //BA.debugLineNum = 332;BA.debugLine="fCVMap.setOfflineMode_Multi(b)";
parent._fcvmap._setofflinemode_multi(_b);
 //BA.debugLineNum = 334;BA.debugLine="Log(\"Show Center: \"  & fCVMap.getShowCenter)";
anywheresoftware.b4a.keywords.Common.LogImpl("585721139","Show Center: "+BA.ObjectToString(parent._fcvmap._getshowcenter()),0);
 //BA.debugLineNum = 335;BA.debugLine="fMap.fShowCenter = fCVMap.getShowCenter";
parent._fmap.fShowCenter = parent._fcvmap._getshowcenter();
 //BA.debugLineNum = 337;BA.debugLine="Dim m As Map";
_m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 338;BA.debugLine="m.Initialize";
_m.Initialize();
 //BA.debugLineNum = 339;BA.debugLine="m.Put(\"ShowGrid\", fCVMap.getShowGrid)";
_m.Put((Object)("ShowGrid"),(Object)(parent._fcvmap._getshowgrid()));
 //BA.debugLineNum = 340;BA.debugLine="m.Put(\"ShowCenter\", fCVMap.getShowCenter)";
_m.Put((Object)("ShowCenter"),(Object)(parent._fcvmap._getshowcenter()));
 //BA.debugLineNum = 341;BA.debugLine="m.Put(\"fShowCenterLatLng\", fCVMap.getShowCenterL";
_m.Put((Object)("fShowCenterLatLng"),(Object)(parent._fcvmap._getshowcenterlatlng()));
 //BA.debugLineNum = 342;BA.debugLine="m.Put(\"fShowZoom\", fCVMap.getShowZoom)";
_m.Put((Object)("fShowZoom"),(Object)(parent._fcvmap._getshowzoom()));
 //BA.debugLineNum = 343;BA.debugLine="m.Put(\"fShowScale\", fCVMap.getShowScale)";
_m.Put((Object)("fShowScale"),(Object)(parent._fcvmap._getshowscale()));
 //BA.debugLineNum = 345;BA.debugLine="m.Put(\"OfflineMode_Multi\", b)";
_m.Put((Object)("OfflineMode_Multi"),(Object)(_b));
 //BA.debugLineNum = 347;BA.debugLine="main.SetupPage.kvs.SaveSetupMap(\"OSM\", m)";
parent._main._setuppage._kvs._savesetupmap("OSM",_m);
 //BA.debugLineNum = 349;BA.debugLine="If d.GetDefault(\"ClearOffline\", False) Then";
if (true) break;

case 20:
//if
this.state = 23;
// The offline cache is emptied only after the new settings have been saved, and only when
// ClearOffline was ticked. It is offered as False every time.
if (BA.ObjectToBoolean(_d.GetDefault((Object)("ClearOffline"),(Object)(anywheresoftware.b4a.keywords.Common.False)))) { 
this.state = 22;
}if (true) break;

case 22:
//C
this.state = 23;
 //BA.debugLineNum = 350;BA.debugLine="fCVMap.EmptyDB";
parent._fcvmap._emptydb();
 if (true) break;

case 23:
//C
this.state = 24;
;
 if (true) break;

case 24:
//C
this.state = -1;
;
 //BA.debugLineNum = 354;BA.debugLine="End Sub";
if (true) break;

case 25:
//C
this.state = 16;
if (index7 < groupLen7) {
this.state = 3;
_colitems = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (anywheresoftware.b4a.objects.collections.Map.MyMap)(group7.Get(index7)));}
if (true) break;

case 26:
//C
this.state = 25;
index7++;
;
 //BA.debugLineNum = 308;BA.debugLine="Next";
if (true) break;

case 27:
//for
this.state = 14;
if (index11 < groupLen11) {
this.state = 9;
_coloptions = BA.ObjectToString(group11.Get(index11));}
if (true) break;

            }
        }
    }
}
/**
 * Hands the current TMap to fCVMap and draws it. Before the draw, the compass is forced off and
 * the centre marker follows the stored ShowCenter flag, which defaults to off.
 */
public String  _fcvmap_ready() throws Exception{
 //BA.debugLineNum = 136;BA.debugLine="Private Sub fCVMap_Ready()";
 //BA.debugLineNum = 138;BA.debugLine="fCVMap.setMap(fMap)";
_fcvmap._setmap(_fmap);
 //BA.debugLineNum = 139;BA.debugLine="fMap.fShowCompass = False";
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 140;BA.debugLine="fCVMap.setShowCenter(servicemodul.BintoBool(main.";
_fcvmap._setshowcenter(_servicemodul._bintobool((int)(BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
 //BA.debugLineNum = 142;BA.debugLine="Log(\"Draw #3\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585458954","Draw #3",0);
 //BA.debugLineNum = 143;BA.debugLine="fCVMap.Draw";
_fcvmap._draw();
 //BA.debugLineNum = 147;BA.debugLine="End Sub";
return "";
}
/**
 * Only logs half the given metres; 1000 logs 500.
 */
public String  _fcvmap_scaleclicked(double _meter) throws Exception{
 //BA.debugLineNum = 566;BA.debugLine="Private Sub fCVMap_ScaleClicked (meter As Double)";
 //BA.debugLineNum = 568;BA.debugLine="Log(\"128px = \t\" & (meter / 2) & \" meters\" )";
anywheresoftware.b4a.keywords.Common.LogImpl("585852161","128px = \t"+BA.NumberToString((_meter/(double)2))+" meters",0);
 //BA.debugLineNum = 570;BA.debugLine="End Sub";
return "";
}
/**
 * Shows an info box only when the types of all clicked shapes concatenate to exactly "line" or
 * "image", that is, for a single shape. Two shapes give, for example, "lineimage", and then only
 * the logs are written. Lines are titled Info and images Berg. Every shape must answer the
 * getShape_Data and getShape_Type subs.
 */
public String  _fcvmap_shapesclicked(b4j.udxlog_win.comaputilities._tmaplatlng _alatlng,anywheresoftware.b4a.objects.collections.List _shapes) throws Exception{
String _stxt = "";
String _t = "";
int _i = 0;
 //BA.debugLineNum = 572;BA.debugLine="Private Sub fCVMap_ShapesClicked (aLatLng As TMapL";
 //BA.debugLineNum = 573;BA.debugLine="Dim sTxt As String = \"\"";
_stxt = "";
 //BA.debugLineNum = 574;BA.debugLine="Dim t As String = \"\"";
_t = "";
 //BA.debugLineNum = 575;BA.debugLine="For i = 0 To shapes.Size - 1";
{
int step3 = 1;
int limit3 = (int) (_shapes.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
 //BA.debugLineNum = 576;BA.debugLine="sTxt = $\"${sTxt}${CallSub(shapes.Get(i), \"getSha";
_stxt = _stxt+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_shapes.Get(_i),"getShape_Data"))+""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)("\n"))+"";
 //BA.debugLineNum = 577;BA.debugLine="t = t & CallSub(shapes.Get(i), \"getShape_Type\")";
_t = _t+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_shapes.Get(_i),"getShape_Type"));
 }
};
 //BA.debugLineNum = 579;BA.debugLine="Log(\"-+-+-+-+-+-+-+-+-\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585983243","-+-+-+-+-+-+-+-+-",0);
 //BA.debugLineNum = 580;BA.debugLine="Log(sTxt)";
anywheresoftware.b4a.keywords.Common.LogImpl("585983244",_stxt,0);
 //BA.debugLineNum = 581;BA.debugLine="Log(t)";
anywheresoftware.b4a.keywords.Common.LogImpl("585983245",_t,0);
 //BA.debugLineNum = 582;BA.debugLine="Log(\"-+-+-+-+-+-+-+-+-\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585983246","-+-+-+-+-+-+-+-+-",0);
 //BA.debugLineNum = 584;BA.debugLine="Select t";
switch (BA.switchObjectToInt(_t,"line","image")) {
case 0: {
 //BA.debugLineNum = 585;BA.debugLine="xui.MsgboxAsync(sTxt, \"Info\")";
_xui.MsgboxAsync(ba,(Object)(_stxt),(Object)("Info"));
 //BA.debugLineNum = 586;BA.debugLine="Case \"image\"";
break; }
case 1: {
 //BA.debugLineNum = 587;BA.debugLine="xui.MsgboxAsync(sTxt, \"Berg\")";
_xui.MsgboxAsync(ba,(Object)(_stxt),(Object)("Berg"));
 //BA.debugLineNum = 588;BA.debugLine="End Select";
break; }
}
;
 //BA.debugLineNum = 590;BA.debugLine="End Sub";
return "";
}
public String  _fcvmap_zoomlevelchanged(int _newzoomlevel) throws Exception{
 //BA.debugLineNum = 583;BA.debugLine="Private Sub fCVMap_ZoomLevelChanged(newZoomLevel A";
 //BA.debugLineNum = 585;BA.debugLine="End Sub";
return "";
}
/**
 * Picks the deepest zoom level at which the whole distance still fits the form, both vertically
 * and horizontally. wStrecke is in kilometres, so newHeight and newWidth are metres per form
 * pixel. The loop keeps the last index whose table entry still exceeds that value, and the smaller
 * of the two results wins. Example: 100 km on an 800 × 1000 form gives 125 and 100 m per pixel;
 * entry 10 (152.746) is the last one above both, so 10 is returned. If no entry exceeds the value,
 * 0 is returned.
 */
public byte  _getzoomlevel_dist(double _wstrecke,int _wrichtung) throws Exception{
double _newwidth = 0;
double _newheight = 0;
byte _zl1 = 0;
byte _zl2 = 0;
int _m = 0;
 //BA.debugLineNum = 364;BA.debugLine="Private Sub getZoomLevel_Dist(wStrecke As Double,";
 //BA.debugLineNum = 365;BA.debugLine="Dim newWidth, newHeight As Double";
_newwidth = 0;
_newheight = 0;
 //BA.debugLineNum = 366;BA.debugLine="Dim zl1, zl2 As Byte";
_zl1 = 0;
_zl2 = 0;
 //BA.debugLineNum = 367;BA.debugLine="Dim m As Int";
_m = 0;
 //BA.debugLineNum = 369;BA.debugLine="Log(\"getZoomLevel\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585393409","getZoomLevel",_xui.Color_Blue);
 //BA.debugLineNum = 371;BA.debugLine="newHeight = (wStrecke * 1000 / Form.Height)";
_newheight = ((_wstrecke*1000)/(double)_form.getHeight());
 //BA.debugLineNum = 372;BA.debugLine="newWidth = (wStrecke * 1000 / Form.Width)";
_newwidth = ((_wstrecke*1000)/(double)_form.getWidth());
 //BA.debugLineNum = 374;BA.debugLine="zl1 = 0";
_zl1 = (byte) (0);
 //BA.debugLineNum = 375;BA.debugLine="zl2 = 0";
_zl2 = (byte) (0);
 //BA.debugLineNum = 376;BA.debugLine="For m = 0 To 19";
{
// The loop runs over all 20 entries without stopping early. Because the table falls monotonically,
// the last match is also the deepest level that still fits.
final int step11 = 1;
final int limit11 = (int) (19);
_m = (int) (0) ;
for (;_m <= limit11 ;_m = _m + step11 ) {
 //BA.debugLineNum = 377;BA.debugLine="If newHeight < varZoomLevel(m) Then zl1 = m";
if (_newheight<_varzoomlevel[_m]) { 
_zl1 = (byte) (_m);};
 //BA.debugLineNum = 379;BA.debugLine="If newWidth < varZoomLevel(m) Then zl2 = m";
if (_newwidth<_varzoomlevel[_m]) { 
_zl2 = (byte) (_m);};
 }
};
 //BA.debugLineNum = 382;BA.debugLine="Return Min(zl1, zl2)";
if (true) return (byte) (anywheresoftware.b4a.keywords.Common.Min(_zl1,_zl2));
 //BA.debugLineNum = 384;BA.debugLine="End Sub";
return (byte) 0;
}
/**
 * innerInitialize must run first, because it creates ba and the fields every other sub uses.
 */
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
 //BA.debugLineNum = 46;BA.debugLine="Public Sub Initialize";
 //BA.debugLineNum = 48;BA.debugLine="Log(\"Init OSM #1\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585065729","Init OSM #1",0);
 //BA.debugLineNum = 50;BA.debugLine="End Sub";
return this;
}
/**
 * Closes the double-click window, so after 500 ms without a matching second click the next click
 * starts a fresh window.
 */
public String  _kartetimerdouble_tick() throws Exception{
 //BA.debugLineNum = 281;BA.debugLine="Private Sub KarteTimerDouble_Tick";
 //BA.debugLineNum = 282;BA.debugLine="Log(\"KarteTimerDouble_Tick\")";
anywheresoftware.b4a.keywords.Common.LogImpl("586114305","KarteTimerDouble_Tick",0);
 //BA.debugLineNum = 283;BA.debugLine="KarteTimerRun = False";
_kartetimerrun = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 284;BA.debugLine="KarteTimerDouble.Enabled = False";
_kartetimerdouble.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 285;BA.debugLine="End Sub";
return "";
}
/**
 * Resets the view to the default centre 51.0/13.0 at zoom 9 with an empty layer list. This happens
 * only when a double-click or a drawn line has changed the view since the last reset. The flag is
 * cleared afterwards, so repeated calls do nothing.
 */
public String  _loesche_karte() throws Exception{
anywheresoftware.b4a.objects.collections.List _zlayer = null;
 //BA.debugLineNum = 646;BA.debugLine="Sub loesche_karte()";
 //BA.debugLineNum = 648;BA.debugLine="If varWasZumLoeschen = True Then";
if (_varwaszumloeschen==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLineNum = 649;BA.debugLine="Log(\"Lösche Karte\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585327874","Lösche Karte",0);
 //BA.debugLineNum = 651;BA.debugLine="Dim zLayer As List";
_zlayer = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 652;BA.debugLine="zLayer.Initialize";
_zlayer.Initialize();
 //BA.debugLineNum = 653;BA.debugLine="fMap.Initialize";
_fmap.Initialize();
 //BA.debugLineNum = 657;BA.debugLine="fMap = comAPUtilities.initMap(comAPUtilities.init";
_fmap = _comaputilities._initmap(_comaputilities._initlatlng(51.0,13.0),(int) (9),0,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,_zlayer,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,_comaputilities._initgps(_comaputilities._initlatlng(0,0),(int) (0)));
 //BA.debugLineNum = 662;BA.debugLine="fCVMap.setMap(fMap)";
_fcvmap._setmap(_fmap);
 //BA.debugLineNum = 663;BA.debugLine="fCVMap.setShowCenter(servicemodul.BintoBool(main";
_fcvmap._setshowcenter(_servicemodul._bintobool((int)(BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
 //BA.debugLineNum = 664;BA.debugLine="fMap.fShowCompass = False";
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 666;BA.debugLine="Log(\"Draw #2\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585327889","Draw #2",0);
 //BA.debugLineNum = 667;BA.debugLine="fCVMap.Draw";
_fcvmap._draw();
 //BA.debugLineNum = 669;BA.debugLine="varWasZumLoeschen = False";
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.False;
 };
 //BA.debugLineNum = 671;BA.debugLine="End Sub";
return "";
}
/**
 * Handler installed on the form's root pane in B4XPage_Created. A negative deltaY zooms out one
 * level; anything else, including 0, zooms in one. No bounds are applied here.
 */
public Object  _scroll_event(String _methodname,Object[] _args) throws Exception{
JavaObject _me = null;
 //BA.debugLineNum = 503;BA.debugLine="Private Sub Scroll_Event(MethodName As String, Arg";
 //BA.debugLineNum = 513;BA.debugLine="Dim me As JavaObject";
_me = new JavaObject();
 //BA.debugLineNum = 514;BA.debugLine="me = Args(0)";
_me = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int) (0)]);
 //BA.debugLineNum = 517;BA.debugLine="Log($\"Scroll Event: ${me.RunMethod(\"getDeltaY\", N";
anywheresoftware.b4a.keywords.Common.LogImpl("585196802","Scroll Event: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_me.RunMethod("getDeltaY",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))+"",0);
 //BA.debugLineNum = 519;BA.debugLine="If me.RunMethod(\"getDeltaY\", Null) < 0 Then";
if (BA.ObjectToNumber(_me.RunMethod("getDeltaY",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))<0) { 
 //BA.debugLineNum = 520;BA.debugLine="fCVMap.setZoomLevel(fCVMap.getZoomLevel - 1)";
_fcvmap._setzoomlevel((int) (_fcvmap._getzoomlevel()-1));
 //BA.debugLineNum = 521;BA.debugLine="fCVMap.Draw";
_fcvmap._draw();
 }else {
 //BA.debugLineNum = 523;BA.debugLine="fCVMap.setZoomLevel(fCVMap.getZoomLevel + 1)";
_fcvmap._setzoomlevel((int) (_fcvmap._getzoomlevel()+1));
 //BA.debugLineNum = 524;BA.debugLine="fCVMap.Draw";
_fcvmap._draw();
 };
 //BA.debugLineNum = 527;BA.debugLine="End Sub";
return anywheresoftware.b4a.keywords.Common.Null;
}
/**
 * Draws a red line from the start point (LatVon/LonVon) to the target (LatZum/LonZum). All four
 * keys must be present and numeric. NameZum, NameVon, NameLine and Band are optional and default
 * to "Ziel", "Home", "" and "2m". The map is replaced, centred on the plain average of both
 * latitudes and both longitudes, at a zoom derived from the great-circle distance.
 */
public String  _zeichne_karte_line(anywheresoftware.b4a.objects.collections.Map _m) throws Exception{
double _kr = 0;
double _bogenmass = 0;
double _entfernung = 0;
double _winkel = 0;
double _winkelgrad = 0;
double _richtung = 0;
// Zoom level from getZoomLevel_Dist, at most 19, possibly lowered by one after the tile offset
// check.
byte _zln = 0;
String _berg = "";
anywheresoftware.b4a.objects.collections.Map _sm = null;
String _iconname = "";
StringBuilderWrapper _cs = null;
anywheresoftware.b4j.objects.SQL _sqloro = null;
anywheresoftware.b4a.objects.collections.Map _timestamp = null;
anywheresoftware.b4a.objects.collections.Map _timestamp2 = null;
int _rb_von = 0;
int _rb = 0;
String _c = "";
anywheresoftware.b4a.objects.collections.List _zlayer = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _vy = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _vx = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _zy = null;
b4j.udxlog_win.comaputilities._tmaptilenumberoffset _zx = null;
 //BA.debugLineNum = 386;BA.debugLine="public Sub Zeichne_Karte_Line(m as Map)";
 //BA.debugLineNum = 388;BA.debugLine="Log(\"Zeichne_Karte_Linie\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585262337","Zeichne_Karte_Linie",0);
 //BA.debugLineNum = 389;BA.debugLine="Log(m.tostring)";
anywheresoftware.b4a.keywords.Common.LogImpl("585262338",BA.ObjectToString(_m),0);
// earth radius in km
_kr = 6378.137;
// great-circle angle between the two points, distance in km
_bogenmass = anywheresoftware.b4a.keywords.Common.ACos(anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_m.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_m.Get((Object)("LatZum"))))+anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_m.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_m.Get((Object)("LatZum"))))*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_m.Get((Object)("LonVon")))-BA.ObjectToNumber(_m.Get((Object)("LonZum")))));
// Example: two points on the equator one degree apart give an angle of about 0.01745 rad, so about
// 111.3 km. Identical points give 0, which makes the bearing's divisor Sin(bogenmass) zero further
// down.
_entfernung = _kr*_bogenmass;
// bearing from start to target
if (anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_m.Get((Object)("LonZum")))-BA.ObjectToNumber(_m.Get((Object)("LonVon"))))>=0) { 
// ACos only returns 0 to π, so this branch covers the eastern half and the else branch mirrors it
// as 2π minus the angle for the western half.
_winkel = anywheresoftware.b4a.keywords.Common.ACos((anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_m.Get((Object)("LatZum"))))-anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_m.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.Cos(_bogenmass))/(anywheresoftware.b4a.keywords.Common.Sin(_bogenmass)*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_m.Get((Object)("LatVon"))))));
 }else {
_winkel = 2*Math.PI-anywheresoftware.b4a.keywords.Common.ACos((anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_m.Get((Object)("LatZum"))))-anywheresoftware.b4a.keywords.Common.SinD(BA.ObjectToNumber(_m.Get((Object)("LatVon"))))*anywheresoftware.b4a.keywords.Common.Cos(_bogenmass))/(anywheresoftware.b4a.keywords.Common.Sin(_bogenmass)*anywheresoftware.b4a.keywords.Common.CosD(BA.ObjectToNumber(_m.Get((Object)("LatVon"))))));
 };
// Converts radians to degrees, so the bearing lies between 0 and 360.
_winkelgrad = _winkel*(180/Math.PI)*10/10;
// angle within its quadrant
if (_winkelgrad<=90) { 
anywheresoftware.b4a.keywords.Common.LogImpl("585262362","<=90",0);
_richtung = _winkelgrad;
 }else if (_winkelgrad<=180) { 
_richtung = _winkelgrad-90;
 }else if (_winkelgrad<=270) { 
_richtung = _winkelgrad-180;
 }else {
_richtung = _winkelgrad-270;
 };
// The quadrant offset is rounded to whole degrees. Commas are stripped first because NumberFormat
// may add grouping separators that Double.parseDouble rejects. Example: a bearing of 200.4°
// becomes 20.4° above and then 20.
_zln = _getzoomlevel_dist(_entfernung,(int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_richtung,(int) (1),(int) (0)).replace(",",""))));
anywheresoftware.b4a.keywords.Common.LogImpl("585262379","xxxxx",0);
anywheresoftware.b4a.keywords.Common.LogImpl("585262395",BA.ObjectToString(_m.GetDefault((Object)("Band"),(Object)("2m"))),0);
anywheresoftware.b4a.keywords.Common.LogImpl("585262397","XXXXXX",0);
 //BA.debugLineNum = 399;BA.debugLine="Dim IconName As String = \"pin_multi.png\"";
_iconname = "pin_multi.png";
 //BA.debugLineNum = 400;BA.debugLine="Dim cs As StringBuilder";
_cs = new StringBuilderWrapper();
 //BA.debugLineNum = 401;BA.debugLine="cs.Initialize";
_cs.Initialize();
 //BA.debugLineNum = 402;BA.debugLine="Dim berg As String = m.GetDefault(\"NameZum\", \"Zie";
_berg = BA.ObjectToString(_m.GetDefault((Object)("NameZum"),(Object)("Ziel")));
 //BA.debugLineNum = 404;BA.debugLine="Try";
try { //BA.debugLineNum = 406;BA.debugLine="If File.Exists(starter.pfad_karten, \"Statistik.d";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_starter._pfad_karten,"Statistik.db") && _m.GetDefault((Object)("NameZum"),(Object)("Ziel")).equals("Ziel")==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLineNum = 409;BA.debugLine="Dim SqlOro As SQL";
_sqloro = new anywheresoftware.b4j.objects.SQL();
 //BA.debugLineNum = 410;BA.debugLine="SqlOro.InitializeSQLite(starter.pfad_karten, \"St";
_sqloro.InitializeSQLite(_starter._pfad_karten,"Statistik.db",anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLineNum = 412;BA.debugLine="Dim TimeStamp As Map";
_timestamp = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 413;BA.debugLine="TimeStamp = dbutils.ExecuteMap(SqlOro, \"SELECT";
_timestamp = _dbutils._executemap(_sqloro,"SELECT * FROM TimeStamp WHERE ID = 1",(String[])(anywheresoftware.b4a.keywords.Common.Null));
 //BA.debugLineNum = 414;BA.debugLine="Log(TimeStamp)";
anywheresoftware.b4a.keywords.Common.LogImpl("585262410",BA.ObjectToString(_timestamp),0);
_timestamp2 = new anywheresoftware.b4a.objects.collections.Map();
_timestamp2 = _dbutils._executemap(_sqloro,"SELECT * FROM TimeStamp WHERE ID = 2",(String[])(anywheresoftware.b4a.keywords.Common.Null));
anywheresoftware.b4a.keywords.Common.LogImpl("585262413",BA.ObjectToString(_timestamp2),0);
 //BA.debugLineNum = 420;BA.debugLine="Dim sm As Map";
_sm = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLineNum = 421;BA.debugLine="sm = dbutils.ExecuteMap(SqlOro, \"SELECT * FROM";
_sm = _dbutils._executemap(_sqloro,"SELECT * FROM StatistikZum WHERE Berg LIKE ?",new String[]{"%"+BA.ObjectToString(_m.GetDefault((Object)("NameZum"),(Object)("Ziel")))+"%"});
 //BA.debugLineNum = 422;BA.debugLine="Log(sm)";
anywheresoftware.b4a.keywords.Common.LogImpl("585262416",BA.ObjectToString(_sm),0);
// Builds the label text from the matching StatistikZum row plus the date and time of TimeStamp row
// 1; row 2 is only logged. berg is overwritten here, before the icon name is finished, so a
// failure later in the try still shows this text but with the default icon.
_berg = ""+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sm.Get((Object)("berg")))+", Statistikwerte von: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_timestamp.Get((Object)("datum")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_timestamp.Get((Object)("zeit")))+"\n2m  : "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sm.Get((Object)("m2")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sm.Get((Object)("m2_calls")))+"  \n70cm: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sm.Get((Object)("cm70")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sm.Get((Object)("cm70_calls")))+"\n23cm: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sm.Get((Object)("cm23")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sm.Get((Object)("cm23_calls")))+"\n13cm: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sm.Get((Object)("cm13")))+", "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_sm.Get((Object)("cm13_calls")))+"";
 //BA.debugLineNum = 431;BA.debugLine="cs.Append(\"pin_\")";
_cs.Append("pin_");
 //BA.debugLineNum = 434;BA.debugLine="Dim rb_von As Int = 0";
_rb_von = (int) (0);
 //BA.debugLineNum = 435;BA.debugLine="Select m.GetDefault(\"Band\", \"2m\")";
switch (BA.switchObjectToInt(_m.GetDefault((Object)("Band"),(Object)("2m")),"2m","70cm","23cm","13cm")) {
case 0: 
case 1: {
 //BA.debugLineNum = 437;BA.debugLine="Log(\"2/70\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585262428","2/70",0);
 //BA.debugLineNum = 438;BA.debugLine="rb_von = 1";
_rb_von = (int) (1);
 //BA.debugLineNum = 439;BA.debugLine="Case \"23cm\", \"13cm\"";
break; }
case 2: 
case 3: {
 //BA.debugLineNum = 441;BA.debugLine="Log(\"23/13\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585262431","23/13",0);
 //BA.debugLineNum = 442;BA.debugLine="rb_von = 3";
_rb_von = (int) (3);
 //BA.debugLineNum = 443;BA.debugLine="End Select";
break; }
}
;
 //BA.debugLineNum = 446;BA.debugLine="If rb_von > 0 Then";
if (_rb_von>0) { 
 //BA.debugLineNum = 448;BA.debugLine="For rb = rb_von To rb_von+1";
{
// Two band columns are read per call: m2 and cm70 for rb 1 and 2, cm23 and cm13 for rb 3 and 4. An
// underscore goes only before the second letter, so the name has the form pin_X_Y.png. Example: m2
// "-" and cm70 "X" give pin_b_g.png. A Band outside the four listed leaves rb_von at 0 and the
// icon at pin_multi.png.
final int step142 = 1;
final int limit142 = (int) (_rb_von+1);
_rb = _rb_von ;
for (;_rb <= limit142 ;_rb = _rb + step142 ) {
 //BA.debugLineNum = 449;BA.debugLine="Dim c As String";
_c = "";
 //BA.debugLineNum = 450;BA.debugLine="Select rb";
switch (_rb) {
case 1: {
 //BA.debugLineNum = 452;BA.debugLine="c = sm.Get(\"m2\")";
_c = BA.ObjectToString(_sm.Get((Object)("m2")));
 //BA.debugLineNum = 453;BA.debugLine="Case 2";
break; }
case 2: {
 //BA.debugLineNum = 454;BA.debugLine="cs.Append(\"_\")";
_cs.Append("_");
 //BA.debugLineNum = 455;BA.debugLine="c = sm.Get(\"cm70\")";
_c = BA.ObjectToString(_sm.Get((Object)("cm70")));
 //BA.debugLineNum = 456;BA.debugLine="Case 3";
break; }
case 3: {
 //BA.debugLineNum = 457;BA.debugLine="c = sm.Get(\"cm23\")";
_c = BA.ObjectToString(_sm.Get((Object)("cm23")));
 //BA.debugLineNum = 458;BA.debugLine="Case 4";
break; }
case 4: {
 //BA.debugLineNum = 459;BA.debugLine="cs.Append(\"_\")";
_cs.Append("_");
 //BA.debugLineNum = 460;BA.debugLine="c = sm.Get(\"cm13\")";
_c = BA.ObjectToString(_sm.Get((Object)("cm13")));
 //BA.debugLineNum = 461;BA.debugLine="End Select";
break; }
}
;
 //BA.debugLineNum = 464;BA.debugLine="Select c";
switch (BA.switchObjectToInt(_c,"-","X","5")) {
// Each column value maps to one letter: "-" to b, "X" to g, "5" to r, and anything else, including
// a missing value, to y. A matching PNG must exist in the assets for every combination.
case 0: {
 //BA.debugLineNum = 465;BA.debugLine="cs.Append(\"b\")";
_cs.Append("b");
 //BA.debugLineNum = 466;BA.debugLine="Case \"X\"";
break; }
case 1: {
 //BA.debugLineNum = 467;BA.debugLine="cs.Append(\"g\")";
_cs.Append("g");
 //BA.debugLineNum = 468;BA.debugLine="Case \"5\"";
break; }
case 2: {
 //BA.debugLineNum = 469;BA.debugLine="cs.Append(\"r\")";
_cs.Append("r");
 //BA.debugLineNum = 470;BA.debugLine="Case Else";
break; }
default: {
 //BA.debugLineNum = 471;BA.debugLine="cs.Append(\"y\")";
_cs.Append("y");
 //BA.debugLineNum = 472;BA.debugLine="End Select";
break; }
}
;
 }
};
 //BA.debugLineNum = 477;BA.debugLine="cs.Append(\".png\")";
_cs.Append(".png");
 //BA.debugLineNum = 478;BA.debugLine="IconName = cs.ToString";
_iconname = _cs.ToString();
 };
 };
 } 
       catch (Exception e) {
			// Any failure in the statistics lookup or icon naming is only logged. The line and
			// pins are still drawn with whatever berg and IconName hold at this point.
			ba.setLastException(e);
 //BA.debugLineNum = 483;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("585262469",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 } finally {
// the statistics database is closed on success and on error
if (_sqloro != null) _sqloro.Close();
 };
 //BA.debugLineNum = 487;BA.debugLine="Dim zLayer As List";
_zlayer = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLineNum = 488;BA.debugLine="zLayer.Initialize";
_zlayer.Initialize();
 //BA.debugLineNum = 489;BA.debugLine="zLayer.Add(comAPUtilities.instanceShapeLine(fCVM";
_zlayer.Add((Object)(_comaputilities._instanceshapeline(_fcvmap,_comaputilities._initshapeline(_comaputilities._initlatlng(BA.ObjectToNumber(_m.Get((Object)("LatVon"))),BA.ObjectToNumber(_m.Get((Object)("LonVon")))),_comaputilities._initlatlng(BA.ObjectToNumber(_m.Get((Object)("LatZum"))),BA.ObjectToNumber(_m.Get((Object)("LonZum")))),_xui.Color_Red,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),_m.GetDefault((Object)("NameLine"),(Object)(""))))));
 //BA.debugLineNum = 494;BA.debugLine="zLayer.Add(comAPUtilities.instanceShapeImage(fCV";
_zlayer.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_m.Get((Object)("LatVon"))),BA.ObjectToNumber(_m.Get((Object)("LonVon")))),_xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"pin-orange-dot.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True),(double) (0),"PointX"))));
 //BA.debugLineNum = 495;BA.debugLine="zLayer.Add(comAPUtilities.instanceShapeImage(fCV";
_zlayer.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_m.Get((Object)("LatVon"))),BA.ObjectToNumber(_m.Get((Object)("LonVon")))),_xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"pin-pink-dot.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True),(double) (0),_m.GetDefault((Object)("NameVon"),(Object)("Home"))))));
 //BA.debugLineNum = 496;BA.debugLine="zLayer.Add(comAPUtilities.instanceShapeImage(fCV";
_zlayer.Add((Object)(_comaputilities._instanceshapeimage(_fcvmap,_comaputilities._initshapeimage(_comaputilities._initlatlng(BA.ObjectToNumber(_m.Get((Object)("LatZum"))),BA.ObjectToNumber(_m.Get((Object)("LonZum")))),_xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_iconname,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True),(double) (0),_berg))));
 //BA.debugLineNum = 499;BA.debugLine="fMap.Initialize";
_fmap.Initialize();
 //BA.debugLineNum = 501;BA.debugLine="Dim vY As TMapTileNumberOffset = fCVMap.latToTile";
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_m.Get((Object)("LatVon"))),_zln);
 //BA.debugLineNum = 502;BA.debugLine="Dim vX As TMapTileNumberOffset = fCVMap.lngToTile";
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_m.Get((Object)("LonVon"))),_zln);
 //BA.debugLineNum = 504;BA.debugLine="Dim zY As TMapTileNumberOffset = fCVMap.latToTile";
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_m.Get((Object)("LatZum"))),_zln);
 //BA.debugLineNum = 505;BA.debugLine="Dim zX As TMapTileNumberOffset = fCVMap.lngToTile";
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_m.Get((Object)("LonZum"))),_zln);
// If either end point's Y tile offset is below 50, the block after this log drops the zoom one
// level. It then recomputes all four tile positions at the new level before the map is built.
anywheresoftware.b4a.keywords.Common.LogImpl("585262489","vY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vy))+"\nvX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vx))+"\nzY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zy))+"\nzX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zx))+"",0);
 //BA.debugLineNum = 509;BA.debugLine="If vY.fOffset < 50 Or zY.fOffset < 50 Then";
if (_vy.fOffset<50 || _zy.fOffset<50) { 
 //BA.debugLineNum = 510;BA.debugLine="Log(\"--->> Zoom -1 wegen Offset\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585262495","--->> Zoom -1 wegen Offset",0);
 //BA.debugLineNum = 511;BA.debugLine="zln = zln - 1";
_zln = (byte) (_zln-1);
 //BA.debugLineNum = 512;BA.debugLine="vY = fCVMap.latToTileY(m.Get(\"LatVon\"), zln)";
_vy = _fcvmap._lattotiley(BA.ObjectToNumber(_m.Get((Object)("LatVon"))),_zln);
 //BA.debugLineNum = 513;BA.debugLine="vX = fCVMap.lngToTileX(m.Get(\"LonVon\"), zln)";
_vx = _fcvmap._lngtotilex(BA.ObjectToNumber(_m.Get((Object)("LonVon"))),_zln);
 //BA.debugLineNum = 515;BA.debugLine="zY = fCVMap.latToTileY(m.Get(\"LatZum\"), zln)";
_zy = _fcvmap._lattotiley(BA.ObjectToNumber(_m.Get((Object)("LatZum"))),_zln);
 //BA.debugLineNum = 516;BA.debugLine="zX = fCVMap.lngToTileX(m.Get(\"LonZum\"), zln)";
_zx = _fcvmap._lngtotilex(BA.ObjectToNumber(_m.Get((Object)("LonZum"))),_zln);
anywheresoftware.b4a.keywords.Common.LogImpl("585262502","vY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vy))+"\nvX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_vx))+"\nzY: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zy))+"\nzX: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_zx))+"",0);
 };
 //BA.debugLineNum = 521;BA.debugLine="varCenterValue = comAPUtilities.initLatLng((m.Ge";
_varcentervalue = _comaputilities._initlatlng((BA.ObjectToNumber(_m.Get((Object)("LatVon")))+BA.ObjectToNumber(_m.Get((Object)("LatZum"))))/2.0,(BA.ObjectToNumber(_m.Get((Object)("LonVon")))+BA.ObjectToNumber(_m.Get((Object)("LonZum"))))/2.0);
 //BA.debugLineNum = 522;BA.debugLine="fMap = comAPUtilities.initMap(varCenterValue, zln";
_fmap = _comaputilities._initmap(_varcentervalue,_zln,0,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,_zlayer,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False,_comaputilities._initgps(_comaputilities._initlatlng(0,0),(int) (0)));
 //BA.debugLineNum = 527;BA.debugLine="fCVMap.setMap(fMap)";
_fcvmap._setmap(_fmap);
 //BA.debugLineNum = 528;BA.debugLine="fCVMap.setShowCenter(servicemodul.BintoBool(main";
_fcvmap._setshowcenter(_servicemodul._bintobool((int)(BA.ObjectToNumber(_main._setuppage._kvs._osm_key.GetDefault((Object)("ShowCenter"),(Object)(0))))));
 //BA.debugLineNum = 529;BA.debugLine="fMap.fShowCompass = False";
_fmap.fShowCompass = anywheresoftware.b4a.keywords.Common.False;
 //BA.debugLineNum = 531;BA.debugLine="varWasZumLoeschen = True";
_varwaszumloeschen = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLineNum = 533;BA.debugLine="Log(\"Draw #1\")";
anywheresoftware.b4a.keywords.Common.LogImpl("585262525","Draw #1",0);
 //BA.debugLineNum = 534;BA.debugLine="fCVMap.Draw";
_fcvmap._draw();
 //BA.debugLineNum = 543;BA.debugLine="End Sub";
return "";
}
/**
 * Only B4XPAGE_CREATED is dispatched directly; every other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored so the called sub can read it through Sender.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
