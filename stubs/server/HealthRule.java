/*
 * Part of the replacement server (stand-in for the club's own server; no part of the app): the
 * health records. crm_hldata_item_my / crm_hldata_item_child hold one record per day (statTime,
 * the baby's id in dataId); a record's relateCode is its dataCode (edits and pictures name it).
 * dataClfy "latest" answers the newest record; a baby search without a baby answers nothing.
 * crm_hldata_stat_my / crm_hldata_stat_child are the series of one value (dataClfy) of those
 * records, in date order. ext_file_item answers the pictures of a record with addresses that carry
 * a query, as the app tells server pictures from local files by it.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthRule implements ClubServer.Rule {

    /** The record field of each statistic. */
    private static final Map<String, String> FIELDS = new HashMap<>();

    static {
        FIELDS.put("weight", "statValue01");
        FIELDS.put("temperature", "statValue02");
        FIELDS.put("height", "statValue03");
        FIELDS.put("chest", "statValue10");
        FIELDS.put("head", "statValue11");
        FIELDS.put("waist", "statValue11");
        FIELDS.put("hips", "statValue12");
    }

    @Override
    public List<JSONObject> search(ClubServer.Call call) {
        if (ClubServer.FILES.equals(call.bizType)) {
            List<JSONObject> files = new ArrayList<>();
            for (JSONObject file : call.filter(call.rows())) {
                JSONObject row = new JSONObject(new HashMap<>(file));
                if (!row.getString("dataUrl").contains("?")) {
                    row.put("dataUrl", row.getString("dataUrl") + "?code=" + row.getString("dataCode"));
                }
                files.add(row);
            }
            return files;
        }
        boolean child = call.bizType.endsWith("_child");
        String dataId = call.param("dataId");
        if (child && dataId == null) {
            return Collections.emptyList();
        }
        if (call.bizType.startsWith("crm_hldata_item") && !"latest".equals(call.param("dataClfy"))) {
            return call.filter(call.rows());
        }
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : call.rows(call.bizType.replace("_stat_", "_item_"))) {
            if (dataId == null || dataId.equals(record.getString("dataId"))) {
                records.add(record);
            }
        }
        records.sort(Comparator.comparing(record -> record.getString("statTime")));
        if ("latest".equals(call.param("dataClfy"))) {
            return records.isEmpty() ? records : records.subList(records.size() - 1, records.size());
        }
        List<JSONObject> series = new ArrayList<>();
        for (JSONObject record : records) {
            String value = record.getString(FIELDS.get(call.param("dataClfy")));
            if (value != null && !value.isEmpty()) {
                JSONObject point = new JSONObject();
                point.put("statTime", record.getString("statTime"));
                point.put("statValue", value);
                series.add(point);
            }
        }
        return series;
    }

    @Override
    public void process(ClubServer.Call call, JSONObject item) {
        JSONObject record = call.apply(item);
        if (record != null) {
            record.put("relateCode", record.getString("dataCode"));
        }
    }
}
