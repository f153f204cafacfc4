/*
 * Fills an AdInfo from a raw JSON string by pattern matching rather than by parsing the whole
 * document. For each field the config gives a key and an index; getStringFromJson collects every
 * `"key": "value"` pair with that key anywhere in the text, picks one by index and parses only
 * that fragment. Fields that are not found come back as empty strings, and a missing or
 * non-numeric rating becomes 0.
 */
package com.braterix.adlibrary.parser;

import com.braterix.adlibrary.model.AdConfig;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.util.ParamsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static String getStrByJsonDescribe(String root, AdConfig.AnalysisBean.JsonAnalysisBean.JsonDescription jsonDescribe) {
        return getStringFromJson(root, jsonDescribe.getKey(), jsonDescribe.getIndex());
    }

    private static String getStringFromJson(String root, String key, int index) {
        // The value must be quoted, and the lazy `.+?` ends it at the next quote, so non-string
        // values such as numbers or booleans are not matched.
        String jsonPatten = String.format("\"%s\": ?\".+?\"", key);
        Pattern pattern = Pattern.compile(jsonPatten);
        Matcher matcher = pattern.matcher(root);
        List<String> totalList = new ArrayList<>();
        while (matcher.find()) {
            totalList.add(matcher.group());
        }
        if (totalList.size() > 0) {
            int indexValid;
            // An index past the end is clamped to the last match, e.g. 2 matches and index 5 gives
            // indexValid 1.
            if (totalList.size() < index + 1) {
                indexValid = totalList.size() - 1;
            } else {
                indexValid = index;
            }
            try {
                // Wrapping the single matched pair in braces makes it a one-key object, so
                // getString returns the value with JSON escapes resolved.
                JSONObject jsonObject = new JSONObject("{" + totalList.get(indexValid) + "}");
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when nothing matched or the fragment failed to parse.
        return "";
    }


    /**
     * @param root     从服务获取到的json数据的字符串.
     * @param adConfig 服务下来的配置信息.
     * @return 根据这个json的配置生成的AdInfo.
     */
    public static AdInfo serviceAdInfoToAdInfo(String root, AdConfig adConfig) {
        AdInfo adInfo = new AdInfo();
        AdConfig.AnalysisBean.JsonAnalysisBean jsonAnalysis = adConfig.getAnalysis().getJsonAnalysis();

        //按顺序设置字段.
        adInfo.setAdTitle(getStrByJsonDescribe(root, jsonAnalysis.getAdTitle()));
        adInfo.setAdImage(getStrByJsonDescribe(root, jsonAnalysis.getAdImage()));
        adInfo.setAdVideo(getStrByJsonDescribe(root, jsonAnalysis.getAdVideo()));
        adInfo.setAdAction(getStrByJsonDescribe(root, jsonAnalysis.getAdAction()));
        adInfo.setAdTrackerImpression(getStrByJsonDescribe(root, jsonAnalysis.getAdImpression()));
        adInfo.setAdTrackerComplete(getStrByJsonDescribe(root, jsonAnalysis.getAdComplete()));
        adInfo.setCenterName(adConfig.getAdResource());
        // The package name comes from the parameters of the config's request URL, not from the
        // JSON.
        adInfo.setFakePackage(ParamsUtil.findPackageNameInParam(adConfig.getRequestUrl()));
        adInfo.setLevel(adConfig.getLevel());

        adInfo.setAdDesc(getStrByJsonDescribe(root, jsonAnalysis.getAdDesc()));
        adInfo.setAdBtnText(getStrByJsonDescribe(root, jsonAnalysis.getAdBtnText()));
        String rating = getStrByJsonDescribe(root, jsonAnalysis.getAdRating());
        // Falls back to 0 when the rating is empty or not a number; "4.5" gives 4.5f.
        float f = 0;
        try {
            f = Float.parseFloat(rating);
        } catch (Exception e) {

        }
        adInfo.setAdRating(f);
        adInfo.setAdIconImage(getStrByJsonDescribe(root, jsonAnalysis.getAdIconImage()));
        return adInfo;
    }

}
