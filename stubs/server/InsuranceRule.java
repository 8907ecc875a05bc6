/*
 * Part of the replacement server (stand-in for the club's own server; no part of the app): the
 * insurance orders of deal_orders_main. create stores a new order (status 0, its code in
 * resultCode), update merges the form into it and prices it, submit pays the premium (amount3)
 * from the grow-up balance unless bizCode says it is not enough, and hands the order on (status 5).
 * The persons (their ID numbers checked), clause answers and additional risks of dataItemList are
 * kept as the order's deal_orders_item rows. An uploaded video (fileType deal_orders_main) is noted
 * on its order. Search, cancel, delete and receipt stay with OrderRule.
 * Premium: sum insured amount2 / 1000 x the product's premiumRate ("each": copies x premiumRate),
 * plus each checked additional risk's unitAmount; paid in payLong yearly parts at 5 % a year more.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;

public class InsuranceRule extends OrderRule {
    static final String ITEMS = "deal_orders_item";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    @Override
    public void process(ClubServer.Call call, JSONObject item) {
        String op = call.opType;
        if (item.containsKey("fileType")) {
            JSONObject order = call.find(ORDERS, item.getString("relateId"));
            if (order == null) {
                call.fail("订单不存在");
            } else {
                order.put("fileUrl", item.getString("dataUrl"));
            }
            return;
        }
        if (!"create".equals(op) && !"update".equals(op) && !"submit".equals(op)) {
            super.process(call, item);
            return;
        }
        JSONObject goods = call.find(GrowUpRule.GOODS, item.getString("goodsCode"));
        if (goods == null) {
            call.fail("no such goods: " + item.getString("goodsCode"));
            return;
        }
        List<JSONObject> parts = JSON.parseArray(item.getString("dataItemList"), JSONObject.class);
        for (JSONObject part : parts) {
            if ("idcard".equals(part.getString("relateType")) && part.getString("relateCode") != null
                    && !isIdNumber(part.getString("relateCode"))) {
                call.fail("证件号码不正确：" + part.getString("dataName"));
                return;
            }
        }
        if ("submit".equals(op) && (item.getString("bizCode") == null || item.getString("bizCode").isEmpty())
                && !new GrowUpRule().pay(call, call.phone, item.getFloatValue("amount3"), goods.getString("dataName"))) {
            return;
        }
        JSONObject order = call.apply(item);
        if (order == null) {
            return;
        }
        order.remove("dataItemList");
        String code = order.getString("dataCode");
        if ("create".equals(op)) {
            order.put("orderCode", code);
            order.put("dataClfy", "insura");
            order.put("dataName", goods.getString("dataName"));
            order.put("imageInfo", goods.getString("imageInfo"));
            order.put("dataUrl1", "showpgclfybiz.htm?clfy=deal_orders_main&dd=" + code + "&bd=showdetail");
            order.put("createFlag", 1);
        }
        if ("submit".equals(op)) {
            order.put("statusFlag", 5);
            order.put("dataStatus", "5");
            order.put("dataInfo", "已提交，核保中");
            order.put("price1", order.getFloatValue("amount3"));
            return;
        }
        order.put("statusFlag", 0);
        order.put("dataStatus", "0");
        order.put("dataInfo", "投保资料待提交");
        call.store(ITEMS).removeIf(row -> code.equals(row.getString("relateId")) && call.phone.equals(row.getString("owner")));
        float premium = 0;
        for (JSONObject part : parts) {
            JSONObject row = new JSONObject(new LinkedHashMap<>(part));
            row.put("relateId", code);
            row.put("owner", call.phone);
            if ("clauseitem".equals(part.getString("dataType"))) {
                row.put("dataClfy", "clauseitem");
                row.put("dataValue", part.getString("checkFlag"));
            } else if ("attachinsura".equals(part.getString("dataClfy"))) {
                row.put("dataValue", part.getString("dataFlag"));
                JSONObject risk = call.find("deal_goods_item", part.getString("dataCode"));
                premium += risk == null ? 0 : risk.getFloatValue("unitAmount");
            }
            call.store(ITEMS).add(row);
        }
        float sum = order.getFloatValue("amount2");
        if (sum > 0) {
            premium += "each".equals(goods.getString("specInfo")) ? sum * goods.getFloatValue("premiumRate")
                    : sum / 1000 * goods.getFloatValue("premiumRate");
            int years = order.getIntValue("payLong");
            String each = String.valueOf(Math.round((years > 0 ? premium * (1 + 0.05f * years) / years : premium) * 100) / 100f);
            order.put("price1", Float.valueOf(each));
            call.returnMsg.put("resultDesc", each);
            call.returnMsg.put("resultValue", each);
        }
    }

    /** An 18-character resident ID number with its check character, or a 15-digit one. */
    private static boolean isIdNumber(String number) {
        if (number.matches("\\d{15}")) {
            return true;
        }
        if (!number.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }
}
