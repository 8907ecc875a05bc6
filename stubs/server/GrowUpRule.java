/*
 * Part of the replacement server (stand-in for the club's own server; no part of the app): the
 * grow-up money account and what changes it. deal_bill_main answers the user's own account, made
 * from the owner-less template record on first use. Data requests: a goods purchase
 * (deal_orders_goods), a withdrawal (deal_orders_drawcash) and pay-for-me (deal_orders_agentpay:
 * submit asks another member, process agrees or refuses) change the accounts, the bill details and
 * the orders (deal_orders_main, each with its page in dataUrl1). The user record's custAmount
 * follows the available amount.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class GrowUpRule implements ClubServer.Rule {
    static final String BILL = "deal_bill_main";
    static final String DETAIL = "deal_bill_detail";
    static final String ORDERS = "deal_orders_main";
    static final String GOODS = "deal_goods_main";

    @Override
    public List<JSONObject> search(ClubServer.Call call) {
        return Collections.singletonList(account(call, call.phone));
    }

    @Override
    public void process(ClubServer.Call call, JSONObject item) {
        if ("deal_orders_goods".equals(item.getString("dataModel"))) {
            buy(call, item);
        } else if ("deal_orders_drawcash".equals(item.getString("dataModel"))) {
            withdraw(call, item);
        } else if ("submit".equals(call.opType)) {
            askAgent(call, item);
        } else {
            answerAgent(call, item);
        }
    }

    /** A general product: goodsNum pieces at the unit amount, paid from the available amount. */
    private void buy(ClubServer.Call call, JSONObject item) {
        JSONObject goods = call.find(GOODS, item.getString("goodsCode"));
        if (goods == null) {
            call.fail("no such goods: " + item.getString("goodsCode"));
            return;
        }
        int count = Math.max(1, item.getIntValue("goodsNum"));
        float cost = goods.getFloatValue("unitAmount") * count;
        if (!pay(call, call.phone, cost, goods.getString("dataName"))) {
            return;
        }
        JSONObject order = order(call, call.phone, "general", goods.getString("dataName"), cost);
        order.put("goodsCode", goods.getString("dataCode"));
        order.put("dataNum1", count);
        order.put("imageInfo", goods.getString("imageInfo"));
        order.put("dataDesc", item.getString("dataDesc"));
        order.put("relateInfo", item.getString("dataItemList"));
        call.returnMsg.put("resultCode", order.getString("dataCode"));
    }

    /** Takes the asked amount (amount1) from the withdrawable amount. */
    private void withdraw(ClubServer.Call call, JSONObject item) {
        JSONObject account = account(call, call.phone);
        float asked = item.getFloatValue("amount1");
        if (asked <= 0 || asked > account.getFloatValue("amount7")) {
            call.fail("提现金额不能大于可提现的金额");
            return;
        }
        add(call.phone, call, account, "amount7", -asked);
        add(call.phone, call, account, "amount2", -asked);
        add(call.phone, call, account, "amount8", asked);
        detail(call, call.phone, "drawcash_out", "out", asked, "成长金提现", "0");
        JSONObject order = order(call, call.phone, "drawcash", "成长金提现", asked);
        call.returnMsg.put("resultCode", order.getString("dataCode"));
    }

    /** Asks the member with phone agentCode to pay amount1 of the order relateCode. */
    private void askAgent(ClubServer.Call call, JSONObject item) {
        String agent = item.getString("agentCode");
        JSONObject agentUser = member(call, agent);
        JSONObject paid = call.find(ORDERS, item.getString("relateCode"));
        if (agentUser == null || agent.equals(call.phone)) {
            call.fail("该手机号不是其他会员");
            return;
        }
        if (paid == null) {
            call.fail("no such order: " + item.getString("relateCode"));
            return;
        }
        String code = call.newCode();
        for (String owner : new String[]{call.phone, agent}) {
            JSONObject order = order(call, owner, "agentpay", paid.getString("dataName"), item.getFloatValue("amount1"));
            order.put("orderCode", code);
            order.put("relateCode", paid.getString("dataCode"));
            order.put("createFlag", owner.equals(call.phone) ? 1 : 0);
            order.put("createInfo", name(call.user()));
            order.put("relateInfo", name(agentUser));
            order.put("dataDesc", item.getString("dataDesc"));
        }
        call.returnMsg.put("resultCode", code);
    }

    /** The asked member agrees (procCode "1", paying from their account) or refuses ("0"). */
    private void answerAgent(ClubServer.Call call, JSONObject item) {
        String code = item.getString("dataCode");
        JSONObject mine = null;
        for (JSONObject order : call.rows(ORDERS)) {
            if ("agentpay".equals(order.getString("dataClfy")) && order.getIntValue("createFlag") == 0 && code != null
                    && (code.equals(order.getString("dataCode")) || code.equals(order.getString("orderCode")))) {
                mine = order;
            }
        }
        if (mine == null || mine.getIntValue("statusFlag") != 5) {
            call.fail("no open pay-for-me request: " + code);
            return;
        }
        boolean agree = "1".equals(item.getString("procCode"));
        if (agree && !pay(call, call.phone, mine.getFloatValue("price1"), mine.getString("dataName"))) {
            return;
        }
        for (JSONObject order : call.store(ORDERS)) {
            if (mine.getString("orderCode").equals(order.getString("orderCode"))) {
                order.put("statusFlag", agree ? 1 : -5);
                order.put("dataStatus", agree ? "1" : "-5");
            } else if (agree && mine.getString("relateCode").equals(order.getString("dataCode"))) {
                order.put("statusFlag", 5);
                order.put("dataStatus", "5");
            }
        }
    }

    /** Takes cost from the available amount of the phone's account; fails when it is not enough. */
    boolean pay(ClubServer.Call call, String phone, float cost, String what) {
        JSONObject account = account(call, phone);
        if (cost > account.getFloatValue("amount2")) {
            call.fail("成长金余额不足");
            return false;
        }
        add(phone, call, account, "amount2", -cost);
        detail(call, phone, "", "out", cost, what, "1");
        return true;
    }

    private void add(String phone, ClubServer.Call call, JSONObject account, String key, float amount) {
        account.put(key, Math.round((account.getFloatValue(key) + amount) * 100) / 100f);
        if ("amount2".equals(key)) {
            showBalance(call, phone, account);
        }
    }

    private void showBalance(ClubServer.Call call, String phone, JSONObject account) {
        JSONObject user = member(call, phone);
        if (user != null) {
            user.put("custAmount", String.format("%,.2f", account.getFloatValue("amount2")));
        }
    }

    /** The account of a phone, copied from the template record when it has none yet. */
    private JSONObject account(ClubServer.Call call, String phone) {
        JSONObject template = null;
        for (JSONObject record : call.store(BILL)) {
            if (phone.equals(record.getString("owner"))) {
                return record;
            }
            if (record.get("owner") == null && template == null) {
                template = record;
            }
        }
        JSONObject account = new JSONObject(new LinkedHashMap<>(template));
        account.put("owner", phone);
        account.put("dataCode", call.newCode());
        call.store(BILL).add(account);
        showBalance(call, phone, account);
        return account;
    }

    private void detail(ClubServer.Call call, String phone, String clfy, String opType, float amount, String name,
                        String status) {
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("dataClfy", clfy);
        row.put("opType", opType);
        row.put("amount1", amount);
        row.put("procTime", System.currentTimeMillis());
        row.put("dataName", name);
        row.put("dataStatus", status);
        row.put("owner", phone);
        call.store(DETAIL).add(0, row);
    }

    private JSONObject order(ClubServer.Call call, String phone, String clfy, String name, float price) {
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        String code = call.newCode();
        order.put("dataCode", code);
        order.put("orderCode", code);
        order.put("dataClfy", clfy);
        order.put("dataName", name);
        order.put("dataUrl1", "showpgclfybiz.htm?clfy=deal_orders_main&dd=" + code + "&bd=showdetail");
        order.put("price1", price);
        order.put("price2", price);
        order.put("statusFlag", 5);
        order.put("dataStatus", "5");
        order.put("createFlag", 1);
        order.put("createTime", System.currentTimeMillis());
        order.put("owner", phone);
        call.store(ORDERS).add(0, order);
        return order;
    }

    private static JSONObject member(ClubServer.Call call, String phone) {
        for (JSONObject user : call.store(ClubServer.USERS)) {
            if (phone.equals(user.getString("mobileNum"))) {
                return user;
            }
        }
        return null;
    }

    private static String name(JSONObject user) {
        return user.getString("acctName") != null ? user.getString("acctName") : user.getString("mobileNum");
    }
}
