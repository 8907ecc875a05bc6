/*
 * Part of the replacement server (stand-in for the club's own server; no part of the app): a photo
 * uploaded as crm_photo_detail also becomes one of the user's personal photos (photo_detail_main,
 * dataClfy personal), newest first, grouped by its day (createDay yyyyMMdd).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUploadRule implements ClubServer.Rule {

    @Override
    public void process(ClubServer.Call call, JSONObject file) {
        long now = System.currentTimeMillis();
        JSONObject photo = new JSONObject();
        photo.put("dataCode", call.newCode());
        photo.put("dataClfy", "personal");
        photo.put("owner", call.phone);
        photo.put("imageInfo", file.getString("dataUrl"));
        photo.put("iconInfo1", file.getString("dataUrl"));
        photo.put("createTime", now);
        photo.put("createDay", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(now))));
        call.store("photo_detail_main").add(0, photo);
    }
}
