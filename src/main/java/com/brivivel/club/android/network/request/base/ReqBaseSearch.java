/*
 * Base for requests to search.htm. Each subclass supplies the business type and fills the
 * protected filter fields, which the getters turn into parameters. Only keyword can be set from
 * outside. StatisticalTarget lists the health values a statistics search can ask for.
 */
package com.brivivel.club.android.network.request.base;

import android.content.Context;

/**
 * A search: the server picks the records by bizType, narrowed by the filters set (dataClfy,
 * dataId, keyword, startTime/endTime as yyyy-MM-dd) and paged by start (a row offset) and limit.
 */
public abstract class ReqBaseSearch extends BmRequest {
    protected String dataClfy;
    protected String dataId;
    protected String startTime;
    protected String endTime;
    protected String keyword;
    /**
     * Row offset, 0 unless a subclass sets it. To get the third page of 20 rows, set start to 40
     * and limit to 20.
     */
    protected int start;
    protected int limit;

    public ReqBaseSearch(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        return "search.htm";
    }

    public abstract String getBizType();

    public String getDataClfy() {
        return dataClfy;
    }

    public String getDataId() {
        return dataId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getStart() {
        return start;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * The health value a statistics search asks for; its name goes out as dataClfy.
     */
    public enum StatisticalTarget {
        BODY_TEMPERATURE("temperature"),
        BODY_WEIGHT("weight"),
        BODY_HEIGHT("height"),
        HEAD_PERIMETER("head"),
        CHEST_PERIMETER("chest"),
        WAIST_PERIMETER("waist"),
        HIPS_PERIMETER("hips");

        /**
         * Shadows Enum.name(): BODY_WEIGHT.getName() gives "weight", while name() still gives
         * "BODY_WEIGHT".
         */
        private final String name;

        StatisticalTarget(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
