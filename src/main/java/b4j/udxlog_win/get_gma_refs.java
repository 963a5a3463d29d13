/*
 * Downloads reference data from a web service, reads the JSON or text replies, and either stores
 * the entries in the Berge table of BergePos.db in starter._pfad_service or hands them back as
 * maps and lists. Most public routines are resumable subs: a wrapper method creates a state object
 * and calls its resume method once, and resume runs a switch on state until a WaitFor or Sleep
 * returns from it. The runtime calls resume again later, with the event values in result, and the
 * sub ends through ReturnFromResumableSub. The routines share one SQL object, the SQL text field
 * and the progress counters, so _process_globals must run first, and each database routine opens
 * BergePos.db itself, creating the file and table when missing. Import results go to the Setup
 * page through CallSubNew3 or to a given target through CallSubDelayed2, while GetSingleRef,
 * SingleRefToDB and RefInfo_Abfragen complete with a value that callers receive by waiting on the
 * wrapper.
 */
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.SQL;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.cssutils;
import b4j.example.dateutils;

public class get_gma_refs {
    /**
     * Single instance of the module; every resumable sub below is created with a null parent and
     * reaches shared data only through the static fields, never through this instance.
     */
    public static get_gma_refs mostCurrent = new get_gma_refs();
    /**
     * Runtime context of the module, passed to each httpjob, WaitFor, Sleep and CallSub call
     * below; the resumable subs receive it again as the ba argument of resume.
     */
    public static BA ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.get_gma_refs", null);
    public static Common __c;
    /**
     * Rows stored so far in the current import; the progress step divides it by the entry count to
     * get the percent done, and the final dialog text shows it as the number of stored rows.
     */
    public static long _gpx_count;
    /**
     * Rows stored since the spinner last moved; the percentage is computed only once this reaches
     * 20, and it goes back to 0 only when the spinner actually advances, so after a check without
     * progress it stays at 20 or more and the next row checks again.
     */
    public static long _gpx_count_tmp;
    /**
     * Last percentage sent to the spinner, between 0 and 100 and so within byte range; a new value
     * is sent only when it is larger than this one.
     */
    public static byte _gpx_procount;
    /**
     * One connection object shared by all routines; the static block leaves it null and
     * _process_globals creates it, so _process_globals must have run before any routine calls
     * InitializeSQLite, ExecQuery or Close on it.
     */
    public static SQL _sql_g_in;
    /**
     * Holds the SQL text last built by any routine; each routine sets it right before use, so no
     * value carries over from one call to the next.
     */
    public static String _query_gpx;
    /**
     * Progress text shown while an import runs; set to a dash when an import finishes on its
     * success path.
     */
    public static String _gpx_prog_txt;
    /**
     * References to the program's other modules, left null here; the code below calls those
     * modules through their own static members instead of through these fields.
     */
    public static cssutils _cssutils;
    public static dateutils _dateutils;
    public static main _main;
    public static servicemodul _servicemodul;
    public static dbutils _dbutils;
    public static service_zusatz_info _service_zusatz_info;
    public static comaputilities _comaputilities;
    public static dxcc_modul _dxcc_modul;
    public static eqsl_upload _eqsl_upload;
    public static gpx_modul _gpx_modul;
    public static gpx_service _gpx_service;
    public static karte _karte;
    public static loc_service _loc_service;
    public static logcheck _logcheck;
    public static merge_service _merge_service;
    public static setup _setup;
    public static starter _starter;
    public static b4xcollections _b4xcollections;
    public static b4xpages _b4xpages;
    public static httputils2service _httputils2service;
    public static xuiviewsutils _xuiviewsutils;

    static {
        // Registers the subs of this class with the runtime before anything else is done with ba.
        ba.loadHtSubs(get_gma_refs.class);
        // When ba's class name ends with ShellBA, the SHELL event is raised and then CREATE with
        // the full module name and ba itself.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "b4j.udxlog_win.get_gma_refs", ba);
        }
        // Sets every static field to its default; _process_globals later creates the SQL object
        // and resets the counters and texts again.
        __c = null;
        _gpx_count = 0L;
        _gpx_count_tmp = 0L;
        _gpx_procount = 0;
        _sql_g_in = null;
        _query_gpx = "";
        _gpx_prog_txt = "";
        _cssutils = null;
        _dateutils = null;
        _main = null;
        _servicemodul = null;
        _dbutils = null;
        _service_zusatz_info = null;
        _comaputilities = null;
        _dxcc_modul = null;
        _eqsl_upload = null;
        _gpx_modul = null;
        _gpx_service = null;
        _karte = null;
        _loc_service = null;
        _logcheck = null;
        _merge_service = null;
        _setup = null;
        _starter = null;
        _b4xcollections = null;
        _b4xpages = null;
        _httputils2service = null;
        _xuiviewsutils = null;
    }

    /**
     * Serves as the event target given to each httpjob, so the job's JobDone event comes back to
     * this module, where the pending WaitFor picks it up.
     */
    public static Class<?> getObject() {
        return get_gma_refs.class;
    }

    // Logs all reference IDs that occur more than once in the Berge table.
    public static String _cleandb() throws Exception {
        // Opens or creates BergePos.db like the other routines, runs a single grouping query and
        // logs each duplicate first part as its index, a colon and the value.
        Common.LogImpl("595092737", "Clean DB", 0);
        // A missing file is created together with the Berge table, so the grouping query below
        // runs on an empty table and returns no rows instead of failing on an absent table.
        if (!File.Exists(starter._pfad_service, "BergePos.db")) {
            Common.LogImpl("595092740", "Datei wird angelegt (BergePos.db)", 0);
            _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
            _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
            _sql_g_in.ExecNonQuery(_query_gpx);
        } else {
            Common.LogImpl("595092745", "Datei wird ge\u00f6ffnet", 0);
            // An existing file is opened only when the shared connection is not already open; an
            // open connection is reused as it is.
            if (!_sql_g_in.IsInitialized()) {
                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
            }
        }
        // The first part is everything before the first semicolon, trimmed, so a row stored as
        // AB-1 ;CD-2 yields AB-1. Rows with no semicolon are left out. Example: rows AB-1 ;CD-2,
        // AB-1 ;EF-3 and GH-4 ;CD-2 give one result, AB-1 with Anzahl 2, while GH-4 occurs once
        // and is not listed.
        SQL.ResultSetWrapper rs = _sql_g_in.ExecQuery("Select\n    TRIM(SUBSTR(Berg, 1, INSTR(Berg, ';') - 1)) AS Berg_ID,\n    COUNT(*) As Anzahl\nFROM \n    Berge\nWHERE \n    Berg LIKE '%;%'\nGROUP BY \n    Berg_ID\nHAVING \n    COUNT(*) > 1;");
        List bergeList = new List();
        bergeList.Initialize();
        while (rs.NextRow()) {
            bergeList.Add(rs.GetString("Berg_ID"));
        }
        // With no duplicates the list is empty, last is -1 and the loop logs nothing.
        int last = bergeList.getSize() - 1;
        for (int i = 0; i <= last; i++) {
            Common.LogImpl("595092769",
                    "" + Common.SmartStringFormatter("", i) + ": "
                    + Common.SmartStringFormatter("", bergeList.Get(i)) + "", 0);
        }
        // The shared connection is closed at the end of the cleanup, whether it was opened here or
        // earlier by another routine.
        _sql_g_in.Close();
        return "";
    }

    /**
     * Creates the state object and runs it synchronously up to its first wait, then returns a
     * wrapper the caller can wait on for completion; every other resumable routine below starts
     * the same way. The table name goes into the request text unchanged.
     */
    public static Common.ResumableSubWrapper _cota_lh_get_ar(String _tabelle) throws Exception {
        ResumableSub_COTA_LH_Get_AR rsub = new ResumableSub_COTA_LH_Get_AR(null, _tabelle);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads a text reply for one table, splits it into trimmed non-blank entries and passes
     * them to the Setup page's GetDatenDB_AR_List_Fin sub, with true and the list after a
     * successful download or false and an empty list after a failed one. Nothing is written to the
     * database and no reply length or failed-text check is made here.
     */
    public static class ResumableSub_COTA_LH_Get_AR extends BA.ResumableSub {
        get_gma_refs parent;
        String _tabelle;

        public ResumableSub_COTA_LH_Get_AR(get_gma_refs parent, String _tabelle) {
            this.parent = parent;
            this._tabelle = _tabelle;
        }

        /**
         * Collected entries; created at the start so that even a failed download hands the page an
         * initialized, empty list.
         */
        List _ar_list = null;
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        String[] _tmparry = null;
        int _i = 0;
        /**
         * Step and last index of the for loop over the split reply; step17 is only ever set to 1.
         */
        int step17;
        int limit17;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each pass runs one step and sets the next state; returning from resume pauses the
            // sub until the runtime calls resume again after the awaited event.
            while (true) {
                switch (state) {
                    case -1:
                        // State -1 completes the sub without a value, which ends any wait on its
                        // wrapper.
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        Common.LogImpl("594765057", "COTA_LH_Get_AR", 0);
                        _ar_list = new List();
                        _ar_list.Initialize();
                        // Switches the loading dialog text to the localized loading message before
                        // the request goes out.
                        servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                        _getrefsinfo = new httpjob();
                        // The job's events are sent to this module, and the WaitFor below catches
                        // its JobDone there.
                        _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                        _getrefsinfo._download("https://refserver.example/api/Get_COTA_LH_AR.php?Tabelle="
                                + Common.SmartStringFormatter("", _tabelle) + "");
                        // Parks the sub until JobDone fires; resume then runs state 17, which
                        // takes the job from result[0] and moves on to the success check at state
                        // 1.
                        Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                        state = 17;
                        return;
                    case 1:
                        state = 16;
                        // Only the job's success flag decides the path: success parses the reply
                        // at state 3, failure reports false at state 15.
                        if (_getrefsinfo._success) {
                            state = 3;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 3:
                        state = 4;
                        // Reads the whole body as text and logs it together with its length.
                        _tempstring = _getrefsinfo._getstring();
                        Common.LogImpl("594765075",
                                "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                        Common.LogImpl("594765076", BA.NumberToString(_tempstring.length()), 0);
                        _ar_list = new List();
                        _ar_list.Initialize();
                        // Splits on the literal <br> marker. Example: A1<br> B2 <br><br>C3 gives
                        // A1, space B2 space, an empty part and C3; after trimming and skipping
                        // blanks the list is A1, B2, C3.
                        _tmparry = Regex.Split("<br>", _tempstring);
                        Common.LogImpl("594765081", BA.NumberToString(_tmparry.length), 0);
                        continue;
                    case 4:
                        state = 13;
                        step17 = 1;
                        // An empty body still splits into one empty part, so the loop runs once
                        // and the blank check skips that part.
                        limit17 = _tmparry.length - 1;
                        _i = 0;
                        state = 18;
                        continue;
                    case 6:
                        state = 7;
                        continue;
                    case 7:
                        state = 12;
                        // Parts that are empty after trimming are skipped; the rest are added
                        // trimmed, in reply order, with duplicates kept.
                        if (!_tmparry[_i].trim().equals("")) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 12;
                        _ar_list.Add(_tmparry[_i].trim());
                        continue;
                    case 12:
                        state = 19;
                        continue;
                    case 13:
                        state = 16;
                        // Releases the job and calls the page's sub at once with true and the
                        // collected list; the sub then ends through state 16.
                        _getrefsinfo._release();
                        Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", true,
                                _ar_list);
                        continue;
                    case 15:
                        state = 16;
                        // Failure path: the job is released and the page receives false together
                        // with the still empty list.
                        _getrefsinfo._release();
                        Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GetDatenDB_AR_List_Fin", false,
                                _ar_list);
                        continue;
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 1;
                        // result[0] holds the finished httpjob delivered by the JobDone event.
                        _getrefsinfo = (httpjob) result[0];
                        continue;
                    case 18:
                        state = 13;
                        // For-loop test written for either sign of step; with step 1 the body runs
                        // while _i is at most limit17, so an array of 4 parts runs for indexes 0
                        // to 3.
                        if (step17 > 0 && _i <= limit17 || step17 < 0 && _i >= limit17) {
                            state = 6;
                        }
                        continue;
                    case 19:
                        state = 18;
                        // Moves to the next index and returns to the loop test at state 18.
                        _i = 0 + _i + step17;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Empty JobDone handler; every download in this module waits for this event with WaitFor,
     * which receives the job instead of this body.
     */
    public static void _jobdone(httpjob job) throws Exception {}

    /**
     * Same start pattern as _cota_lh_get_ar; dxcc picks which entries the server returns.
     */
    public static Common.ResumableSubWrapper _cota_update(String _dxcc) throws Exception {
        ResumableSub_COTA_Update rsub = new ResumableSub_COTA_Update(null, _dxcc);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads COTA entries for one dxcc value as a JSON array, upserts each entry into Berge
     * while a percentage spinner moves, then writes gma_locator.txt and reports to the Setup
     * page's GPX_Service_Fin. The Berg value of each entry is built from ref, cota1 and cota2, so
     * which of these are filled decides both the stored name and which existing row it replaces.
     */
    public static class ResumableSub_COTA_Update extends BA.ResumableSub {
        get_gma_refs parent;
        String _dxcc;

        public ResumableSub_COTA_Update(get_gma_refs parent, String _dxcc) {
            this.parent = parent;
            this._dxcc = _dxcc;
        }

        /**
         * _tmperr stays empty in this routine; it is the text the page receives on failure.
         */
        String _tmperr = "";
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        String _ref = "";
        String _latitude = "";
        String _ref_name = "";
        String _locator = "";
        String _cota2 = "";
        String _longitude = "";
        String _cota1 = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = 0;
        BA.IterableList group35;
        int index35;
        int groupLen35;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // The try wraps the whole state loop: an exception thrown while catchState is
                // nonzero resumes at that state with the exception stored in ba, and one thrown
                // while it is 0 leaves resume.
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                Common.LogImpl("594961665", "GetDatenDB_COTA", 0);
                                _tmperr = "";
                                // Opens the loading dialog before the database is prepared and the
                                // download starts.
                                servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                                continue;
                            case 1:
                                state = 12;
                                // Same open-or-create step as every database routine: a missing
                                // file gets the Berge table, an existing file is opened unless the
                                // shared connection is already open.
                                if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                    state = 3;
                                    continue;
                                }
                                state = 5;
                                continue;
                            case 3:
                                state = 12;
                                Common.LogImpl("594961673", "Datei wird angelegt (BergePos.db)", 0);
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                _sql_g_in.ExecNonQuery(_query_gpx);
                                continue;
                            case 5:
                                state = 6;
                                Common.LogImpl("594961678", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                state = 11;
                                if (!_sql_g_in.IsInitialized()) {
                                    state = 8;
                                }
                                continue;
                            case 8:
                                state = 11;
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                continue;
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                state = 13;
                                // The shared counters are reset before each import so the
                                // percentage starts from 0 and earlier imports do not count.
                                _gpx_count = 0L;
                                _gpx_count_tmp = 0L;
                                _gpx_procount = 0;
                                Common.LogImpl("594961685",
                                        "Sub COTA, Rufe php auf:\nhttps://refserver.example/api/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="
                                        + Common.SmartStringFormatter("", _dxcc) + "", 0);
                                _getrefsinfo = new httpjob();
                                _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                                // Requests the COTA table with the dxcc value inserted as given;
                                // the log line before shows the same request text.
                                _getrefsinfo._download("https://refserver.example/api/Get_COTA_LH.php?Tabelle=tv_cota&dxcc="
                                        + Common.SmartStringFormatter("", _dxcc) + "");
                                // Waits for JobDone; state 89 takes the finished job from result
                                // and continues at the success check in state 13.
                                Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                                state = 89;
                                return;
                            case 13:
                                state = 88;
                                // A job without success goes to state 87, which releases it and
                                // reports false.
                                if (_getrefsinfo._success) {
                                    state = 15;
                                    continue;
                                }
                                state = 87;
                                continue;
                            case 15:
                                state = 16;
                                _tempstring = _getrefsinfo._getstring();
                                Common.LogImpl("594961697",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 16:
                                state = 85;
                                // A body of 20 characters or fewer, or one containing failed
                                // anywhere, counts as no data and state 84 reports false without
                                // touching the table. Example: an empty JSON array is 2 characters
                                // long and ends there.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 18;
                                    continue;
                                }
                                state = 84;
                                continue;
                            case 18:
                                {
                                    state = 19;
                                    Common.LogImpl("594961700", "Query: sugcess 3", 0);
                                    _parser = new JSONParser();
                                    _parser.Initialize(_tempstring);
                                    _jroot = new List();
                                    // The reply must be a JSON array of objects; catchState is 0
                                    // at this step, so a parse error leaves resume rather than
                                    // reaching a handler.
                                    _jroot = _parser.NextArray();
                                    _varcountresult = _jroot.getSize();
                                    Common.LogImpl("594961708", "StarteSpinner", 0);
                                    // Builds the spinner text from the entry count and the
                                    // localized COTA label.
                                    _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save", Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult), main._loc._localize("txt_GPX_Save_COTA")}));
                                    servicemodul._progdiagspin(_gpx_prog_txt, 0L, main._setuppage._root);
                                    Common.LogImpl("594961711", "gestartet 3", 0);
                                    Common.LogImpl("594961712", _gpx_prog_txt, 0);
                                    // Sleep 0 yields once so the spinner can appear before the
                                    // first row is stored; state 90 then starts the loop.
                                    Common.Sleep(ba, this, 0);
                                    state = 90;
                                    return;
                                }
                            case 19:
                                state = 76;
                                _coljroot = new Map();
                                // Iterates the parsed array by index: state 91 tests the index and
                                // fetches the entry, state 92 increments it.
                                group35 = _jroot;
                                index35 = 0;
                                groupLen35 = group35.getSize();
                                state = 91;
                                continue;
                            case 21:
                                state = 22;
                                // Each value is read as text, so a null value turns into the text
                                // null, which the part checks below reject in any letter case.
                                _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                _cota2 = BA.ObjectToString(_coljroot.Get("cota2"));
                                _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                                _cota1 = BA.ObjectToString(_coljroot.Get("cota1"));
                                // A fresh builder per entry; the name is assembled from ref, cota1
                                // and cota2 in that order and starts empty.
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                continue;
                            case 22:
                                state = 37;
                                // Enters the try block for the ref part: state 37 follows it on
                                // both paths, and an exception inside it goes to state 36.
                                catchState = 36;
                                state = 24;
                                continue;
                            case 24:
                                state = 25;
                                catchState = 36;
                                continue;
                            case 25:
                                state = 34;
                                // A part already in the builder is skipped. Whole parts are
                                // compared: a builder holding X-12 does not suppress a later X-1.
                                // The text null in any letter case is treated like an empty value.
                                if (!_ref.equals("") && !_ref.toLowerCase().equals("null")
                                        && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _ref + " ;")) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                state = 28;
                                continue;
                            case 28:
                                state = 33;
                                // A separator is written only before a part that is not the first,
                                // so the name never starts with one.
                                if (_sb.getLength() > 0) {
                                    state = 30;
                                }
                                continue;
                            case 30:
                                state = 33;
                                _sb.Append(" ;");
                                continue;
                            case 33:
                                state = 34;
                                _sb.Append(_ref);
                                continue;
                            case 34:
                                state = 37;
                                continue;
                            case 36:
                                state = 37;
                                catchState = 0;
                                // Logs the failure together with the name built so far; the
                                // routine then goes on with cota1.
                                Common.LogImpl("594961735",
                                        "Error bei ref, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 37:
                                state = 52;
                                catchState = 0;
                                // Same try pattern for cota1, with state 51 as its handler.
                                catchState = 51;
                                state = 39;
                                continue;
                            case 39:
                                state = 40;
                                catchState = 51;
                                continue;
                            case 40:
                                state = 49;
                                // Same test as for ref. Example: with AB-1 in the builder, a cota1
                                // of AB-1 is skipped and a cota1 of XY-9 gives AB-1 ;XY-9.
                                if (!_cota1.equals("") && !_cota1.toLowerCase().equals("null")
                                        && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _cota1 + " ;")) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                continue;
                            case 43:
                                state = 48;
                                if (_sb.getLength() > 0) {
                                    state = 45;
                                }
                                continue;
                            case 45:
                                state = 48;
                                _sb.Append(" ;");
                                continue;
                            case 48:
                                state = 49;
                                _sb.Append(_cota1);
                                continue;
                            case 49:
                                state = 52;
                                continue;
                            case 51:
                                state = 52;
                                catchState = 0;
                                Common.LogImpl("594961744",
                                        "Error bei cota1, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 52:
                                state = 67;
                                catchState = 0;
                                // Same try pattern for cota2, handled by state 66.
                                catchState = 66;
                                state = 54;
                                continue;
                            case 54:
                                state = 55;
                                catchState = 66;
                                continue;
                            case 55:
                                state = 64;
                                // Same test for cota2. Example: builder AB-1 ;XY-9 and cota2 XY-9
                                // is skipped; cota2 ZZ-3 gives AB-1 ;XY-9 ;ZZ-3.
                                if (!_cota2.equals("") && !_cota2.toLowerCase().equals("null")
                                        && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _cota2 + " ;")) {
                                    state = 57;
                                }
                                continue;
                            case 57:
                                state = 58;
                                continue;
                            case 58:
                                state = 63;
                                if (_sb.getLength() > 0) {
                                    state = 60;
                                }
                                continue;
                            case 60:
                                state = 63;
                                _sb.Append(" ;");
                                continue;
                            case 63:
                                state = 64;
                                _sb.Append(_cota2);
                                continue;
                            case 64:
                                state = 67;
                                continue;
                            case 66:
                                state = 67;
                                catchState = 0;
                                Common.LogImpl("594961753",
                                        "Error bei cota2, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 67:
                                state = 68;
                                catchState = 0;
                                // Example: ref AB-1, cota1 empty and cota2 XY-9 give the name AB-1
                                // ;XY-9; with all three empty or null the name is empty text.
                                _name = _sb.ToString();
                                // The subquery looks for a row whose whole Berg equals the new
                                // name, ignoring case. With a match, INSERT OR REPLACE rewrites
                                // that row under the same id; with none it yields NULL and SQLite
                                // assigns a new id, so a name with a different set of parts adds a
                                // second row rather than replacing the first.
                                _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                                // The name is bound twice, upper-cased for the lookup and as given
                                // for Berg; the entry's name field goes to Cmt, locator to Loc,
                                // and Ele is stored empty.
                                _sql_g_in.ExecNonQuery2(_query_gpx,
                                        Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude, _longitude,
                                        _ref_name, _locator, ""}));
                                // Yields after each insert; the row is counted when the sub
                                // resumes at state 93.
                                Common.Sleep(ba, this, 0);
                                state = 93;
                                return;
                            case 68:
                                state = 75;
                                // The percentage is computed only after 20 rows since the spinner
                                // last moved.
                                if (_gpx_count_tmp >= 20L) {
                                    state = 70;
                                }
                                continue;
                            case 70:
                                state = 71;
                                // Percent done, rounded. Example: 60 of 200 rows gives 30. The
                                // divisor is at least 1 because this only runs inside the loop
                                // over the array. When the result is not larger than the last one,
                                // _gpx_count_tmp is not reset, so the percentage is computed again
                                // after each further row.
                                _varbyte = (byte) Common.Round2((double) (_gpx_count * 100L) / _varcountresult, 0);
                                continue;
                            case 71:
                                state = 74;
                                // Sends only increases, so the spinner never moves back and equal
                                // values cause no redraw.
                                if (_varbyte > _gpx_procount) {
                                    state = 73;
                                }
                                continue;
                            case 73:
                                state = 74;
                                // Updates the spinner, remembers the value, resets the 20-row
                                // counter and yields so the interface can redraw before the next
                                // row.
                                servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                                _gpx_procount = _varbyte;
                                _gpx_count_tmp = 0L;
                                Common.Sleep(ba, this, 0);
                                state = 94;
                                return;
                            case 74:
                                state = 75;
                                continue;
                            case 75:
                                state = 92;
                                continue;
                            case 76:
                                {
                                    state = 77;
                                    // After the loop the dialog text shows the number of rows
                                    // actually stored rather than the number received.
                                    _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save", Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count), main._loc._localize("txt_GPX_Save_COTA")}));
                                    servicemodul._progdiagalt_change(_gpx_prog_txt, main._setuppage._root);
                                    continue;
                                }
                            case 77:
                                state = 82;
                                catchState = 81;
                                state = 79;
                                continue;
                            case 79:
                                state = 82;
                                catchState = 81;
                                // Writes starter's gma_locator map to gma_locator.txt in starter's
                                // folder; a failure only logs a message, and the import still ends
                                // on the success path.
                                File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
                                continue;
                            case 81:
                                state = 82;
                                catchState = 0;
                                Common.LogImpl("594961789", "Save GMA_Locator.txt fehlgeschlagen", 0);
                                continue;
                            case 82:
                                state = 85;
                                catchState = 0;
                                // Short pause before state 95 closes the database and reports.
                                Common.Sleep(ba, this, 100);
                                state = 95;
                                return;
                            case 84:
                                state = 85;
                                // No usable body: the job is released and the page gets false with
                                // the empty error text.
                                _getrefsinfo._release();
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                        _tmperr);
                                continue;
                            case 85:
                                state = 88;
                                continue;
                            case 87:
                                state = 88;
                                // Download failed: the job is released and the page gets the same
                                // report as for an unusable body.
                                _getrefsinfo._release();
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                        _tmperr);
                                continue;
                            case 88:
                                state = -1;
                                continue;
                            case 89:
                                state = 13;
                                // Stores the finished job from the event and continues with the
                                // success check.
                                _getrefsinfo = (httpjob) result[0];
                                continue;
                            case 90:
                                state = 19;
                                continue;
                            case 91:
                                state = 76;
                                // Wraps the next raw entry in a Map; once the index reaches the
                                // size the loop ends at state 76.
                                if (index35 < groupLen35) {
                                    state = 21;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group35.Get(index35));
                                }
                                continue;
                            case 92:
                                state = 91;
                                index35++;
                                continue;
                            case 93:
                                state = 68;
                                // Counts the stored row in both the total and the 20-row window.
                                _gpx_count += 1L;
                                _gpx_count_tmp += 1L;
                                continue;
                            case 94:
                                state = 74;
                                continue;
                            case 95:
                                state = 85;
                                // Success path: closes the database, resets the progress text,
                                // releases the job and calls GPX_Service_Fin with true and empty
                                // text.
                                _sql_g_in.Close();
                                _gpx_prog_txt = "-";
                                _getrefsinfo._release();
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means no try block is active, so the exception goes to the
                    // caller of resume; otherwise the handler state runs next and reads the
                    // exception through LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Same start pattern; the reference is sent to the server as given.
     */
    public static Common.ResumableSubWrapper _getdatendb(String _referenz) throws Exception {
        ResumableSub_GetDatenDB rsub = new ResumableSub_GetDatenDB(null, _referenz);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads the summit entries for one reference, upserts each JSON entry into Berge with its
     * height in Ele, then writes gma_locator.txt and reports to GPX_Service_Fin. Unlike the COTA,
     * LH and MILLS imports, the name always starts with ref and existing rows are found by ref
     * rather than by the whole name.
     */
    public static class ResumableSub_GetDatenDB extends BA.ResumableSub {
        get_gma_refs parent;
        String _referenz;

        public ResumableSub_GetDatenDB(get_gma_refs parent, String _referenz) {
            this.parent = parent;
            this._referenz = _referenz;
        }

        /**
         * _tmperr stays empty here; it is the text sent to the page on failure.
         */
        String _tmperr = "";
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        String _gca = "";
        String _ref = "";
        String _wca = "";
        String _wlota = "";
        String _height = "";
        String _longitude = "";
        String _iota = "";
        String _ref_name = "";
        String _locator = "";
        String _latitude = "";
        String _gna = "";
        String _wff = "";
        String _cota = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = 0;
        BA.IterableList group40;
        int index40;
        int groupLen40;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                // Logs the reference and switches the text of the loading dialog.
                                Common.LogImpl("594830593",
                                        "GetDatenDB: " + Common.SmartStringFormatter("", _referenz) + "", 0);
                                _tmperr = "";
                                servicemodul._progdiagalt_change(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                                continue;
                            case 1:
                                state = 12;
                                // Open-or-create step shared with the other import routines.
                                if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                    state = 3;
                                    continue;
                                }
                                state = 5;
                                continue;
                            case 3:
                                state = 12;
                                Common.LogImpl("594830603", "Datei wird angelegt (BergePos.db)", 0);
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                _sql_g_in.ExecNonQuery(_query_gpx);
                                continue;
                            case 5:
                                state = 6;
                                Common.LogImpl("594830608", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                state = 11;
                                if (!_sql_g_in.IsInitialized()) {
                                    state = 8;
                                }
                                continue;
                            case 8:
                                state = 11;
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                continue;
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                state = 13;
                                // Counters reset so this import's percentage starts from 0.
                                _gpx_count = 0L;
                                _gpx_count_tmp = 0L;
                                _gpx_procount = 0;
                                Common.LogImpl("594830616",
                                        "Sub GetDatenDB, Rufe Get_Sumits.php auf:\nhttps://refserver.example/api/Get_Sumits.php?Ref="
                                        + Common.SmartStringFormatter("", _referenz) + "", 0);
                                _getrefsinfo = new httpjob();
                                _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                                // Requests all entries for the reference; the log line before
                                // shows the same request text.
                                _getrefsinfo._download("https://refserver.example/api/Get_Sumits.php?Ref="
                                        + Common.SmartStringFormatter("", _referenz) + "");
                                Common.LogImpl("594830626", "Wait....", 0);
                                // Waits for JobDone; state 107 stores the job, logs and continues
                                // at the success check.
                                Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                                state = 107;
                                return;
                            case 13:
                                state = 106;
                                // A job without success goes to state 105, which logs and reports
                                // false; state 106 releases the job on every normal path.
                                if (_getrefsinfo._success) {
                                    state = 15;
                                    continue;
                                }
                                state = 105;
                                continue;
                            case 15:
                                state = 16;
                                Common.LogImpl("594830630", "und success", 0);
                                _tempstring = _getrefsinfo._getstring();
                                Common.LogImpl("594830632",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 16:
                                state = 103;
                                // Same reply check: 20 characters or fewer, or any text containing
                                // failed, is treated as no data and reported as false.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 18;
                                    continue;
                                }
                                state = 102;
                                continue;
                            case 18:
                                state = 19;
                                Common.LogImpl("594830635", "Query: sugcess 3", 0);
                                _parser = new JSONParser();
                                _parser.Initialize(_tempstring);
                                _jroot = new List();
                                // Must be a JSON array; a parse error here is not caught because
                                // catchState is 0.
                                _jroot = _parser.NextArray();
                                _varcountresult = _jroot.getSize();
                                // Closes the loading dialog before state 108 opens the spinner.
                                servicemodul._progdiagalt_off();
                                Common.Sleep(ba, this, 0);
                                state = 108;
                                return;
                            case 19:
                                state = 94;
                                _coljroot = new Map();
                                // Index loop over the array: state 110 tests and fetches, state
                                // 111 increments.
                                group40 = _jroot;
                                index40 = 0;
                                groupLen40 = group40.getSize();
                                state = 110;
                                continue;
                            case 21:
                                state = 22;
                                // All thirteen keys are read as text for each entry; height later
                                // fills Ele.
                                _gca = BA.ObjectToString(_coljroot.Get("gca"));
                                _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                _wca = BA.ObjectToString(_coljroot.Get("wca"));
                                _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                                _height = BA.ObjectToString(_coljroot.Get("height"));
                                _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                                _iota = BA.ObjectToString(_coljroot.Get("iota"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                                _gna = BA.ObjectToString(_coljroot.Get("gna"));
                                _wff = BA.ObjectToString(_coljroot.Get("wff"));
                                _cota = BA.ObjectToString(_coljroot.Get("cota"));
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                // ref is appended first and unconditionally, even when empty; wff,
                                // gna, cota, wca, gca, wlota and iota follow in that order, each
                                // only under the check below.
                                _sb.Append(_ref);
                                continue;
                            case 22:
                                state = 31;
                                // The text null counts as empty here only in exactly that lower
                                // case. A part already in the builder as a whole part is not
                                // added again.
                                if (!_wff.equals("") && !_wff.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _wff + " ;")) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 25;
                                continue;
                            case 25:
                                state = 30;
                                if (_sb.getLength() > 0) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                state = 30;
                                _sb.Append(" ;");
                                continue;
                            case 30:
                                state = 31;
                                _sb.Append(_wff);
                                continue;
                            case 31:
                                state = 40;
                                // Same rule for gna. Example: with AB-1 ;WF-2 in the builder, a
                                // gna of WF-2 is skipped and GN-3 gives AB-1 ;WF-2 ;GN-3.
                                if (!_gna.equals("") && !_gna.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _gna + " ;")) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 39;
                                if (_sb.getLength() > 0) {
                                    state = 36;
                                }
                                continue;
                            case 36:
                                state = 39;
                                _sb.Append(" ;");
                                continue;
                            case 39:
                                state = 40;
                                _sb.Append(_gna);
                                continue;
                            case 40:
                                state = 49;
                                // Same rule for cota.
                                if (!_cota.equals("") && !_cota.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _cota + " ;")) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                continue;
                            case 43:
                                state = 48;
                                if (_sb.getLength() > 0) {
                                    state = 45;
                                }
                                continue;
                            case 45:
                                state = 48;
                                _sb.Append(" ;");
                                continue;
                            case 48:
                                state = 49;
                                _sb.Append(_cota);
                                continue;
                            case 49:
                                state = 58;
                                // Same rule for wca.
                                if (!_wca.equals("") && !_wca.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _wca + " ;")) {
                                    state = 51;
                                }
                                continue;
                            case 51:
                                state = 52;
                                continue;
                            case 52:
                                state = 57;
                                if (_sb.getLength() > 0) {
                                    state = 54;
                                }
                                continue;
                            case 54:
                                state = 57;
                                _sb.Append(" ;");
                                continue;
                            case 57:
                                state = 58;
                                _sb.Append(_wca);
                                continue;
                            case 58:
                                state = 67;
                                // Same rule for gca.
                                if (!_gca.equals("") && !_gca.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _gca + " ;")) {
                                    state = 60;
                                }
                                continue;
                            case 60:
                                state = 61;
                                continue;
                            case 61:
                                state = 66;
                                if (_sb.getLength() > 0) {
                                    state = 63;
                                }
                                continue;
                            case 63:
                                state = 66;
                                _sb.Append(" ;");
                                continue;
                            case 66:
                                state = 67;
                                _sb.Append(_gca);
                                continue;
                            case 67:
                                state = 76;
                                // Same rule for wlota.
                                if (!_wlota.equals("") && !_wlota.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _wlota + " ;")) {
                                    state = 69;
                                }
                                continue;
                            case 69:
                                state = 70;
                                continue;
                            case 70:
                                state = 75;
                                if (_sb.getLength() > 0) {
                                    state = 72;
                                }
                                continue;
                            case 72:
                                state = 75;
                                _sb.Append(" ;");
                                continue;
                            case 75:
                                state = 76;
                                _sb.Append(_wlota);
                                continue;
                            case 76:
                                state = 85;
                                // Same rule for iota, the last part.
                                if (!_iota.equals("") && !_iota.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _iota + " ;")) {
                                    state = 78;
                                }
                                continue;
                            case 78:
                                state = 79;
                                continue;
                            case 79:
                                state = 84;
                                if (_sb.getLength() > 0) {
                                    state = 81;
                                }
                                continue;
                            case 81:
                                state = 84;
                                _sb.Append(" ;");
                                continue;
                            case 84:
                                state = 85;
                                _sb.Append(_iota);
                                continue;
                            case 85:
                                state = 86;
                                // The finished text, such as AB-1 ;WF-2 ;GN-3, becomes the Berg
                                // value.
                                _name = _sb.ToString();
                                // Here the existing row is found by ref alone: the row whose
                                // upper-cased Berg is the ref or starts with the ref as its first
                                // part, not one stored under a longer reference that contains it.
                                // If several rows match, the subquery takes the first row SQLite
                                // returns and the others stay.
                                _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=? OR UPPER(Berg) LIKE ?),?,?,?,?,?,?)";
                                Common.LogImpl("594830765", "GetDatenDB Query: " + _query_gpx, 0);
                                // Binds ref upper-cased for the exact test and ref upper-cased
                                // plus space-semicolon-percent for the prefix test, then the built
                                // name, coordinates, the entry's name as Cmt, locator, and height
                                // as Ele. Example: ref ab-1 finds a stored AB-1 or AB-1 ;XY-9 but
                                // not AB-12.
                                _sql_g_in.ExecNonQuery2(_query_gpx,
                                        Common.ArrayToList(new Object[]{_ref.toUpperCase(), _ref.toUpperCase() + " ;%", _name, _latitude,
                                        _longitude, _ref_name, _locator, _height}));
                                // Yields after each row; state 112 counts it.
                                Common.Sleep(ba, this, 0);
                                state = 112;
                                return;
                            case 86:
                                state = 93;
                                // Same 20-row progress rule as the other imports.
                                if (_gpx_count_tmp >= 20L) {
                                    state = 88;
                                }
                                continue;
                            case 88:
                                state = 89;
                                // Example: 150 of 300 rows gives 50; as elsewhere the divisor is
                                // at least 1 inside the loop.
                                _varbyte = (byte) Common.Round2((double) (_gpx_count * 100L) / _varcountresult, 0);
                                continue;
                            case 89:
                                state = 92;
                                if (_varbyte > _gpx_procount) {
                                    state = 91;
                                }
                                continue;
                            case 91:
                                state = 92;
                                servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                                _gpx_procount = _varbyte;
                                _gpx_count_tmp = 0L;
                                Common.Sleep(ba, this, 0);
                                state = 113;
                                return;
                            case 92:
                                state = 93;
                                continue;
                            case 93:
                                state = 111;
                                continue;
                            case 94:
                                {
                                    state = 95;
                                    // Final dialog text with the stored row count and the summits
                                    // label.
                                    _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save", Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count), main._loc._localize("txt_GPX_Save_Summits")}));
                                    servicemodul._progdiagalt_change(_gpx_prog_txt, main._setuppage._root);
                                    continue;
                                }
                            case 95:
                                state = 100;
                                catchState = 99;
                                state = 97;
                                continue;
                            case 97:
                                state = 100;
                                catchState = 99;
                                // A failure to write gma_locator.txt is only logged and does not
                                // change the outcome.
                                File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
                                continue;
                            case 99:
                                state = 100;
                                catchState = 0;
                                Common.LogImpl("594830795", "Save GMA_Locator.txt fehlgeschlagen", 0);
                                continue;
                            case 100:
                                state = 103;
                                catchState = 0;
                                // Pause, then state 114 closes the database and reports success.
                                Common.Sleep(ba, this, 100);
                                state = 114;
                                return;
                            case 102:
                                state = 103;
                                // Unusable body: reports false; the job is released later in state
                                // 106.
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                        _tmperr);
                                continue;
                            case 103:
                                state = 106;
                                continue;
                            case 105:
                                state = 106;
                                // Failed download: logged and reported as false.
                                Common.LogImpl("594830810", "mist, Fehler", 0);
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                        _tmperr);
                                continue;
                            case 106:
                                state = -1;
                                // Every normal path of this routine passes here, so the job is
                                // released once at the end.
                                _getrefsinfo._release();
                                continue;
                            case 107:
                                state = 13;
                                // Stores the finished job delivered by the event.
                                _getrefsinfo = (httpjob) result[0];
                                Common.LogImpl("594830628", "Fin...", 0);
                                continue;
                            case 108:
                                {
                                    state = 19;
                                    Common.LogImpl("594830645", "StarteSpinner", 0);
                                    // Spinner text with the total entry count; the spinner starts
                                    // at 0 percent.
                                    _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save", Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult), main._loc._localize("txt_GPX_Save_Summits")}));
                                    servicemodul._progdiagspin(_gpx_prog_txt, 0L, main._setuppage._root);
                                    Common.LogImpl("594830648", "gestartet 3", 0);
                                    Common.LogImpl("594830649", _gpx_prog_txt, 0);
                                    // Yields so the spinner can draw before the first insert;
                                    // state 109 starts the loop.
                                    Common.Sleep(ba, this, 0);
                                    state = 109;
                                    return;
                                }
                            case 109:
                                state = 19;
                                continue;
                            case 110:
                                state = 94;
                                // Ends at state 94 once every entry is stored.
                                if (index40 < groupLen40) {
                                    state = 21;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group40.Get(index40));
                                }
                                continue;
                            case 111:
                                state = 110;
                                index40++;
                                continue;
                            case 112:
                                state = 86;
                                // Counts the row for both counters.
                                _gpx_count += 1L;
                                _gpx_count_tmp += 1L;
                                continue;
                            case 113:
                                state = 92;
                                continue;
                            case 114:
                                state = 103;
                                // Success: closes the database, resets the progress text and
                                // reports true with empty text.
                                _sql_g_in.Close();
                                _gpx_prog_txt = "-";
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // Same catch dispatch as in the other resumable subs.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the lookup; the caller waits on the wrapper for the result map.
     */
    public static Common.ResumableSubWrapper _getsingleref(String _reference) throws Exception {
        ResumableSub_GetSingleRef rsub = new ResumableSub_GetSingleRef(null, _reference);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Fetches one reference as a single JSON object and completes with a map of Referenzen, lat,
     * lon, Ref_Name, locator, ele and Success true. When the download, the reply check or the
     * parsing fails, it completes with an empty map that has no Success key. The database is not
     * touched here.
     */
    public static class ResumableSub_GetSingleRef extends BA.ResumableSub {
        get_gma_refs parent;
        String _reference;

        public ResumableSub_GetSingleRef(get_gma_refs parent, String _reference) {
            this.parent = parent;
            this._reference = _reference;
        }

        /**
         * Result map, initialized at the start so an empty one can be returned on every failing
         * path.
         */
        Map _retmap = null;
        httpjob _getrefinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        Map _coljroot = null;
        String _lat = "";
        String _lon = "";
        String _ele = "";
        String _ref = "";
        String _wca = "";
        String _wff = "";
        String _wlota = "";
        String _iota = "";
        String _cota = "";
        String _ref_name = "";
        String _locator = "";
        StringBuilderWrapper _sb = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                Common.LogImpl("594568449", "GetSingleRef f\u00fcr " + _reference, 0);
                                _retmap = new Map();
                                _retmap.Initialize();
                                _getrefinfo = new httpjob();
                                _getrefinfo._initialize(ba, "", get_gma_refs.getObject());
                                // The reference goes into the request as given, together with a
                                // limit of 3.
                                _getrefinfo._download("https://refserver.example/all_read.php?ref="
                                        + Common.SmartStringFormatter("", _reference) + "&Limit=3");
                                Common.WaitFor("jobdone", ba, this, _getrefinfo);
                                state = 49;
                                return;
                            case 1:
                                state = 48;
                                // A job without success skips to state 48, which returns the empty
                                // map.
                                if (_getrefinfo._success) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                _tempstring = _getrefinfo._getstring();
                                Common.LogImpl("594568463",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 4:
                                state = 47;
                                // Reply check as elsewhere: more than 20 characters and no failed
                                // text, otherwise the empty map is returned.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 46;
                                // Try block around parsing and filling the map; errors go to state
                                // 45.
                                catchState = 45;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                catchState = 45;
                                _parser = new JSONParser();
                                _parser.Initialize(_tempstring);
                                _coljroot = new Map();
                                // Expects one JSON object, not an array; an array or other text
                                // throws into state 45.
                                _coljroot = _parser.NextObject();
                                continue;
                            case 10:
                                state = 43;
                                // An object with no keys leaves the map empty, so the caller sees
                                // no Success key.
                                if (_coljroot.IsInitialized() && _coljroot.getSize() > 0) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                _lat = BA.ObjectToString(_coljroot.Get("latitude"));
                                _lon = BA.ObjectToString(_coljroot.Get("longitude"));
                                _ele = BA.ObjectToString(_coljroot.Get("height"));
                                _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                _wca = BA.ObjectToString(_coljroot.Get("wca"));
                                _wff = BA.ObjectToString(_coljroot.Get("wff"));
                                _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                                _iota = BA.ObjectToString(_coljroot.Get("iota"));
                                _cota = BA.ObjectToString(_coljroot.Get("cota"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                // Referenzen starts with ref and then adds, in this order, wff,
                                // cota, wca, wlota and iota.
                                _sb.Append(_ref);
                                continue;
                            case 13:
                                state = 18;
                                // A part is skipped when it is empty or exactly the lower-case
                                // text null, and there is no duplicate check. Example: ref AB-1,
                                // wff WF-2 and iota EU-5 give AB-1 ;WF-2 ;EU-5.
                                if (!_wff.equals("") && !_wff.equals("null")) {
                                    state = 15;
                                }
                                continue;
                            case 15:
                                state = 18;
                                // The separator is written before every extra part, even when ref
                                // is empty, so an empty ref leaves Referenzen starting with the
                                // separator.
                                _sb.Append(" ;").Append(_wff);
                                continue;
                            case 18:
                                state = 19;
                                continue;
                            case 19:
                                state = 24;
                                if (!_cota.equals("") && !_cota.equals("null")) {
                                    state = 21;
                                }
                                continue;
                            case 21:
                                state = 24;
                                _sb.Append(" ;").Append(_cota);
                                continue;
                            case 24:
                                state = 25;
                                continue;
                            case 25:
                                state = 30;
                                if (!_wca.equals("") && !_wca.equals("null")) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                state = 30;
                                _sb.Append(" ;").Append(_wca);
                                continue;
                            case 30:
                                state = 31;
                                continue;
                            case 31:
                                state = 36;
                                if (!_wlota.equals("") && !_wlota.equals("null")) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 36;
                                _sb.Append(" ;").Append(_wlota);
                                continue;
                            case 36:
                                state = 37;
                                continue;
                            case 37:
                                state = 42;
                                if (!_iota.equals("") && !_iota.equals("null")) {
                                    state = 39;
                                }
                                continue;
                            case 39:
                                state = 42;
                                _sb.Append(" ;").Append(_iota);
                                continue;
                            case 42:
                                state = 43;
                                // Fills the result map; SingleRefToDB reads exactly these keys.
                                _retmap.Put("Referenzen", _sb.ToString());
                                _retmap.Put("lat", _lat);
                                _retmap.Put("lon", _lon);
                                _retmap.Put("Ref_Name", _ref_name);
                                _retmap.Put("locator", _locator);
                                _retmap.Put("ele", _ele);
                                // Success is set only here, after every value was read without an
                                // exception.
                                _retmap.Put("Success", true);
                                continue;
                            case 43:
                                state = 46;
                                continue;
                            case 45:
                                state = 46;
                                catchState = 0;
                                // Parse errors are logged with the exception text, and the map is
                                // returned without Success.
                                Common.LogImpl("594568506", "Fehler bei GetSingleRef (Parsing)", 0);
                                Common.LogImpl("594568507", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 46:
                                state = 47;
                                catchState = 0;
                                continue;
                            case 47:
                                state = 48;
                                continue;
                            case 48:
                                state = -1;
                                // Every normal path ends here: the job is released, the map is
                                // logged and returned, filled or empty.
                                _getrefinfo._release();
                                Common.LogImpl("594568514",
                                        "Return Map aus GetSingleRef: "
                                        + Common.SmartStringFormatter("", _retmap.getObject()) + "", 0);
                                Common.ReturnFromResumableSub(this, _retmap);
                                return;
                            case 49:
                                state = 1;
                                // Stores the finished job and continues at the success check.
                                _getrefinfo = (httpjob) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Starts the older variant of the single-reference lookup.
     */
    public static Common.ResumableSubWrapper _getsingleref_org(String _reference) throws Exception {
        ResumableSub_GetSingleRef_org rsub = new ResumableSub_GetSingleRef_org(null, _reference);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Works like GetSingleRef, but reads a JSON array from the summits request and builds the map
     * from the fields left by the last entry. Parts are skipped only when empty.
     */
    public static class ResumableSub_GetSingleRef_org extends BA.ResumableSub {
        get_gma_refs parent;
        String _reference;

        public ResumableSub_GetSingleRef_org(get_gma_refs parent, String _reference) {
            this.parent = parent;
            this._reference = _reference;
        }

        Map _retmap = null;
        httpjob _getrefinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        Map _coljroot = null;
        String _lat = "";
        String _lon = "";
        String _ele = "";
        String _ref = "";
        String _wca = "";
        String _wff = "";
        String _wlota = "";
        String _iota = "";
        String _cota = "";
        String _ref_name = "";
        String _locator = "";
        StringBuilderWrapper _sb = null;
        BA.IterableList group16;
        int index16;
        int groupLen16;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                Common.LogImpl("594502913", "GetSingleRef f\u00fcr " + _reference, 0);
                                _retmap = new Map();
                                _retmap.Initialize();
                                _getrefinfo = new httpjob();
                                _getrefinfo._initialize(ba, "", get_gma_refs.getObject());
                                // Requests the entries for the reference over plain HTTP with a
                                // limit of 3.
                                _getrefinfo._download("http://refserver.example/api/Get_Sumits.php?Ref="
                                        + Common.SmartStringFormatter("", _reference) + "&Limit=3");
                                Common.WaitFor("jobdone", ba, this, _getrefinfo);
                                state = 49;
                                return;
                            case 1:
                                state = 48;
                                if (_getrefinfo._success) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                _tempstring = _getrefinfo._getstring();
                                Common.LogImpl("594502927",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 4:
                                state = 47;
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 7;
                                continue;
                            case 7:
                                state = 46;
                                catchState = 45;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                catchState = 45;
                                _parser = new JSONParser();
                                _parser.Initialize(_tempstring);
                                _jroot = new List();
                                // Expects a JSON array; an object or other text throws into state
                                // 45.
                                _jroot = _parser.NextArray();
                                continue;
                            case 10:
                                state = 13;
                                _coljroot = new Map();
                                // Loops over all entries: state 50 tests and fetches, state 51
                                // increments.
                                group16 = _jroot;
                                index16 = 0;
                                groupLen16 = group16.getSize();
                                state = 50;
                                continue;
                            case 12:
                                // Only the values of the last array entry are kept.
                                state = 51;
                                _lat = BA.ObjectToString(_coljroot.Get("latitude"));
                                _lon = BA.ObjectToString(_coljroot.Get("longitude"));
                                _ele = BA.ObjectToString(_coljroot.Get("height"));
                                _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                _wca = BA.ObjectToString(_coljroot.Get("wca"));
                                _wff = BA.ObjectToString(_coljroot.Get("wff"));
                                _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                                _iota = BA.ObjectToString(_coljroot.Get("iota"));
                                _cota = BA.ObjectToString(_coljroot.Get("cota"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                continue;
                            case 13:
                                state = 14;
                                // Built once after the loop from the fields that remain. With an
                                // empty array every field stays empty, so Referenzen is empty
                                // while Success is still set to true.
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                _sb.Append(_ref);
                                continue;
                            case 14:
                                state = 19;
                                // Only empty text is skipped here; the text null is appended like
                                // any other value.
                                if (!_wff.equals("")) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 19;
                                _sb.Append(" ;").Append(_wff);
                                continue;
                            case 19:
                                state = 20;
                                continue;
                            case 20:
                                state = 25;
                                if (!_cota.equals("")) {
                                    state = 22;
                                }
                                continue;
                            case 22:
                                state = 25;
                                _sb.Append(" ;").Append(_cota);
                                continue;
                            case 25:
                                state = 26;
                                continue;
                            case 26:
                                state = 31;
                                if (!_wca.equals("")) {
                                    state = 28;
                                }
                                continue;
                            case 28:
                                state = 31;
                                _sb.Append(" ;").Append(_wca);
                                continue;
                            case 31:
                                state = 32;
                                continue;
                            case 32:
                                state = 37;
                                if (!_wlota.equals("")) {
                                    state = 34;
                                }
                                continue;
                            case 34:
                                state = 37;
                                _sb.Append(" ;").Append(_wlota);
                                continue;
                            case 37:
                                state = 38;
                                continue;
                            case 38:
                                state = 43;
                                if (!_iota.equals("")) {
                                    state = 40;
                                }
                                continue;
                            case 40:
                                state = 43;
                                _sb.Append(" ;").Append(_iota);
                                continue;
                            case 43:
                                state = 46;
                                // Fills the same keys as GetSingleRef.
                                Common.LogImpl("594502975", "4", 0);
                                _retmap.Put("Referenzen", _sb.ToString());
                                _retmap.Put("lat", _lat);
                                _retmap.Put("lon", _lon);
                                _retmap.Put("Ref_Name", _ref_name);
                                _retmap.Put("locator", _locator);
                                _retmap.Put("ele", _ele);
                                _retmap.Put("Success", true);
                                continue;
                            case 45:
                                state = 46;
                                catchState = 0;
                                // Errors are logged and the map is returned without Success.
                                Common.LogImpl("594502985", "Feler bei GetSingleRef", 0);
                                Common.LogImpl("594502986", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 46:
                                state = 47;
                                catchState = 0;
                                continue;
                            case 47:
                                state = 48;
                                continue;
                            case 48:
                                state = -1;
                                // Releases the job and completes with the map, filled or empty.
                                _getrefinfo._release();
                                Common.ReturnFromResumableSub(this, _retmap);
                                return;
                            case 49:
                                state = 1;
                                _getrefinfo = (httpjob) result[0];
                                continue;
                            case 50:
                                state = 13;
                                if (index16 < groupLen16) {
                                    state = 12;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group16.Get(index16));
                                }
                                continue;
                            case 51:
                                state = 50;
                                index16++;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Same start pattern; dxcc is sent as given.
     */
    public static Common.ResumableSubWrapper _lh_update(String _dxcc) throws Exception {
        ResumableSub_LH_Update rsub = new ResumableSub_LH_Update(null, _dxcc);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads LH entries for a dxcc value and upserts them into Berge like the COTA import, but
     * the name is built from wlota, arlhs and illw, there is no ref key, null is rejected only as
     * exact lower-case text, and no try block guards the part checks.
     */
    public static class ResumableSub_LH_Update extends BA.ResumableSub {
        get_gma_refs parent;
        String _dxcc;

        public ResumableSub_LH_Update(get_gma_refs parent, String _dxcc) {
            this.parent = parent;
            this._dxcc = _dxcc;
        }

        String _tmperr = "";
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        String _latitude = "";
        String _longitude = "";
        String _wlota = "";
        String _ref_name = "";
        String _arlhs = "";
        String _locator = "";
        String _illw = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = 0;
        BA.IterableList group35;
        int index35;
        int groupLen35;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                Common.LogImpl("594896129", "GetDatenDB LH", 0);
                                _tmperr = "";
                                // Opens the loading dialog.
                                servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                                continue;
                            case 1:
                                state = 12;
                                if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                    state = 3;
                                    continue;
                                }
                                state = 5;
                                continue;
                            case 3:
                                state = 12;
                                Common.LogImpl("594896137", "Datei wird angelegt (BergePos.db)", 0);
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                _sql_g_in.ExecNonQuery(_query_gpx);
                                continue;
                            case 5:
                                state = 6;
                                Common.LogImpl("594896142", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                state = 11;
                                if (!_sql_g_in.IsInitialized()) {
                                    state = 8;
                                }
                                continue;
                            case 8:
                                state = 11;
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                continue;
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                state = 13;
                                // Counters reset so this import's percentage starts from 0.
                                _gpx_count = 0L;
                                _gpx_count_tmp = 0L;
                                _gpx_procount = 0;
                                Common.LogImpl("594896150",
                                        "Sub LH_Update, Rufe php auf:\nhttps://refserver.example/api/Get_COTA_LH.php?Tabelle=lh&dxcc="
                                        + Common.SmartStringFormatter("", _dxcc) + "", 0);
                                _getrefsinfo = new httpjob();
                                _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                                // Same request as the COTA import with the lh table instead of
                                // tv_cota.
                                _getrefsinfo._download("https://refserver.example/api/Get_COTA_LH.php?Tabelle=lh&dxcc="
                                        + Common.SmartStringFormatter("", _dxcc) + "");
                                Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                                state = 71;
                                return;
                            case 13:
                                state = 70;
                                if (_getrefsinfo._success) {
                                    state = 15;
                                    continue;
                                }
                                state = 69;
                                continue;
                            case 15:
                                state = 16;
                                _tempstring = _getrefsinfo._getstring();
                                Common.LogImpl("594896162",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 16:
                                state = 67;
                                // Reply check: more than 20 characters and no failed text,
                                // otherwise state 66 reports false.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 18;
                                    continue;
                                }
                                state = 66;
                                continue;
                            case 18:
                                {
                                    state = 19;
                                    Common.LogImpl("594896165", "Query: sugcess 3", 0);
                                    _parser = new JSONParser();
                                    _parser.Initialize(_tempstring);
                                    _jroot = new List();
                                    // JSON array expected; a parse error leaves resume uncaught.
                                    _jroot = _parser.NextArray();
                                    _varcountresult = _jroot.getSize();
                                    Common.LogImpl("594896173", "StarteSpinner", 0);
                                    // Spinner text with the entry count and the LH label.
                                    _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save", Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult), main._loc._localize("txt_GPX_Save_LH")}));
                                    servicemodul._progdiagspin(_gpx_prog_txt, 0L, main._setuppage._root);
                                    Common.LogImpl("594896176", "gestartet 3", 0);
                                    Common.LogImpl("594896177", _gpx_prog_txt, 0);
                                    Common.Sleep(ba, this, 0);
                                    state = 72;
                                    return;
                                }
                            case 19:
                                state = 58;
                                _coljroot = new Map();
                                group35 = _jroot;
                                index35 = 0;
                                groupLen35 = group35.getSize();
                                state = 73;
                                continue;
                            case 21:
                                state = 22;
                                // Only these seven keys are read for each entry.
                                _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                                _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                                _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _arlhs = BA.ObjectToString(_coljroot.Get("arlhs"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                _illw = BA.ObjectToString(_coljroot.Get("illw"));
                                // The builder starts empty, so the first accepted part carries no
                                // separator.
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                continue;
                            case 22:
                                state = 31;
                                // Adds wlota unless it is empty, exactly the text null, or already
                                // a whole part of the name.
                                if (!_wlota.equals("") && !_wlota.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _wlota + " ;")) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 25;
                                continue;
                            case 25:
                                state = 30;
                                if (_sb.getLength() > 0) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                state = 30;
                                _sb.Append(" ;");
                                continue;
                            case 30:
                                state = 31;
                                _sb.Append(_wlota);
                                continue;
                            case 31:
                                state = 40;
                                // Same for arlhs. Example: wlota LH-7 with arlhs LH-7 gives just
                                // LH-7, while arlhs AR-3 gives LH-7 ;AR-3.
                                if (!_arlhs.equals("") && !_arlhs.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _arlhs + " ;")) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 39;
                                if (_sb.getLength() > 0) {
                                    state = 36;
                                }
                                continue;
                            case 36:
                                state = 39;
                                _sb.Append(" ;");
                                continue;
                            case 39:
                                state = 40;
                                _sb.Append(_arlhs);
                                continue;
                            case 40:
                                state = 49;
                                // Same for illw, the last part.
                                if (!_illw.equals("") && !_illw.equals("null") && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _illw + " ;")) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                continue;
                            case 43:
                                state = 48;
                                if (_sb.getLength() > 0) {
                                    state = 45;
                                }
                                continue;
                            case 45:
                                state = 48;
                                _sb.Append(" ;");
                                continue;
                            case 48:
                                state = 49;
                                _sb.Append(_illw);
                                continue;
                            case 49:
                                state = 50;
                                _name = _sb.ToString();
                                // Exact, case-insensitive match on the whole name, as in the COTA
                                // import: a match is replaced under its id, otherwise a new row is
                                // added.
                                _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                                // The built name goes to Berg, the entry's name field to Cmt, and
                                // Ele is stored empty for these entries.
                                _sql_g_in.ExecNonQuery2(_query_gpx,
                                        Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude, _longitude,
                                        _ref_name, _locator, ""}));
                                // Yields after each insert; state 75 counts the row.
                                Common.Sleep(ba, this, 0);
                                state = 75;
                                return;
                            case 50:
                                state = 57;
                                // Same 20-row progress rule.
                                if (_gpx_count_tmp >= 20L) {
                                    state = 52;
                                }
                                continue;
                            case 52:
                                state = 53;
                                // Example: 20 of 40 rows gives 50.
                                _varbyte = (byte) Common.Round2((double) (_gpx_count * 100L) / _varcountresult, 0);
                                continue;
                            case 53:
                                state = 56;
                                if (_varbyte > _gpx_procount) {
                                    state = 55;
                                }
                                continue;
                            case 55:
                                state = 56;
                                servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                                _gpx_procount = _varbyte;
                                _gpx_count_tmp = 0L;
                                Common.Sleep(ba, this, 0);
                                state = 76;
                                return;
                            case 56:
                                state = 57;
                                continue;
                            case 57:
                                state = 74;
                                continue;
                            case 58:
                                {
                                    state = 59;
                                    // Final dialog text with the stored row count and the LH
                                    // label.
                                    _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save", Common.ArrayToList(new String[]{BA.NumberToString(_gpx_count), main._loc._localize("txt_GPX_Save_LH")}));
                                    servicemodul._progdiagalt_change(_gpx_prog_txt, main._setuppage._root);
                                    continue;
                                }
                            case 59:
                                state = 64;
                                catchState = 63;
                                state = 61;
                                continue;
                            case 61:
                                state = 64;
                                catchState = 63;
                                // Writes the locator file; a failure is only logged.
                                File.WriteMap(starter._liste_gma_pos, "gma_locator.txt", starter._liste_gma);
                                continue;
                            case 63:
                                state = 64;
                                catchState = 0;
                                Common.LogImpl("594896242", "Save GMA_Locator.txt fehlgeschlagen", 0);
                                continue;
                            case 64:
                                state = 67;
                                catchState = 0;
                                // Pause before state 77 closes and reports success.
                                Common.Sleep(ba, this, 100);
                                state = 77;
                                return;
                            case 66:
                                state = 67;
                                // Unusable body: releases the job and reports false.
                                _getrefsinfo._release();
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                        _tmperr);
                                continue;
                            case 67:
                                state = 70;
                                continue;
                            case 69:
                                state = 70;
                                // Failed download: releases the job and reports false.
                                _getrefsinfo._release();
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                        _tmperr);
                                continue;
                            case 70:
                                state = -1;
                                continue;
                            case 71:
                                state = 13;
                                // Stores the finished job and continues at the success check.
                                _getrefsinfo = (httpjob) result[0];
                                continue;
                            case 72:
                                state = 19;
                                continue;
                            case 73:
                                state = 58;
                                // Ends at state 58 once every entry is stored.
                                if (index35 < groupLen35) {
                                    state = 21;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group35.Get(index35));
                                }
                                continue;
                            case 74:
                                state = 73;
                                index35++;
                                continue;
                            case 75:
                                state = 50;
                                // Counts the row for both counters.
                                _gpx_count += 1L;
                                _gpx_count_tmp += 1L;
                                continue;
                            case 76:
                                state = 56;
                                continue;
                            case 77:
                                state = 67;
                                // Success: closes the database, resets the text, releases the job
                                // and reports true.
                                _sql_g_in.Close();
                                _gpx_prog_txt = "-";
                                _getrefsinfo._release();
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Same start pattern; dxcc may carry a region part.
     */
    public static Common.ResumableSubWrapper _mills_update(String _dxcc) throws Exception {
        ResumableSub_MILLS_Update rsub = new ResumableSub_MILLS_Update(null, _dxcc);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Same flow as the COTA import, but gma_locator.txt is not written after the loop.
     */
    public static class ResumableSub_MILLS_Update extends BA.ResumableSub {
        get_gma_refs parent;
        String _dxcc;

        public ResumableSub_MILLS_Update(get_gma_refs parent, String _dxcc) {
            this.parent = parent;
            this._dxcc = _dxcc;
        }

        String _tmperr = "";
        /**
         * Parts of dxcc split at starter's separator; more than one part means a region is sent as
         * well.
         */
        String[] _tmpstr = null;
        httpjob _getrefsinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        int _varcountresult = 0;
        Map _coljroot = null;
        String _iota = "";
        String _latitude = "";
        String _ref = "";
        String _wff = "";
        String _ref_name = "";
        String _locator = "";
        String _longitude = "";
        StringBuilderWrapper _sb = null;
        String _name = "";
        byte _varbyte = 0;
        BA.IterableList group41;
        int index41;
        int groupLen41;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                // Opens the loading dialog.
                                Common.LogImpl("595027201", "GetDatenDB_MILLS", 0);
                                _tmperr = "";
                                servicemodul._progdiagalt(main._loc._localize("txt_Load_from_DB"), main._setuppage._root);
                                continue;
                            case 1:
                                state = 12;
                                if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                    state = 3;
                                    continue;
                                }
                                state = 5;
                                continue;
                            case 3:
                                state = 12;
                                Common.LogImpl("595027209", "Datei wird angelegt (BergePos.db)", 0);
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                _sql_g_in.ExecNonQuery(_query_gpx);
                                continue;
                            case 5:
                                state = 6;
                                Common.LogImpl("595027214", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                state = 11;
                                if (!_sql_g_in.IsInitialized()) {
                                    state = 8;
                                }
                                continue;
                            case 8:
                                state = 11;
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                continue;
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                state = 13;
                                // Counters reset so this import's percentage starts from 0.
                                _gpx_count = 0L;
                                _gpx_count_tmp = 0L;
                                _gpx_procount = 0;
                                // dxcc may carry a region part after the separator
                                _tmpstr = Regex.Split(starter._liste_gma_ar_trenner, _dxcc);
                                // Logs how many parts the split produced.
                                Common.LogImpl("595027224", BA.NumberToString(_tmpstr.length), 0);
                                _getrefsinfo = new httpjob();
                                // The job is created before the request text is chosen, so both
                                // branches download with the same job.
                                _getrefsinfo._initialize(ba, "", get_gma_refs.getObject());
                                Common.LogImpl("595027229", "Sub MILLS Update, Rufe php auf", 0);
                                continue;
                            case 13:
                                state = 18;
                                // The separator is used as a regular expression. Example: dxcc
                                // holding one separator splits into two parts, the first sent as
                                // dxcc and the second as regio; a third part would not be sent.
                                // Without the separator the whole dxcc goes out alone.
                                if (_tmpstr.length > 1) {
                                    state = 15;
                                    continue;
                                }
                                state = 17;
                                continue;
                            case 15:
                                state = 18;
                                _getrefsinfo._download("https://refserver.example/api/Get_MILLS.php?dxcc="
                                        + Common.SmartStringFormatter("", _tmpstr[0]) + "&regio="
                                        + Common.SmartStringFormatter("", _tmpstr[1]) + "");
                                continue;
                            case 17:
                                state = 18;
                                _getrefsinfo._download("https://refserver.example/api/Get_MILLS.php?dxcc="
                                        + Common.SmartStringFormatter("", _dxcc) + "");
                                continue;
                            case 18:
                                state = 19;
                                // Both branches meet here to wait for the job's JobDone; state 89
                                // stores the job.
                                Common.WaitFor("jobdone", ba, this, _getrefsinfo);
                                state = 89;
                                return;
                            case 19:
                                state = 88;
                                // A job without success goes to state 87 and reports false.
                                if (_getrefsinfo._success) {
                                    state = 21;
                                    continue;
                                }
                                state = 87;
                                continue;
                            case 21:
                                state = 22;
                                _tempstring = _getrefsinfo._getstring();
                                Common.LogImpl("595027242",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 22:
                                state = 85;
                                // Same reply check; state 84 reports false.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 24;
                                    continue;
                                }
                                state = 84;
                                continue;
                            case 24:
                                {
                                    state = 25;
                                    Common.LogImpl("595027245", "Query: sugcess 3", 0);
                                    _parser = new JSONParser();
                                    _parser.Initialize(_tempstring);
                                    _jroot = new List();
                                    // JSON array expected; parse errors are not caught here.
                                    _jroot = _parser.NextArray();
                                    _varcountresult = _jroot.getSize();
                                    Common.LogImpl("595027252", "StarteSpinner", 0);
                                    // Spinner text with the entry count and the MILLS label.
                                    _gpx_prog_txt = main._loc._localizeparams("txt_GPX_Save", Common.ArrayToList(new String[]{BA.NumberToString(_varcountresult), main._loc._localize("txt_GPX_Save_MILLS")}));
                                    servicemodul._progdiagspin(_gpx_prog_txt, 0L, main._setuppage._root);
                                    Common.LogImpl("595027255", "gestartet 3", 0);
                                    Common.LogImpl("595027256", _gpx_prog_txt, 0);
                                    Common.Sleep(ba, this, 0);
                                    state = 90;
                                    return;
                                }
                            case 25:
                                state = 82;
                                _coljroot = new Map();
                                group41 = _jroot;
                                index41 = 0;
                                groupLen41 = group41.getSize();
                                state = 91;
                                continue;
                            case 27:
                                state = 28;
                                // Seven keys per entry; the name is built from ref, wff and iota.
                                _iota = BA.ObjectToString(_coljroot.Get("iota"));
                                _latitude = BA.ObjectToString(_coljroot.Get("latitude"));
                                _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                _wff = BA.ObjectToString(_coljroot.Get("wff"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                _longitude = BA.ObjectToString(_coljroot.Get("longitude"));
                                // Empty builder, so the first accepted part has no separator.
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                continue;
                            case 28:
                                state = 43;
                                // Try block for the ref part with handler state 42; each part has
                                // its own block, so one failing part does not stop the others.
                                catchState = 42;
                                state = 30;
                                continue;
                            case 30:
                                state = 31;
                                catchState = 42;
                                continue;
                            case 31:
                                state = 40;
                                // Adds ref unless empty, the text null in any letter case, or
                                // already a whole part.
                                if (!_ref.equals("") && !_ref.toLowerCase().equals("null")
                                        && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _ref + " ;")) {
                                    state = 33;
                                }
                                continue;
                            case 33:
                                state = 34;
                                continue;
                            case 34:
                                state = 39;
                                if (_sb.getLength() > 0) {
                                    state = 36;
                                }
                                continue;
                            case 36:
                                state = 39;
                                _sb.Append(" ;");
                                continue;
                            case 39:
                                state = 40;
                                _sb.Append(_ref);
                                continue;
                            case 40:
                                state = 43;
                                continue;
                            case 42:
                                // Logs the error with the name so far and continues with wff.
                                state = 43;
                                catchState = 0;
                                Common.LogImpl("595027295",
                                        "Error bei ref, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 43:
                                state = 58;
                                catchState = 0;
                                // Try block for wff, handled by state 57.
                                catchState = 57;
                                state = 45;
                                continue;
                            case 45:
                                state = 46;
                                catchState = 57;
                                continue;
                            case 46:
                                state = 55;
                                // Example: ref AB-1 and wff AB-1 give AB-1; wff WF-2 gives AB-1
                                // ;WF-2.
                                if (!_wff.equals("") && !_wff.toLowerCase().equals("null")
                                        && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _wff + " ;")) {
                                    state = 48;
                                }
                                continue;
                            case 48:
                                state = 49;
                                continue;
                            case 49:
                                state = 54;
                                if (_sb.getLength() > 0) {
                                    state = 51;
                                }
                                continue;
                            case 51:
                                state = 54;
                                _sb.Append(" ;");
                                continue;
                            case 54:
                                state = 55;
                                _sb.Append(_wff);
                                continue;
                            case 55:
                                state = 58;
                                continue;
                            case 57:
                                state = 58;
                                catchState = 0;
                                Common.LogImpl("595027305",
                                        "Error bei wff, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 58:
                                state = 73;
                                catchState = 0;
                                // Try block for iota, handled by state 72.
                                catchState = 72;
                                state = 60;
                                continue;
                            case 60:
                                state = 61;
                                catchState = 72;
                                continue;
                            case 61:
                                state = 70;
                                if (!_iota.equals("") && !_iota.toLowerCase().equals("null")
                                        && !(" ;" + _sb.ToString() + " ;").contains(" ;" + _iota + " ;")) {
                                    state = 63;
                                }
                                continue;
                            case 63:
                                state = 64;
                                continue;
                            case 64:
                                state = 69;
                                if (_sb.getLength() > 0) {
                                    state = 66;
                                }
                                continue;
                            case 66:
                                state = 69;
                                _sb.Append(" ;");
                                continue;
                            case 69:
                                state = 70;
                                _sb.Append(_iota);
                                continue;
                            case 70:
                                state = 73;
                                continue;
                            case 72:
                                state = 73;
                                catchState = 0;
                                Common.LogImpl("595027314",
                                        "Error bei iota, " + _sb.ToString() + ", "
                                        + Common.LastException(ba).getMessage(), 0);
                                continue;
                            case 73:
                                state = 74;
                                catchState = 0;
                                // Name such as AB-1 ;WF-2 ;EU-5, used for Berg and for the lookup.
                                _name = _sb.ToString();
                                // Whole-name, case-insensitive match as in the COTA import; a
                                // different set of parts adds a new row.
                                _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                                _sql_g_in.ExecNonQuery2(_query_gpx,
                                        Common.ArrayToList(new Object[]{_name.toUpperCase(), _name, _latitude, _longitude,
                                        _ref_name, _locator, ""}));
                                // Yields after each insert; state 93 counts the row.
                                Common.Sleep(ba, this, 0);
                                state = 93;
                                return;
                            case 74:
                                state = 81;
                                // Same 20-row progress rule.
                                if (_gpx_count_tmp >= 20L) {
                                    state = 76;
                                }
                                continue;
                            case 76:
                                state = 77;
                                // Example: with 20 entries the first check runs after the last row
                                // and gives 100.
                                _varbyte = (byte) Common.Round2((double) (_gpx_count * 100L) / _varcountresult, 0);
                                continue;
                            case 77:
                                state = 80;
                                if (_varbyte > _gpx_procount) {
                                    state = 79;
                                }
                                continue;
                            case 79:
                                state = 80;
                                servicemodul._progdiagspin_value(_varbyte, main._setuppage._root);
                                _gpx_procount = _varbyte;
                                _gpx_count_tmp = 0L;
                                Common.Sleep(ba, this, 0);
                                state = 94;
                                return;
                            case 80:
                                state = 81;
                                continue;
                            case 81:
                                state = 92;
                                continue;
                            case 82:
                                state = 85;
                                // After the loop: pause, then state 95 closes the database and
                                // reports success, without the final count text the other imports
                                // show.
                                Common.Sleep(ba, this, 100);
                                state = 95;
                                return;
                            case 84:
                                state = 85;
                                // Unusable body: reports false; the job is released in state 88.
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                        _tmperr);
                                continue;
                            case 85:
                                state = 88;
                                continue;
                            case 87:
                                state = 88;
                                // Failed download: reports false.
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", false,
                                        _tmperr);
                                continue;
                            case 88:
                                state = -1;
                                // Every normal path ends here and releases the job.
                                _getrefsinfo._release();
                                continue;
                            case 89:
                                state = 19;
                                _getrefsinfo = (httpjob) result[0];
                                continue;
                            case 90:
                                state = 25;
                                continue;
                            case 91:
                                state = 82;
                                // Ends at state 82 once every entry is stored.
                                if (index41 < groupLen41) {
                                    state = 27;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group41.Get(index41));
                                }
                                continue;
                            case 92:
                                state = 91;
                                index41++;
                                continue;
                            case 93:
                                state = 74;
                                // Counts the row for both counters.
                                _gpx_count += 1L;
                                _gpx_count_tmp += 1L;
                                continue;
                            case 94:
                                state = 80;
                                continue;
                            case 95:
                                state = 85;
                                // Success: closes the database, resets the text and reports true;
                                // the job is released afterwards in state 88.
                                _sql_g_in.Close();
                                _gpx_prog_txt = "-";
                                Common.CallSubNew3(ba, b4xpages._getpage("Setup Page"), "GPX_Service_Fin", true, "");
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Must run before any routine: creates the shared SQL object and resets the counters and
     * texts. The connection itself is opened later by each routine.
     */
    public static String _process_globals() throws Exception {
        _gpx_count = 0L;
        _gpx_count_tmp = 0L;
        _gpx_procount = 0;
        _sql_g_in = new SQL();
        _query_gpx = "";
        _gpx_prog_txt = "";
        return "";
    }

    /**
     * Starts the lookup; the caller waits on the wrapper for the row map.
     */
    public static Common.ResumableSubWrapper _refinfo_abfragen(String _referenzen) throws Exception {
        ResumableSub_RefInfo_Abfragen rsub = new ResumableSub_RefInfo_Abfragen(null, _referenzen);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                rsub);
    }

    /**
     * Looks up one reference in Berge by substring match, first fetching and storing it through
     * SingleRefToDB when no row contains it, then completes with what dbutils._executemap returns
     * for the same pattern, closing the database before it does.
     */
    public static class ResumableSub_RefInfo_Abfragen extends BA.ResumableSub {
        get_gma_refs parent;
        String _referenzen;

        public ResumableSub_RefInfo_Abfragen(get_gma_refs parent, String _referenzen) {
            this.parent = parent;
            this._referenzen = _referenzen;
        }

        /**
         * Replaced by the dbutils result before it is returned.
         */
        Map _mapreturn = null;
        String _tmpref = "";
        String _id = "";
        boolean _vorhanden = false;
        boolean _r = false;
        String _ele = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                Common.LogImpl("594699521", "RefInfo Abfragen", 0);
                                _mapreturn = new Map();
                                continue;
                            case 1:
                                state = 12;
                                // Open-or-create step as in the import routines.
                                if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                    state = 3;
                                    continue;
                                }
                                state = 5;
                                continue;
                            case 3:
                                state = 12;
                                Common.LogImpl("594699525", "Datei wird angelegt (BergePos.db)", 0);
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                _sql_g_in.ExecNonQuery(_query_gpx);
                                continue;
                            case 5:
                                state = 6;
                                Common.LogImpl("594699530", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 6:
                                state = 11;
                                if (!_sql_g_in.IsInitialized()) {
                                    state = 8;
                                }
                                continue;
                            case 8:
                                state = 11;
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                continue;
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                state = 13;
                                // The search text comes from servicemodul._ext_gma_ref applied to
                                // the input; every query below uses it.
                                _tmpref = servicemodul._ext_gma_ref(_referenzen);
                                // Substring match: the search text between percent signs finds
                                // AB-1 inside AB-1 ;WF-2 and also inside AB-12. The first column
                                // of the first row comes back, or null when no row matches.
                                _id = _sql_g_in.ExecQuerySingleResult2("SELECT ID FROM Berge WHERE Berg LIKE ?",
                                        Common.ArrayToList(new Object[]{"%" + _tmpref + "%"}));
                                Common.LogImpl("594699536", "ID: " + Common.SmartStringFormatter("", _id) + "", 0);
                                _vorhanden = false;
                                continue;
                            case 13:
                                state = 24;
                                // Try block around the presence test; errors go to state 23.
                                catchState = 23;
                                state = 15;
                                continue;
                            case 15:
                                state = 16;
                                catchState = 23;
                                continue;
                            case 16:
                                state = 21;
                                // A row counts as present only when the id is neither null nor
                                // empty text.
                                if (_id != null && !_id.equals("")) {
                                    state = 18;
                                }
                                continue;
                            case 18:
                                state = 21;
                                _vorhanden = true;
                                continue;
                            case 21:
                                state = 24;
                                continue;
                            case 23:
                                // Logs the error; _vorhanden stays false, so the reference is
                                // fetched next.
                                state = 24;
                                catchState = 0;
                                Common.LogImpl("594699543", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 24:
                                state = 25;
                                catchState = 0;
                                Common.LogImpl("594699546",
                                        "vorhanden??" + BA.ObjectToString(_vorhanden), 0);
                                continue;
                            case 25:
                                state = 30;
                                // Missing rows are fetched first; present rows only log their
                                // elevation before the final lookup.
                                if (Common.Not(_vorhanden)) {
                                    state = 27;
                                    continue;
                                }
                                state = 29;
                                continue;
                            case 27:
                                // Not stored locally yet: fetch from the server first.
                                state = 30;
                                Common.WaitFor("complete", ba, this, _singlereftodb(_tmpref));
                                state = 31;
                                return;
                            case 29:
                                state = 30;
                                // Reads Ele for logging only; it does not change the result.
                                _ele = _sql_g_in.ExecQuerySingleResult2("SELECT ele FROM Berge WHERE Berg LIKE ?",
                                        Common.ArrayToList(new Object[]{"%" + _tmpref + "%"}));
                                Common.LogImpl("594699553", "Ele: " + Common.SmartStringFormatter("", _ele) + "", 0);
                                continue;
                            case 30:
                                state = -1;
                                // Same pattern as the id query; for a reference that is still not
                                // stored, this runs on no matching rows.
                                _mapreturn = dbutils._executemap(_sql_g_in,
                                        "SELECT * FROM Berge WHERE Berg  LIKE ?",
                                        new String[]{"%" + _tmpref + "%"});
                                // The connection is closed before returning, on both the fetched
                                // and the present path.
                                _sql_g_in.Close();
                                Common.ReturnFromResumableSub(this, _mapreturn);
                                return;
                            case 31:
                                state = 30;
                                // _singlereftodb completes with true after storing a row, and
                                // false when GetSingleRef found nothing. The value is only kept;
                                // the lookup below runs either way.
                                _r = (Boolean) result[0];
                                _vorhanden = _r;
                                // SingleRefToDB closed the shared connection
                                if (!_sql_g_in.IsInitialized()) _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Empty handler for the Complete event; the waits on resumable subs receive their values
     * instead of this body.
     */
    public static void _complete(boolean success) throws Exception {}

    /**
     * Starts the list import; the outcome is delivered to target, not through the wrapper.
     */
    public static Common.ResumableSubWrapper _refliste_2_db(Object _target, List _referenzen) throws Exception {
        ResumableSub_RefListe_2_db rsub = new ResumableSub_RefListe_2_db(null, _target, _referenzen);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                rsub);
    }

    /**
     * Sends all references in one request as a comma-separated list, upserts each returned entry
     * into Berge with its height, and then calls RefListe_2_db_Fin on the target with true only
     * when the loop over the reply finished without an exception.
     */
    public static class ResumableSub_RefListe_2_db extends BA.ResumableSub {
        get_gma_refs parent;
        Object _target;
        List _referenzen;

        public ResumableSub_RefListe_2_db(get_gma_refs parent, Object _target, List _referenzen) {
            this.parent = parent;
            this._target = _target;
            this._referenzen = _referenzen;
        }

        Map _retmap = null;
        boolean _erfolg = false;
        StringBuilderWrapper _sb = null;
        int _i = 0;
        httpjob _getrefinfo = null;
        String _tempstring = "";
        JSONParser _parser = null;
        List _jroot = null;
        Map _coljroot = null;
        String _lat = "";
        String _lon = "";
        String _ele = "";
        String _ref = "";
        String _wca = "";
        String _wwff = "";
        String _wlota = "";
        String _iota = "";
        String _cota = "";
        String _ref_name = "";
        String _locator = "";
        StringBuilderWrapper _sb_1 = null;
        int step7;
        int limit7;
        BA.IterableList group32;
        int index32;
        int groupLen32;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;
                            case 0:
                                state = 1;
                                Common.LogImpl("594437377", "RefListe_2_db", 0);
                                _retmap = new Map();
                                _retmap.Initialize();
                                // Stays false unless the whole reply is stored.
                                _erfolg = false;
                                _sb = new StringBuilderWrapper();
                                _sb.Initialize();
                                continue;
                            case 1:
                                state = 10;
                                step7 = 1;
                                // For an empty list limit7 is -1, the loop does not run, and the
                                // request goes out with an empty Ref value.
                                limit7 = _referenzen.getSize() - 1;
                                _i = 0;
                                state = 71;
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            case 4:
                                state = 9;
                                // Commas go only between items. Example: AB-1, WF-2 and CD-3
                                // become AB-1,WF-2,CD-3.
                                if (_i > 0) {
                                    state = 6;
                                }
                                continue;
                            case 6:
                                state = 9;
                                _sb.Append(",");
                                continue;
                            case 9:
                                state = 72;
                                // Each item is turned into text as it is.
                                _sb.Append(BA.ObjectToString(_referenzen.Get(_i)));
                                continue;
                            case 10:
                                state = 11;
                                _getrefinfo = new httpjob();
                                _getrefinfo._initialize(ba, "", get_gma_refs.getObject());
                                // One request for the whole list over plain HTTP; the joined text
                                // is inserted as given.
                                _getrefinfo._download("http://refserver.example/api/Get_Sumits_List.php?Ref="
                                        + Common.SmartStringFormatter("", _sb.ToString()) + "");
                                Common.WaitFor("jobdone", ba, this, _getrefinfo);
                                state = 73;
                                return;
                            case 11:
                                state = 70;
                                // A job without success goes to state 70, where the target gets
                                // false; the database is not opened on this path.
                                if (_getrefinfo._success) {
                                    state = 13;
                                }
                                continue;
                            case 13:
                                state = 14;
                                _tempstring = _getrefinfo._getstring();
                                Common.LogImpl("594437400",
                                        "R\u00fcckmeldung: " + Common.SmartStringFormatter("", _tempstring) + "", 0);
                                continue;
                            case 14:
                                state = 69;
                                // Same reply check; state 69 passes on to state 70 with false.
                                if (_tempstring.length() > 20 && !_tempstring.contains("failed")) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 17;
                                continue;
                            case 17:
                                state = 68;
                                // Try block covering opening the database, parsing and every
                                // insert; any error goes to state 67.
                                catchState = 67;
                                state = 19;
                                continue;
                            case 19:
                                state = 20;
                                catchState = 67;
                                continue;
                            case 20:
                                state = 31;
                                // Open-or-create step, done only after a usable reply.
                                if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                                    state = 22;
                                    continue;
                                }
                                state = 24;
                                continue;
                            case 22:
                                state = 31;
                                Common.LogImpl("594437406", "Datei wird angelegt (BergePos.db)", 0);
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                                _sql_g_in.ExecNonQuery(_query_gpx);
                                continue;
                            case 24:
                                state = 25;
                                Common.LogImpl("594437411", "Datei wird ge\u00f6ffnet", 0);
                                continue;
                            case 25:
                                state = 30;
                                if (!_sql_g_in.IsInitialized()) {
                                    state = 27;
                                }
                                continue;
                            case 27:
                                state = 30;
                                _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                                continue;
                            case 30:
                                state = 31;
                                continue;
                            case 31:
                                state = 32;
                                _parser = new JSONParser();
                                _parser.Initialize(_tempstring);
                                _jroot = new List();
                                // Expects a JSON array of objects.
                                _jroot = _parser.NextArray();
                                continue;
                            case 32:
                                state = 65;
                                _coljroot = new Map();
                                // Index loop: state 74 tests and fetches, state 75 increments.
                                group32 = _jroot;
                                index32 = 0;
                                groupLen32 = group32.getSize();
                                state = 74;
                                continue;
                            case 34:
                                state = 35;
                                _lat = BA.ObjectToString(_coljroot.Get("latitude"));
                                _lon = BA.ObjectToString(_coljroot.Get("longitude"));
                                _ele = BA.ObjectToString(_coljroot.Get("height"));
                                _ref = BA.ObjectToString(_coljroot.Get("ref"));
                                _wca = BA.ObjectToString(_coljroot.Get("wca"));
                                // This routine reads the key wwff where the others read wff.
                                _wwff = BA.ObjectToString(_coljroot.Get("wwff"));
                                _wlota = BA.ObjectToString(_coljroot.Get("wlota"));
                                _iota = BA.ObjectToString(_coljroot.Get("iota"));
                                _cota = BA.ObjectToString(_coljroot.Get("cota"));
                                _ref_name = BA.ObjectToString(_coljroot.Get("name"));
                                _locator = BA.ObjectToString(_coljroot.Get("locator"));
                                _sb_1 = new StringBuilderWrapper();
                                _sb_1.Initialize();
                                // The name starts with ref, then wwff, cota, wca, wlota and iota.
                                _sb_1.Append(_ref);
                                continue;
                            case 35:
                                state = 40;
                                // Only empty parts are skipped; there is no null or duplicate
                                // check. Example: ref AB-1, cota CO-4 and the rest empty give AB-1
                                // ;CO-4.
                                if (!_wwff.equals("")) {
                                    state = 37;
                                }
                                continue;
                            case 37:
                                state = 40;
                                _sb_1.Append(" ;").Append(_wwff);
                                continue;
                            case 40:
                                state = 41;
                                continue;
                            case 41:
                                state = 46;
                                if (!_cota.equals("")) {
                                    state = 43;
                                }
                                continue;
                            case 43:
                                state = 46;
                                _sb_1.Append(" ;").Append(_cota);
                                continue;
                            case 46:
                                state = 47;
                                continue;
                            case 47:
                                state = 52;
                                if (!_wca.equals("")) {
                                    state = 49;
                                }
                                continue;
                            case 49:
                                state = 52;
                                _sb_1.Append(" ;").Append(_wca);
                                continue;
                            case 52:
                                state = 53;
                                continue;
                            case 53:
                                state = 58;
                                if (!_wlota.equals("")) {
                                    state = 55;
                                }
                                continue;
                            case 55:
                                state = 58;
                                _sb_1.Append(" ;").Append(_wlota);
                                continue;
                            case 58:
                                state = 59;
                                continue;
                            case 59:
                                state = 64;
                                if (!_iota.equals("")) {
                                    state = 61;
                                }
                                continue;
                            case 61:
                                state = 64;
                                _sb_1.Append(" ;").Append(_iota);
                                continue;
                            case 64:
                                state = 75;
                                // Rows are matched by ref as the first part of Berg, so an entry
                                // replaces the row stored under its own ref.
                                _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=? OR UPPER(Berg) LIKE ?),?,?,?,?,?,?)";
                                // Bound values: ref for the exact and the prefix test, then the
                                // built name, coordinates, the entry's name as Cmt, locator, and
                                // height as Ele.
                                _sql_g_in.ExecNonQuery2(_query_gpx,
                                        Common.ArrayToList(new Object[]{_ref.toUpperCase(), _ref.toUpperCase() + " ;%", _sb_1.ToString(),
                                        _lat, _lon, _ref_name, _locator, _ele}));
                                // Waits 100 ms after every insert, so a reply of 50 entries takes
                                // at least 5 seconds.
                                Common.Sleep(ba, this, 100);
                                state = 76;
                                return;
                            case 65:
                                state = 68;
                                // Reached only when the loop ends normally.
                                _erfolg = true;
                                continue;
                            case 67:
                                state = 68;
                                catchState = 0;
                                // An error is logged and leaves _erfolg false; rows stored before
                                // it stay in the table.
                                Common.LogImpl("594437467", "Feler bei RefListe_2_db", 0);
                                Common.LogImpl("594437468", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 68:
                                state = 69;
                                catchState = 0;
                                // Closes the database after the try block, on success and after an
                                // error alike.
                                _sql_g_in.Close();
                                continue;
                            case 69:
                                state = 70;
                                continue;
                            case 70:
                                state = -1;
                                // Releases the job and queues RefListe_2_db_Fin on the target with
                                // the outcome; CallSubDelayed2 runs it later from the message
                                // queue rather than at once.
                                _getrefinfo._release();
                                Common.CallSubDelayed2(ba, _target, "RefListe_2_db_Fin", _erfolg);
                                continue;
                            case 71:
                                state = 10;
                                // For-loop test; with step 1 it runs while _i is at most limit7.
                                if (step7 > 0 && _i <= limit7 || step7 < 0 && _i >= limit7) {
                                    state = 3;
                                }
                                continue;
                            case 72:
                                state = 71;
                                _i = 0 + _i + step7;
                                continue;
                            case 73:
                                state = 11;
                                _getrefinfo = (httpjob) result[0];
                                continue;
                            case 74:
                                state = 65;
                                if (index32 < groupLen32) {
                                    state = 34;
                                    _coljroot = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(),
                                            (Map.MyMap) group32.Get(index32));
                                }
                                continue;
                            case 75:
                                state = 74;
                                index32++;
                                continue;
                            case 76:
                                state = 75;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Only logs that the module was created.
     */
    public static String _service_create() throws Exception {
        Common.LogImpl("594371841", "create Service Get_GMA_Refs", 0);
        return "";
    }

    /**
     * Starts the store step; the caller waits for a boolean.
     */
    public static Common.ResumableSubWrapper _singlereftodb(String _reference) throws Exception {
        ResumableSub_SingleRefToDB rsub = new ResumableSub_SingleRefToDB(null, _reference);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Fetches one reference through GetSingleRef and, when the map has Success, upserts it into
     * Berge under the full Referenzen text and completes with true; without Success it completes
     * with false and leaves the database alone.
     */
    public static class ResumableSub_SingleRefToDB extends BA.ResumableSub {
        get_gma_refs parent;
        String _reference;

        public ResumableSub_SingleRefToDB(get_gma_refs parent, String _reference) {
            this.parent = parent;
            this._reference = _reference;
        }

        Map _retm = null;
        String _varsuchref = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        Common.LogImpl("594633985", "SingleRefToDB f\u00fcr: " + _reference, 0);
                        // Waits for GetSingleRef's map; state 19 stores it.
                        Common.WaitFor("complete", ba, this, _getsingleref(_reference));
                        state = 19;
                        return;
                    case 1:
                        state = 18;
                        // A map without the Success key counts as false.
                        if (BA.ObjectToBoolean(_retm.GetDefault("Success", false))) {
                            state = 3;
                            continue;
                        }
                        state = 17;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 15;
                        if (!File.Exists(starter._pfad_service, "BergePos.db")) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 15;
                        Common.LogImpl("594633994", "Datei wird angelegt (BergePos.db)", 0);
                        _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                        _query_gpx = "CREATE TABLE Berge (id INTEGER PRIMARY KEY, Berg TEXT, Lat TEXT, Lon TEXT, Cmt TEXT, Loc Text, Ele Text)";
                        _sql_g_in.ExecNonQuery(_query_gpx);
                        continue;
                    case 8:
                        state = 9;
                        Common.LogImpl("594633999", "Datei wird ge\u00f6ffnet", 0);
                        continue;
                    case 9:
                        state = 14;
                        if (!_sql_g_in.IsInitialized()) {
                            state = 11;
                        }
                        continue;
                    case 11:
                        state = 14;
                        _sql_g_in.InitializeSQLite(starter._pfad_service, "BergePos.db", true);
                        continue;
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        state = 18;
                        // The combined reference text, such as AB-1 ;WF-2, is both the Berg value
                        // and the lookup key.
                        _varsuchref = BA.ObjectToString(_retm.Get("Referenzen"));
                        // Matches a row whose whole Berg equals the text, ignoring case; otherwise
                        // a new row is added.
                        _query_gpx = "INSERT OR REPLACE INTO Berge (id, Berg, Lat, Lon, Cmt, Loc, Ele) VALUES ((SELECT id FROM Berge WHERE UPPER(Berg)=?),?,?,?,?,?,?)";
                        _sql_g_in.ExecNonQuery2(_query_gpx,
                                Common.ArrayToList(new Object[]{_varsuchref.toUpperCase(), _retm.Get("Referenzen"),
                                _retm.Get("lat"), _retm.Get("lon"), _retm.Get("Ref_Name"), _retm.Get("locator"),
                                _retm.Get("ele")}));
                        // Pause after the insert before closing.
                        Common.Sleep(ba, this, 100);
                        state = 20;
                        return;
                    case 17:
                        state = 18;
                        // Completes with false at once; the database is not opened on this path.
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 18:
                        state = -1;
                        continue;
                    case 19:
                        state = 1;
                        // result[0] is the map GetSingleRef completed with.
                        _retm = (Map) result[0];
                        continue;
                    case 20:
                        state = 18;
                        // Closes the connection and completes with true.
                        _sql_g_in.Close();
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }
}
