/*
 * Minimal tree model built from an XmlPullParser stream. parse walks the parser events with a
 * stack of open elements. A start tag creates a node with trimmed attributes, attaches it to the
 * node on top of the stack or makes it the root, and pushes it. An end tag pops the stack, and
 * text is trimmed, unescaped and stored on the top node. Callers then navigate with getChildCount
 * and getChild and read attributes with getAttributeValue.
 */
package com.velnenia.enterance.Fragment;

import android.util.Xml;

import com.velnenia.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

public class XmlNode {
    /**
     * Children and attributes are kept in document order as parse adds them.
     */
    private ArrayList<XmlNode> children = new ArrayList();
    private ArrayList<XmlAttribute> attributes = new ArrayList();
    private String name = "";
    private String text = "";
    private Object userData = null;

    public class XmlAttribute {
        private String name = "";
        private String value = "";

        public XmlAttribute(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    // 获得attribute的value值
    public String getAttributeValue(String key) {
        // Returns "" when the key is absent or null, and only the first matching attribute counts.
        // "&amp;" in a value is turned back into "&".
        String value="";
        try {
            if (this.attributes != null) {
                int i = 0;
                while (i < this.attributes.size()) {
                    XmlAttribute item = (XmlAttribute) this.attributes.get(i);
                    // Names match exactly and case-sensitively.
                    if (key.compareTo(item.name) == 0) {
                        value = item.value;
                        if((value!=null)&&(value.contains("&amp;"))){
                            // replaceAll takes a regex, but "&amp;" holds no special characters,
                            // so it behaves literally. No other entity is decoded in attribute
                            // values.
                            value=value.replaceAll("&amp;", "&");
                        }
                        break;
                    }
                    i++;
                }
            }
        } catch (Exception err) {
            LogUtil.error("GetAttrValue=" + err.toString());
        }
        return value;
    }

    // 获得孩子数量
    public int getChildCount() {
        // Returns 0 rather than throwing when the children list is null.
        return this.children != null ? this.children.size() : 0;
    }

    // 获得对应位置的孩子节点
    public XmlNode getChild(int index) {
        // An out-of-range index, negative or past the end, returns null instead of throwing, so
        // callers must check the result.
        return (index < 0 || index >= this.children.size()) ? null : (XmlNode) this.children.get(index);
    }

    // 小孩加入到children里
    public void addChild(XmlNode node) {
        this.children.add(node);
    }

    // 获得name
    public String getName() {
        return this.name;
    }

    public static String unescapeXml(String xmlString) {
        // "&amp;" is replaced after "&lt;" and "&gt;" but before "&quot;" and "&apos;". So
        // "&amp;lt;" ends as "&lt;", while "&amp;quot;" ends as a plain quote.
        return xmlString.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&quot;", "\"").replace("&apos;", "'");

    }

    public static XmlNode parse(InputStream stream) {
        XmlPullParser parser = Xml.newPullParser();
        int eventType;
        Stack<XmlNode> nodeStack = new Stack();
        XmlNode rootNode = null;
        int i;
        try {
            // The stream is decoded as UTF-8.
            parser.setInput(stream, "utf-8");
            eventType = parser.getEventType();
            // The event codes are XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG
            // and 4 TEXT.
            while (eventType != 1) {
                XmlNode peekNode;
                switch (eventType) {
                    case 2:
                        XmlNode node = new XmlNode();
                        node.name = parser.getName();
                        i = 0;
                        while (i < parser.getAttributeCount()) {
                            String name = parser.getAttributeName(i).trim();
                            String value = parser.getAttributeValue(i).trim();
                            XmlAttribute addAttribute = node.new XmlAttribute(name, value);
                            node.attributes.add(addAttribute);
                            i++;
                        }
                        // An element that starts while the stack is empty becomes rootNode.
                        if (nodeStack.size() > 0) {
                            ((XmlNode) nodeStack.peek()).addChild(node);
                        } else {
                            rootNode = node;
                        }
                        nodeStack.push(node);
                        break;
                    case 3:
                        // The guard keeps an end tag with no open element from throwing
                        // EmptyStackException.
                        if (nodeStack.size() > 0) {
                            nodeStack.pop();
                        }
                        break;
                    case 4:
                        if (nodeStack.size() > 0) {
                            peekNode = (XmlNode) nodeStack.peek();
                            // Each text event overwrites the node's text, so only the last chunk
                            // survives. Example: <a>x<b/>y</a> leaves a.text as "y".
                            peekNode.text = unescapeXml(parser.getText().trim());
                            break;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // 解析出错时返回已解析的部分
        } finally {
            nodeStack.clear();
        }
        // Returns null when no start tag was read before the end or before an error.
        return rootNode;
    }

    public static XmlNode parseString(String strings) {
        // On Android, getBytes uses UTF-8 by default, which matches the decoding in parse. A null
        // string throws NullPointerException.
        return parse(new ByteArrayInputStream(strings.getBytes()));
    }
}
