// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** An image target read from a datasets JSON file: {"images":[{"image","name","uid","meta","size"}]}. */
public class ImageTarget extends Target {
    private final float scale;
    private final float aspectRatio;

    ImageTarget(String uid, String name, String meta, float scale, float aspectRatio) {
        super(uid, name, meta);
        this.scale = scale;
        this.aspectRatio = aspectRatio;
    }

    /** Every image of the JSON file at path (storageType 2: an absolute path); empty when unreadable. */
    public static List<ImageTarget> setupAll(String path, int storageType) {
        List<ImageTarget> list = new ArrayList<>();
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            JSONArray images = new JSONObject(text).getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                JSONObject o = images.getJSONObject(i);
                JSONArray size = o.optJSONArray("size");
                float w = size == null ? 1 : (float) size.getDouble(0);
                float h = size == null ? 1 : (float) size.getDouble(1);
                list.add(new ImageTarget(o.optString("uid", o.optString("name")), o.optString("name"),
                        o.optString("meta"), w, w / h));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public float scale() {
        return scale;
    }

    public float aspectRatio() {
        return aspectRatio;
    }
}
