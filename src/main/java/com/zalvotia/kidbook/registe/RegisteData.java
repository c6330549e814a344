/*
 * Turns a registration into request parameters, in a fixed order: type, the phone under userName,
 * password, and the code under verificationCode.
 */
package com.zalvotia.kidbook.registe;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The v1 registration: account type, phone, password and the code sent to the phone.
 */
public class RegisteData implements Parm {
    private final int type;
    private final String phone;
    private final String password;
    private final String checkCode;

    public RegisteData(int type, String phone, String password, String checkCode) {
        this.type = type;
        this.phone = phone;
        this.password = password;
        this.checkCode = checkCode;
    }

    public Map<String, Object> parmsMap() {
        // Insertion order is kept; all four keys are always present, even when a value is null.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("userName", phone);
        map.put("password", password);
        map.put("verificationCode", checkCode);
        return map;
    }
}
