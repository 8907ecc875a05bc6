/*
 * Part of the replacement server (stand-in for the club's own server; no part of the app): the
 * user's searches whose rows are computed. acct_my: the address held by the user's own record;
 * deal_point_main: the points balance, the points got ("in") less the points spent in the user's
 * deal_point_detail rows (no row for a user without any).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

public class UserDataRule implements ClubServer.Rule {

    @Override
    public List<JSONObject> search(ClubServer.Call call) {
        JSONObject row = new JSONObject();
        if ("acct_my".equals(call.bizType)) {
            row.put("areaInfo", call.user().getString("areaInfo"));
        } else {
            if (call.rows("deal_point_detail").isEmpty()) {
                return Collections.emptyList();
            }
            long points = 0;
            for (JSONObject detail : call.rows("deal_point_detail")) {
                long amount = Long.parseLong(detail.getString("amount1"));
                points += "in".equals(detail.getString("opType")) ? amount : -amount;
            }
            row.put("amount1", String.valueOf(points));
        }
        return Collections.singletonList(row);
    }
}
