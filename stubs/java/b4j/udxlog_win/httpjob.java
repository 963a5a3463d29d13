// Stand-in for the B4X library jHttpUtils2 (httpjob class). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * One HTTP request. _download / _postmultipart only queue the request; it is sent after the
 * caller yields (so _getrequest().setTimeout still applies), and JobDone(job) is raised later on
 * the target's BA with the job as sender.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.httpjob", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

/** The request object of the job; only the timeout is set by callers. */
public static class OkHttpRequest {
String url;
byte[] body;
java.util.LinkedHashMap<String, String> headers = new java.util.LinkedHashMap<String, String>();
int timeout = 30000;
public void setTimeout(int ms) {
timeout = ms;
}
}

/** Type MultipartFileData (Dir, FileName, KeyName, ContentType). */
public static class _multipartfiledata {
public boolean IsInitialized;
public String Dir;
public String FileName;
public String KeyName;
public String ContentType;
public void Initialize() {
IsInitialized = true;
Dir = "";
FileName = "";
KeyName = "";
ContentType = "";
}
@Override
public String toString() {
return "[Dir=" + Dir + ", FileName=" + FileName + ", KeyName=" + KeyName + ", ContentType=" + ContentType + "]";
}
}

public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public OkHttpRequest _req = null;
private java.util.ArrayList<OkHttpRequest> _pending = new java.util.ArrayList<OkHttpRequest>();
private boolean _scheduled = false;
private byte[] _response = null;
public String  _class_globals() throws Exception{
_success = false;
_errormessage = "";
_target = null;
_req = null;
return "";
}
/**
 * The name argument is never stored in this stub. jHttpUtils2's HttpJob keeps it as JobName, so
 * code that reads the job name back gets nothing here.
 */
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_target = _targetmodule;
_pending.clear();
_response = null;
return "";
}
/**
 * HTTP GET. A second call before the job is sent adds a fallback request (see httputils2service).
 */
public String  _download(String _link) throws Exception{
OkHttpRequest r = new OkHttpRequest();
r.url = _link;
_queue(r);
return "";
}
/**
 * multipart/form-data POST: the text fields from _namevalues, then one part per
 * _multipartfiledata in _files (field name KeyName, file Dir/FileName).
 */
public String  _postmultipart(String _link,anywheresoftware.b4a.objects.collections.Map _namevalues,anywheresoftware.b4a.objects.collections.List _files) throws Exception{
String boundary = "---------------------------" + Long.toHexString(System.nanoTime());
java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
if (_namevalues != null && _namevalues.IsInitialized()) {
for (java.util.Map.Entry<Object, Object> e : _namevalues.getObject().entrySet()) {
out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
}
}
if (_files != null && _files.IsInitialized()) {
for (Object o : (java.util.List<?>) _files.getObject()) {
_multipartfiledata fd = (_multipartfiledata) o;
out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fd.KeyName + "\"; filename=\"" + fd.FileName + "\"\r\nContent-Type: " + fd.ContentType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
out.write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(fd.Dir, fd.FileName)));
out.write("\r\n".getBytes(StandardCharsets.UTF_8));
}
}
out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
OkHttpRequest r = new OkHttpRequest();
r.url = _link;
r.body = out.toByteArray();
r.headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
_queue(r);
return "";
}
private void _queue(OkHttpRequest r) {
_req = r;
_pending.add(r);
if (!_scheduled) {
_scheduled = true;
// sent from the queue, i.e. after the calling sub has reached its Wait For
BA.runLater(() -> {
_scheduled = false;
java.util.List<OkHttpRequest> l = new java.util.ArrayList<OkHttpRequest>(_pending);
_pending.clear();
try {
httputils2service._submitjob(this, l);
} catch (Exception e) {
_complete(false, new byte[0], e.toString());
}
});
}
}
/** Called by httputils2service on the UI thread when the request is done. */
void _complete(boolean ok, byte[] body, String err) {
_success = ok;
_errormessage = err;
_response = body;
Common.CallSubDelayed2(ba, _target, "JobDone", this);
}
public OkHttpRequest  _getrequest() throws Exception{
return _req;
}
public String  _getstring() throws Exception{
if (_response == null) return "";
return new String(_response, StandardCharsets.UTF_8);
}
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
return (anywheresoftware.b4a.objects.streams.File.InputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper(), new java.io.ByteArrayInputStream(_response == null ? new byte[0] : _response));
}
/**
 * This stub only drops the response bytes held in memory. jHttpUtils2 keeps the downloaded body in
 * a temporary file, and Release deletes that file.
 */
public String  _release() throws Exception{
_response = null;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
