/*
 * Gives a UUID that stays the same across runs. A kept value is reused as it is; otherwise one is
 * made and stored under device_uuid.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.provider.Settings;

import com.pelmebex.lib.shardpreferences.SH;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A lasting id of this phone: from its Android id, or a random one kept in preferences.
 */
public class DeviceUuidFactory {
    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SH sh = new SH(context);
        String kept = sh.getString("device_uuid", "");
        if (!kept.isEmpty()) {
            // A kept value that is not a valid UUID string makes fromString throw
            // IllegalArgumentException.
            uuid = UUID.fromString(kept);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A name-based UUID, so the same Android id always yields the same UUID; a random one is
        // used only when there is no Android id.
        uuid = androidId != null ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID();
        sh.put("device_uuid", uuid.toString());
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
