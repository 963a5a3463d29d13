// Stand-in for the B4X library B4XCollections (b4xset class). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Set that keeps the insertion order. b4xpagesmanager keeps the ids of the open pages in it
 * (_mstackofpageids), loc_service reads them through _aslist.
 */
public class b4xset extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.b4xset", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public java.util.LinkedHashSet<Object> _mset = null;
public String  _class_globals() throws Exception{
_mset = new java.util.LinkedHashSet<Object>();
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public Object  _add(Object _value) throws Exception{
_mset.add(_value);
return _value;
}
public String  _remove(Object _value) throws Exception{
_mset.remove(_value);
return "";
}
/**
 * A new list with the items in insertion order; changing it does not change the set.
 */
public anywheresoftware.b4a.objects.collections.List  _aslist() throws Exception{
return (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), new java.util.ArrayList<Object>(_mset));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
