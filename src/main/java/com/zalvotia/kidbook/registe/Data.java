/*
 * Turns a phone login into request parameters: the phone goes under userName with the password,
 * and when a Terminal is given its device id, OS version and model are added, with deviceType
 * fixed at 1.
 */
package com.zalvotia.kidbook.registe;

import com.zalvotia.kidbook.common.Terminal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The v1 login by phone and password, with the phone it is sent from.
 */
public class Data implements Parm {
    private final String phone;
    private final String password;
    private final Terminal terminal;

    public Data(String phone, String password, Terminal terminal) {
        this.phone = phone;
        this.password = password;
        this.terminal = terminal;
    }

    public Map<String, Object> parmsMap() {
        // A LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userName", phone);
        map.put("password", password);
        // With a null terminal only userName and password are sent.
        if (terminal != null) {
            map.put("deviceId", terminal.getDeviceId());
            map.put("deviceType", 1);
            map.put("osVer", terminal.getOsVersion());
            // The "phone" key carries the device model, not the number.
            map.put("phone", terminal.getModel());
        }
        return map;
    }
}
