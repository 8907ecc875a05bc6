/*
 * Holds HealthData rows and offers a static lookup that turns the server's status codes into the
 * Chinese text shown to users. The map is filled once in the static initializer and only read
 * after that.
 */
package com.brivivel.club.android.network.response;

import com.brivivel.club.android.network.response.base.BaseResponse;
import com.brivivel.club.android.network.response.innerentity.HealthData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RespSearchHealthData extends BaseResponse {

    /**
     * 服务器的状态代码与显示文字
     */
    private static final Map<String, String> CODE_TEXTS = new HashMap<>();

    static {
        CODE_TEXTS.put("normal", "正常");
        CODE_TEXTS.put("abnormal", "异常");
        CODE_TEXTS.put("good", "良好");
        CODE_TEXTS.put("bad", "较差");
        CODE_TEXTS.put("have", "有");
        CODE_TEXTS.put("none", "无");
        CODE_TEXTS.put("breast", "母乳");
        CODE_TEXTS.put("formula", "奶粉");
        CODE_TEXTS.put("mixed", "混合喂养");
    }

    private List<HealthData> resultList;

    public List<HealthData> getResultList() {
        return resultList;
    }

    public void setResultList(List<HealthData> resultList) {
        this.resultList = resultList;
    }

    /**
     * 将状态代码（normal、good、have 等）转为显示文字；其他值（如次数）原样返回。
     */
    public static String transformString(String code) {
        // For example, "good" returns "良好", while a count such as "3" is not a key and comes back
        // as "3". null is not a key either, so it returns null.
        return CODE_TEXTS.containsKey(code) ? CODE_TEXTS.get(code) : code;
    }
}
