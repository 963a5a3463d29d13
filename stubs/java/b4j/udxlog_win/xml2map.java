// Stand-in for the B4X library Xml2Map (xml2map class). Own code written from its callers in b4j.udxlog_win.
package b4j.udxlog_win;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Turns an XML document into nested maps: {root name: content}. An element with attributes or
 * child elements becomes a Map.MyMap (attributes under "Attributes", text under "Text"), a text-only
 * element becomes its String. Repeated child names become a java.util.List; the GPX elements in
 * _listelements (wpt, rte, trk, ...) are a List even when they occur once, as gpx_service casts
 * "wpt" to a List.
 */
public class xml2map extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("b4j.udxlog_win", "b4j.udxlog_win.xml2map", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public java.util.Set<String> _listelements = null;
public String  _class_globals() throws Exception{
_listelements = new java.util.HashSet<String>(java.util.Arrays.asList("wpt", "rte", "rtept", "trk", "trkseg", "trkpt"));
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public Map  _parse2(anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in) throws Exception{
try (java.io.InputStream is = _in.getObject()) {
return _parsestream(new org.xml.sax.InputSource(is));
}
}
private Map _parsestream(org.xml.sax.InputSource src) throws Exception{
javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
f.setNamespaceAware(true);
f.setExpandEntityReferences(false);
Element root = f.newDocumentBuilder().parse(src).getDocumentElement();
Map.MyMap m = new Map.MyMap();
m.put(_name(root), _element(root));
return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), m);
}
private static String _name(Node n) {
return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
}
@SuppressWarnings("unchecked")
private Object _element(Element e) {
Map.MyMap m = new Map.MyMap();
NamedNodeMap at = e.getAttributes();
if (at.getLength() > 0) {
Map.MyMap am = new Map.MyMap();
for (int i = 0; i < at.getLength(); i++) {
Node a = at.item(i);
if (a.getNodeName().startsWith("xmlns")) continue;
am.put(_name(a), a.getNodeValue());
}
if (am.size() > 0) m.put("Attributes", am);
}
StringBuilder text = new StringBuilder();
NodeList nl = e.getChildNodes();
for (int i = 0; i < nl.getLength(); i++) {
Node c = nl.item(i);
if (c.getNodeType() == Node.ELEMENT_NODE) {
String k = _name(c);
Object v = _element((Element) c);
Object old = m.get(k);
if (old instanceof java.util.List) ((java.util.List<Object>) old).add(v);
else if (old != null) {
java.util.ArrayList<Object> l = new java.util.ArrayList<Object>();
l.add(old);
l.add(v);
m.put(k, l);
} else if (_listelements.contains(k)) {
java.util.ArrayList<Object> l = new java.util.ArrayList<Object>();
l.add(v);
m.put(k, l);
} else m.put(k, v);
} else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) {
text.append(c.getNodeValue());
}
}
String t = text.toString().trim();
if (m.isEmpty()) return t;
if (t.length() > 0) m.put("Text", t);
return m;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
