/*
 * Part of the replacement server (stand-in for the club's own server; no part of the app): the
 * profile change of UpdateUserInfo (dataModel crm_customer_main). It always changes the signed-in
 * user's own record; a member without a status yet starts as GENERAL_BEFORE.
 * An avatar uploaded as customer_portrait becomes the image (imageInfo) of that record.
 */
package server;

import com.alibaba.fastjson.JSONObject;

public class UserProfileRule implements ClubServer.Rule {

    @Override
    public void process(ClubServer.Call call, JSONObject item) {
        if (item.containsKey("fileType")) {
            call.user().put("imageInfo", item.getString("dataUrl"));
            return;
        }
        if (call.user().get("status") == null) {
            item.put("status", "GENERAL_BEFORE");
        }
        item.put("dataCode", call.phone);
        item.put("mobileNum", call.phone);
        call.apply(item);
    }
}
