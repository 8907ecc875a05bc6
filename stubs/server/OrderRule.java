/*
 * Part of the replacement server (stand-in for the club's own server; no part of the app): the
 * orders (deal_orders_main). A search's dataClfy names a tab, init / process / ended, which each
 * order's statusFlag decides (a finished one whose statusClfy is still process: process).
 * Cancel (an insurance order's with a reason in dataInfo), delete and
 * confirm receipt (process, procCode "1" received, "0" not received) change the stored orders;
 * other requests on the model are stored as they come.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrderRule implements ClubServer.Rule {
    static final String ORDERS = "deal_orders_main";

    @Override
    public List<JSONObject> search(ClubServer.Call call) {
        String tab = call.params.remove("dataClfy");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : call.rows()) {
            if (tab == null || tab.isEmpty() || tab.equals(tab(order))) {
                rows.add(order);
            }
        }
        return call.filter(rows);
    }

    @Override
    public void process(ClubServer.Call call, JSONObject item) {
        String op = call.opType;
        JSONObject order = call.find(ORDERS, item.getString("dataCode"));
        if (!"cancel".equals(op) && !"delete".equals(op) && !"process".equals(op)) {
            call.apply(item);
        } else if (order == null) {
            call.fail("订单不存在");
        } else if ("delete".equals(op)) {
            if (!"init".equals(tab(order)) && order.getIntValue("statusFlag") != -1) {
                call.fail("该订单不能删除");
            } else {
                call.store(ORDERS).remove(order);
                call.returnMsg.put("message", "订单已删除");
            }
        } else if ("cancel".equals(op)) {
            if ("ended".equals(tab(order))) {
                call.fail("该订单已结束，不能取消");
            } else if ("insura".equals(order.getString("dataClfy"))
                    && (item.getString("dataInfo") == null || item.getString("dataInfo").isEmpty())) {
                call.fail("请选择取消原因");
            } else {
                setStatus(order, -1);
                order.put("statusInfo", item.getString("dataInfo"));
                order.put("dataDesc", item.getString("dataDesc"));
                call.returnMsg.put("message", "订单已取消");
            }
        } else if (order.getIntValue("statusFlag") != 7) {
            call.fail("该订单不在待确认收货状态");
        } else {
            boolean received = "1".equals(item.getString("procCode"));
            setStatus(order, received ? 1 : 2);
            call.returnMsg.put("message", received ? "已确认收货" : "已反馈未收到货物");
        }
    }

    /** Also gives the order the statusClfy of its new tab, which the app's order buttons read. */
    private static void setStatus(JSONObject order, int status) {
        order.put("statusFlag", status);
        order.put("dataStatus", String.valueOf(status));
        order.put("finishTime", System.currentTimeMillis());
        order.put("statusClfy", tab(order));
    }

    /**
     * The tab of an order: init (not submitted or returned), ended (finished, cancelled, refused) or
     * process; a finished order whose statusClfy is process (paid, not sent) is still in process.
     */
    static String tab(JSONObject order) {
        switch (order.getIntValue("statusFlag")) {
            case 0:
            case -3:
                return "init";
            case 1:
                return "process".equals(order.getString("statusClfy")) ? "process" : "ended";
            case -1:
            case -5:
            case -7:
                return "ended";
            default:
                return "process";
        }
    }
}
