/*
 * Uploads the home and portable QSO lists to eQSL as ADIF files and reports the counts back to
 * main. _eqsl_service_start resets the shared counters and fills empty portable credentials from
 * the home ones. It then awaits Upload_Liste for the home list and, only if that succeeded, for
 * the portable list. Upload_Liste writes the ADIF header plus up to 200 records into one temp
 * file, posts it through _uploadfile and waits, starting a new file after each successful post.
 * _uploadfile sends a multipart POST and passes the reply to _parsehtml, which adds to the success
 * and duplicate counters. Each step signals completion by a delayed call to an empty sub whose
 * name the caller waits for.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

public class eqsl_upload {
	public static eqsl_upload mostCurrent = new eqsl_upload();
	public static BA ba;
	static {
		// The static block builds the module's BA and registers its subs; the SHELL and CREATE
		// events are raised only when the BA class name ends in ShellBA.
		ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.eqsl_upload", null);
		ba.loadHtSubs(eqsl_upload.class);
        if (ba.getClass().getName().endsWith("ShellBA")) {
            
			ba.raiseEvent2(null, true, "SHELL", false);			
		    ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.eqsl_upload", ba);
		}
	}
	static public anywheresoftware.b4a.keywords.Common __c= null;
	public static JFX _fx = null;
	/**
	 * Home account credentials, used for liste_home and copied into the portable account when that
	 * account's value is empty at service start.
	 */
	public static String _eqsl_pw_1 = "";
	public static String _eqsl_user_1 = "";
	/**
	 * Portable account credentials, used for liste_port; once filled from the home account they
	 * keep that value for later runs.
	 */
	public static String _eqsl_pw_2 = "";
	public static String _eqsl_user_2 = "";
	/**
	 * Totals parsed from eQSL replies over both lists, reset only by _eqsl_service_start and
	 * _process_globals.
	 */
	public static int _successcounter = 0;
	public static int _dupcounter = 0;
	/**
	 * _countqsos counts records in the file being written and restarts per file; _countmengeupload
	 * is both list sizes taken at start; _countuploaded counts records written over both lists;
	 * all three feed the progress text.
	 */
	public static int _countqsos = 0;
	public static int _countmengeupload = 0;
	public static int _countuploaded = 0;
	/**
	 * Lines written at the top of every temp file, before its records.
	 */
	public static anywheresoftware.b4a.objects.collections.List _adif_header = null;
	/**
	 * One ADIF record per element, each written as its own line; _liste_home goes out with the
	 * first account, _liste_port with the second.
	 */
	public static anywheresoftware.b4a.objects.collections.List _liste_home = null;
	public static anywheresoftware.b4a.objects.collections.List _liste_port = null;
	public static b4j.example.cssutils _cssutils = null;
	public static b4j.example.dateutils _dateutils = null;
	public static b4j.udxlog_win.main _main = null;
	public static b4j.udxlog_win.servicemodul _servicemodul = null;
	public static b4j.udxlog_win.dbutils _dbutils = null;
	public static b4j.udxlog_win.service_zusatz_info _service_zusatz_info = null;
	public static b4j.udxlog_win.get_gma_refs _get_gma_refs = null;
	public static b4j.udxlog_win.comaputilities _comaputilities = null;
	public static b4j.udxlog_win.dxcc_modul _dxcc_modul = null;
	public static b4j.udxlog_win.gpx_modul _gpx_modul = null;
	public static b4j.udxlog_win.gpx_service _gpx_service = null;
	public static b4j.udxlog_win.karte _karte = null;
	public static b4j.udxlog_win.loc_service _loc_service = null;
	public static b4j.udxlog_win.logcheck _logcheck = null;
	public static b4j.udxlog_win.merge_service _merge_service = null;
	public static b4j.udxlog_win.setup _setup = null;
	public static b4j.udxlog_win.starter _starter = null;
	public static b4j.udxlog_win.b4xcollections _b4xcollections = null;
	public static b4j.udxlog_win.b4xpages _b4xpages = null;
	public static b4j.udxlog_win.httputils2service _httputils2service = null;
	public static b4j.udxlog_win.xuiviewsutils _xuiviewsutils = null;
public static Class<?> getObject() {
return eqsl_upload.class;
}
/**
 * Runs the state machine below until its first wait, then returns while the upload continues as
 * the awaited calls arrive.
 */
public static void  _eqsl_service_start() throws Exception{
ResumableSub_eQSL_Service_Start rsub = new ResumableSub_eQSL_Service_Start(null);
rsub.resume(ba, null);
}
/**
 * Each case is one step; a return after WaitFor suspends the sub, and the next resume continues at
 * the stored state with the awaited sub's arguments in result.
 */
public static class ResumableSub_eQSL_Service_Start extends BA.ResumableSub {
public ResumableSub_eQSL_Service_Start(b4j.udxlog_win.eqsl_upload parent) {
this.parent = parent;
}
b4j.udxlog_win.eqsl_upload parent;
boolean _erfolg = false;
anywheresoftware.b4a.keywords.StringBuilderWrapper _txtret = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("5108068865","Start Sevice eQSL",0);
_successcounter = (int) (0);
_dupcounter = (int) (0);
_countqsos = (int) (0);
_countuploaded = (int) (0);
// Example: 450 home and 30 portable records give 480, the total shown in every progress line; this
// throws if _process_globals has not created the lists.
_countmengeupload = (int) (_liste_home.getSize()+_liste_port.getSize());
if (true) break;

case 1:
this.state = 6;
if ((_eqsl_user_2).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// without a separate account the home account is used for the portable log
_eqsl_user_2 = _eqsl_user_1;
 if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
if ((_eqsl_pw_2).equals("")) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
_eqsl_pw_2 = _eqsl_pw_1;
 if (true) break;

case 12:
this.state = 13;
// Upload_Liste is reached by a delayed call, and its outcome comes back as the argument of its
// delayed call to Upload_liste_Fin, which this WaitFor receives.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,(Object)(eqsl_upload.getObject()),"Upload_Liste",_liste_home,(Object)("Home"));
anywheresoftware.b4a.keywords.Common.WaitFor("upload_liste_fin", ba, this, null);
this.state = 21;
return;
case 21:
this.state = 13;
_erfolg = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("5108068886"," Upload Home erfolgt: "+BA.ObjectToString(Boolean.valueOf(_erfolg)),0);
if (true) break;

case 13:
this.state = 16;
// The portable list is uploaded only when the home list succeeded.
if (_erfolg) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,(Object)(eqsl_upload.getObject()),"Upload_Liste",_liste_port,(Object)("Port"));
anywheresoftware.b4a.keywords.Common.WaitFor("upload_liste_fin", ba, this, null);
this.state = 22;
return;
case 22:
this.state = 16;
_erfolg = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.LogImpl("5108068890"," Upload Port erfolgt: "+BA.ObjectToString(Boolean.valueOf(_erfolg)),0);
 if (true) break;

case 16:
this.state = 17;
_txtret = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_txtret.Initialize();
// Processed is duplicates plus added records out of both list sizes; e.g. 298 added and 2
// duplicates of 300 records give 'Verarbeitet: 300 von 300'.
_txtret.Append("\n<BR>Add Success: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_successcounter))+"\n<BR>Dups: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dupcounter))+"\n<BR>Verarbeitet: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_dupcounter+_successcounter))+" von "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_liste_home.getSize()+_liste_port.getSize()))+"\t\n");
if (true) break;

case 17:
this.state = 20;
// erfolg holds the last list's result, which is false both after the credential reply and after a
// failed HTTP request; the same localized text is appended in either case.
if (anywheresoftware.b4a.keywords.Common.Not(_erfolg)) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
_txtret.Append("\n").Append("<BR>");
_txtret.Append("\n").Append("<BR>");
_txtret.Append(_main._loc._localize("txt_UserPass_err"));
 if (true) break;

case 20:
this.state = -1;
// The summary is handed to main by a delayed call before the progress dialog is switched off.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(_main.getObject()),"UploadToeQSL_Fin",(Object)(_txtret.ToString()));
anywheresoftware.b4a.keywords.Common.LogImpl("5108068907","eQSL Upload Beendet",0);
_servicemodul._progdiagalt_off();
if (true) break;

            }
        }
    }
}
/**
 * Empty target for the delayed Upload_liste_Fin call; the waiting service start takes its boolean
 * argument as result(0).
 */
public static void  _upload_liste_fin(boolean _erfolg) throws Exception{
}
/**
 * Returns false only when the reply contains the eQSL_USER/eQSL_PSWD mismatch text; an exception
 * is logged and leaves the result as it stood, true unless the mismatch was already seen.
 */
public static boolean  _parsehtml(String _httptxt) throws Exception{
String[] _teil = null;
int _z = 0;
String[] _lines = null;
String[] _teil1 = null;
boolean _gleichtrue = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("5108265473","ParseHTML",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5108265474",_httptxt,0);
try {
// the server's result lines are inside the body, separated by <br>
_teil = anywheresoftware.b4a.keywords.Common.Regex.Split2("BODY>",(int) (2),_httptxt);
// Each element is the text from one br> to the next, compared in lower case below.
_lines = anywheresoftware.b4a.keywords.Common.Regex.Split2("br>",(int) (2),_teil[(int) (1)]);
{
final int step14 = 1;
final int limit14 = (int) (_lines.length-1);
_z = (int) (0) ;
for (;(step14 > 0 && _z <= limit14) || (step14 < 0 && _z >= limit14) ;_z = ((int)(0 + _z + step14)) ) {
// Each duplicate line adds one; the same line is still checked against the other two texts.
if (_lines[_z].toLowerCase().contains("bad record: duplicate")) { 
_dupcounter = (int) (_dupcounter+1);
 };
if (_lines[_z].toLowerCase().contains("records add")) { 
// "Result: <n> out of <m> records added"
_teil1 = anywheresoftware.b4a.keywords.Common.Regex.Split2("out of",(int) (2),_lines[_z]);
// Example: 'Result: 5 out of 5 records added' leaves 'Result: 5 ' before 'out of', which
// lower-cased, stripped of 'result:' and trimmed parses to 5; a non-numeric part throws and ends
// the scan, keeping counts already added.
_successcounter = (int) (_successcounter+(double)(Double.parseDouble(_teil1[(int) (0)].toLowerCase().replace("result:","").trim())));
 };
if (_lines[_z].toLowerCase().contains("no match on eqsl_user/eqsl_pswd")) { 
_gleichtrue = anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
 } 
       catch (Exception e34) {
			ba.setLastException(e34);
anywheresoftware.b4a.keywords.Common.LogImpl("5108265493","Fehler bei ParseHTML",0);
anywheresoftware.b4a.keywords.Common.LogImpl("5108265494",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("5108265497",BA.ObjectToString(_gleichtrue),0);
return _gleichtrue;
}
/**
 * Sets all module state to empty lists, empty credentials and zero counters; it has to run before
 * _eqsl_service_start, which reads the list sizes.
 */
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_eqsl_pw_1 = "";
_eqsl_user_1 = "";
_eqsl_pw_2 = "";
_eqsl_user_2 = "";
_successcounter = (int) (0);
_dupcounter = (int) (0);
_countqsos = (int) (0);
_countmengeupload = (int) (0);
_countuploaded = (int) (0);
_adif_header = new anywheresoftware.b4a.objects.collections.List();
_liste_home = new anywheresoftware.b4a.objects.collections.List();
_liste_port = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Runs the chunked upload of one list; callers wait on the delayed Upload_liste_Fin call, not on
 * the returned wrapper. homeport 'Home' picks the first account, any other value the second.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _upload_liste(anywheresoftware.b4a.objects.collections.List _adif_liste_ul,String _homeport) throws Exception{
ResumableSub_Upload_Liste rsub = new ResumableSub_Upload_Liste(null,_adif_liste_ul,_homeport);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Upload_Liste extends BA.ResumableSub {
public ResumableSub_Upload_Liste(b4j.udxlog_win.eqsl_upload parent,anywheresoftware.b4a.objects.collections.List _adif_liste_ul,String _homeport) {
this.parent = parent;
this._adif_liste_ul = _adif_liste_ul;
this._homeport = _homeport;
}
b4j.udxlog_win.eqsl_upload parent;
anywheresoftware.b4a.objects.collections.List _adif_liste_ul;
String _homeport;
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
/**
 * Set to 1 once a file upload fails; it then blocks the final upload.
 */
byte _sucb = 0;
int _maxqsos = 0;
int _z = 0;
String _txt_v = "";
String _txt = "";
boolean _suc = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("5108134401","Upload_Liste: "+_homeport+", "+BA.NumberToString(_adif_liste_ul.getSize()),0);
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_sucb = (byte) (0);
// each list starts its files from 0 QSOs
_countqsos = (int) (0);
// the list is uploaded in files of at most maxqsos + 1 QSOs
_maxqsos = (int) (199);
if (true) break;

case 1:
this.state = 34;
// An empty list writes no file and posts nothing, and ends with success.
if (_adif_liste_ul.getSize()>0) { 
this.state = 3;
}else {
this.state = 33;
}if (true) break;

case 3:
this.state = 4;
// Deleting and reopening with append off makes each list start from a file holding only the
// header.
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi");
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi",anywheresoftware.b4a.keywords.Common.False).getObject());
_tw.WriteList(_adif_header);
if (true) break;

case 4:
this.state = 21;
step9 = 1;
limit9 = (int) (_adif_liste_ul.getSize()-1);
_z = (int) (0) ;
this.state = 35;
if (true) break;

case 35:
this.state = 21;
if ((step9 > 0 && _z <= limit9) || (step9 < 0 && _z >= limit9)) this.state = 6;
if (true) break;

case 36:
this.state = 35;
_z = ((int)(0 + _z + step9)) ;
if (true) break;

case 6:
this.state = 7;
// Each element becomes one line via ObjectToString; the per-file and overall counters both
// advance.
_tw.WriteLine(BA.ObjectToString(_adif_liste_ul.Get(_z)));
_countqsos = (int) (_countqsos+1);
_countuploaded = (int) (_countuploaded+1);
if (true) break;

case 7:
this.state = 20;
// The check follows the increment, so with maxqsos 199 a file is posted once it holds 200 records;
// 450 records go out as 200, 200 and a final 50.
if (_countqsos>_maxqsos) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_tw.Close();
// The progress line shows this file's range: for the second file of 450 records, countuploaded 400
// minus countqsos 200 gives 'QSO 200 - 400/450'.
_txt_v = BA.NumberToString(_countuploaded-_countqsos);
_txt = _main._loc._localize("txt_UpFile_eQSL")+"\n"+"QSO "+_txt_v+" - "+BA.NumberToString(_countuploaded)+"/"+BA.NumberToString(_countmengeupload);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(_main.getObject()),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 10:
this.state = 15;
if ((_homeport).equals("Home")) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("5108134429","4-Upload Home",0);
_uploadfile(_eqsl_user_1,_eqsl_pw_1);
 if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.LogImpl("5108134432","5-Upload Port",0);
_uploadfile(_eqsl_user_2,_eqsl_pw_2);
 if (true) break;

case 15:
this.state = 16;
// The wait is on the delayed UploadFile_Fin call, not on the wrapper _uploadfile returns; its
// boolean arrives as result(0).
anywheresoftware.b4a.keywords.Common.WaitFor("uploadfile_fin", ba, this, null);
this.state = 37;
return;
case 37:
this.state = 16;
_suc = (Boolean) result[0];
 if (true) break;

case 16:
this.state = 19;
if (anywheresoftware.b4a.keywords.Common.Not(_suc)) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
// upload failed, leave the loop
_sucb = (byte) (1);
// Jumping past the loop skips the reopening, so no further records are written.
this.state = 21;
if (true) break;

case 19:
this.state = 20;
// After a successful post the same file name is reopened without append, discarding the sent
// records, and gets a fresh header before counting restarts.
_tw.Initialize(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirTemp(),"UDXLog_eQSL_Upload_tmp.adi",anywheresoftware.b4a.keywords.Common.False).getObject());
_tw.WriteList(_adif_header);
_countqsos = (int) (0);
 if (true) break;

case 20:
this.state = 36;
 if (true) break;

case 21:
this.state = 22;
// Closes the file holding the records left after the last full chunk.
_tw.Close();
if (true) break;

case 22:
this.state = 31;
// the remaining QSOs are uploaded unless a previous upload failed
if (_suc || _sucb==0) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
// For 450 records this gives 'QSO 400 - 450/450'.
_txt_v = BA.NumberToString(_countuploaded-_countqsos);
_txt = _main._loc._localize("txt_UpFile_eQSL")+"\n"+"QSO "+_txt_v+" - "+BA.NumberToString(_countuploaded)+"/"+BA.NumberToString(_countmengeupload);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(_main.getObject()),"ProgDiagAlt_Change",(Object)(_txt));
if (true) break;

case 25:
this.state = 30;
if ((_homeport).equals("Home")) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 27:
this.state = 30;
anywheresoftware.b4a.keywords.Common.LogImpl("5108134457","6-Upload Home",0);
_uploadfile(_eqsl_user_1,_eqsl_pw_1);
 if (true) break;

case 29:
this.state = 30;
anywheresoftware.b4a.keywords.Common.LogImpl("5108134460","7-Upload Port",0);
_uploadfile(_eqsl_user_2,_eqsl_pw_2);
 if (true) break;

case 30:
this.state = 31;
anywheresoftware.b4a.keywords.Common.WaitFor("uploadfile_fin", ba, this, null);
this.state = 38;
return;
case 38:
this.state = 31;
_suc = (Boolean) result[0];
 if (true) break;

case 31:
this.state = 34;
if (true) break;

case 33:
this.state = 34;
// An empty list counts as success, so an empty home list does not block the portable one.
_suc = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 34:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("5108134469","Upload Liste Suc: "+BA.ObjectToString(Boolean.valueOf(_suc)),0);
// The result goes out through the delayed call that the service start waits for.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(eqsl_upload.getObject()),"Upload_liste_Fin",(Object)(_suc));
if (true) break;

            }
        }
    }
/**
 * Loop bounds are fields so they survive between resumes.
 */
int step9;
int limit9;
}
/**
 * Empty target for the delayed UploadFile_Fin call; the waiting Upload_Liste takes its argument as
 * result(0).
 */
public static void  _uploadfile_fin(boolean _b) throws Exception{
}
/**
 * Posts the current temp file with the given account; the outcome arrives later as the argument of
 * the delayed UploadFile_Fin call.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _uploadfile(String _user,String _pw) throws Exception{
ResumableSub_UploadFile rsub = new ResumableSub_UploadFile(null,_user,_pw);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_UploadFile extends BA.ResumableSub {
public ResumableSub_UploadFile(b4j.udxlog_win.eqsl_upload parent,String _user,String _pw) {
this.parent = parent;
this._user = _user;
this._pw = _pw;
}
b4j.udxlog_win.eqsl_upload parent;
String _user;
String _pw;
b4j.udxlog_win.httpjob _h_eqsl = null;
b4j.udxlog_win.httpjob._multipartfiledata _fd = null;
boolean _sucret = false;
anywheresoftware.b4a.objects.collections.Map _nv = null;
String _sresult = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("5108199937","Upload eQSL File",0);
_h_eqsl = new b4j.udxlog_win.httpjob();
_fd = new b4j.udxlog_win.httpjob._multipartfiledata();
_sucret = anywheresoftware.b4a.keywords.Common.False;
_fd.Initialize();
_fd.Dir = anywheresoftware.b4a.keywords.Common.File.getDirTemp();
_fd.FileName = "UDXLog_eQSL_Upload_tmp.adi";
// The file goes under the form key Filename, while the map fields carry the credentials, the file
// name and the submit value.
_fd.KeyName = "Filename";
_fd.ContentType = "application/octet-stream";
_nv = new anywheresoftware.b4a.objects.collections.Map();
_nv.Initialize();
_nv.Put((Object)("EQSL_USER"),(Object)(_user));
_nv.Put((Object)("EQSL_PSWD"),(Object)(_pw));
_nv.Put((Object)("FILE"),(Object)("UDXLog_eQSL_Upload_tmp.adi"));
_nv.Put((Object)("SUBMIT"),(Object)("Upload It"));
// The job reports to this module with an empty event name, and the WaitFor on jobdone, filtered to
// this job as sender, receives its completion.
_h_eqsl._initialize(ba,"",eqsl_upload.getObject());
_h_eqsl._postmultipart("https://www.eQSL.cc/qslcard/ImportADIF.cfm",_nv,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_fd)}));
// 120 seconds
_h_eqsl._getrequest().setTimeout((int) (120000));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_h_eqsl));
this.state = 7;
return;
case 7:
this.state = 1;
_h_eqsl = (b4j.udxlog_win.httpjob) result[0];
if (true) break;

case 1:
this.state = 6;
// A successful request is still judged by its reply through _parsehtml; a failed one logs its
// error message and gives false.
if (_h_eqsl._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_sresult = _h_eqsl._getstring();
_sucret = _parsehtml(_sresult);
 if (true) break;

case 5:
this.state = 6;
_sucret = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.LogImpl("5108199966",_h_eqsl._errormessage,0);
if (true) break;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("5108199969","Upload File Fin: "+BA.ObjectToString(Boolean.valueOf(_sucret)),0);
// The job is released in both cases before the result is signalled.
_h_eqsl._release();
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(eqsl_upload.getObject()),"UploadFile_Fin",(Object)(_sucret));
if (true) break;

            }
        }
    }
}
/**
 * Empty target for the job's completion event; the WaitFor in UploadFile receives the job as
 * result(0).
 */
public static void  _jobdone(b4j.udxlog_win.httpjob _job) throws Exception{
}
}
