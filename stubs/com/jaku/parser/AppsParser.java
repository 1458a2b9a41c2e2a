/*
 * Stand-in for the Roku ECP library "jaku": reads the "query/apps" reply,
 * <apps><app id=".." type=".." version="..">Title</app>...</apps>, into channels.
 */
package com.jaku.parser;

import com.jaku.core.JakuParser;
import com.jaku.model.Channel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppsParser implements JakuParser<List<Channel>> {

    @Override
    public List<Channel> parse(byte[] body) throws IOException {
        NodeList apps = XmlDocuments.read(body).getElementsByTagName("app");
        List<Channel> channels = new ArrayList<>();
        for (int i = 0; i < apps.getLength(); i++) {
            Element app = (Element) apps.item(i);
            channels.add(new Channel(app.getAttribute("id"), app.getTextContent().trim()));
        }
        return channels;
    }
}
