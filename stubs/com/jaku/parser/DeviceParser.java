/*
 * Stand-in for the Roku ECP library "jaku": turns the ECP base URLs an SSDP search found (one a line)
 * into devices, reading each one's "query/device-info".
 */
package com.jaku.parser;

import com.jaku.core.JakuParser;
import com.jaku.core.JakuRequestData;
import com.jaku.model.Device;

import org.w3c.dom.Document;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DeviceParser implements JakuParser<List<Device>> {

    @Override
    public List<Device> parse(byte[] body) throws IOException {
        List<Device> devices = new ArrayList<>();
        for (String location : new String(body, StandardCharsets.UTF_8).split("\n")) {
            if (location.trim().isEmpty()) {
                continue;
            }
            JakuRequestData deviceInfo = new JakuRequestData(location.trim()) {
                @Override
                public String getMethod() {
                    return "GET";
                }

                @Override
                public String getPath() {
                    return "query/device-info";
                }
            };
            Document document = XmlDocuments.read(deviceInfo.execute());
            Device device = new Device();
            device.setHost(deviceInfo.url);
            device.setSerialNumber(XmlDocuments.text(document, "serial-number"));
            device.setUserDeviceName(XmlDocuments.text(document, "user-device-name"));
            device.setModelName(XmlDocuments.text(document, "model-name"));
            devices.add(device);
        }
        return devices;
    }
}
