/*
 * Holds one ad source's settings as plain fields: several request strings, a response type, cpm
 * and level numbers, and an AnalysisBean tree of field descriptors. That tree offers a JSON form
 * and an XML form, each with one descriptor per ad field name. A JSON descriptor pairs a key with
 * an index, and an XML descriptor names a tag, an index and a parameter name, value and key. Only
 * XmlDescription can turn itself into a JSONObject. Every nested class is an inner class, so each
 * instance belongs to an instance of its enclosing class.
 */
package com.braterix.adlibrary.model;

import com.braterix.adlibrary.util.AdLog;

import org.json.JSONObject;

public class AdConfig {

    /**
     * None of these strings is checked, trimmed or defaulted here, so each getter returns null
     * until its setter has run.
     */
    private String adResource;
    private String adType;
    /**
     * This stays null until setAnalysis is called, so a caller must check it before reaching
     * getJsonAnalysis or getXmlAnalysis through it.
     */
    private AnalysisBean analysis;
    private String contentType;
    /**
     * cpm and level are plain ints set only through their setters, so an AdConfig that never
     * received them reports 0 for both.
     */
    private int cpm;
    private int level;
    private String requestBody;
    private String requestType;
    private String requestUrl;
    private String responseType;

    public String getAdResource() {
        return adResource;
    }

    public String getAdType() {
        return adType;
    }

    public AnalysisBean getAnalysis() {
        return analysis;
    }

    public String getContentType() {
        return contentType;
    }

    public int getCpm() {
        return cpm;
    }

    public int getLevel() {
        return level;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setAdResource(String adResource) {
        this.adResource = adResource;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Stores the reference it is given, so later changes made to that AnalysisBean object show
     * through this AdConfig as well.
     */
    public void setAnalysis(AnalysisBean analysis) {
        this.analysis = analysis;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCpm(int cpm) {
        this.cpm = cpm;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    /**
     * Groups the two alternative descriptor sets, one for JSON and one for XML. Either may be
     * null, and nothing here requires exactly one of them to be set. Because this is a non-static
     * inner class, code outside AdConfig creates it as adConfig.new AnalysisBean(), and each
     * instance keeps a hidden reference to that AdConfig.
     */
    public class AnalysisBean {
        private JsonAnalysisBean jsonAnalysis;
        private XmlAnalysisBean xmlAnalysis;

        public JsonAnalysisBean getJsonAnalysis() {
            return jsonAnalysis;
        }

        public XmlAnalysisBean getXmlAnalysis() {
            return xmlAnalysis;
        }

        public void setJsonAnalysis(JsonAnalysisBean jsonAnalysis) {
            this.jsonAnalysis = jsonAnalysis;
        }

        public void setXmlAnalysis(XmlAnalysisBean xmlAnalysis) {
            this.xmlAnalysis = xmlAnalysis;
        }

        /**
         * Holds one JsonDescription for each of the ten ad field names it shares with
         * XmlAnalysisBean, from adAction to adVideo. A field with no descriptor stays null, and
         * setting one field leaves the other nine untouched. Creating one needs an AnalysisBean,
         * as in analysis.new JsonAnalysisBean().
         */
        public class JsonAnalysisBean {

            private JsonDescription adAction;
            private JsonDescription adBtnText;
            private JsonDescription adComplete;
            private JsonDescription adDesc;
            private JsonDescription adIconImage;
            private JsonDescription adImage;
            private JsonDescription adImpression;
            private JsonDescription adRating;
            private JsonDescription adTitle;
            private JsonDescription adVideo;

            public JsonDescription getAdAction() {
                return adAction;
            }

            public JsonDescription getAdBtnText() {
                return adBtnText;
            }

            public JsonDescription getAdComplete() {
                return adComplete;
            }

            public JsonDescription getAdDesc() {
                return adDesc;
            }

            public JsonDescription getAdIconImage() {
                return adIconImage;
            }

            public JsonDescription getAdImage() {
                return adImage;
            }

            public JsonDescription getAdImpression() {
                return adImpression;
            }

            public JsonDescription getAdRating() {
                return adRating;
            }

            public JsonDescription getAdTitle() {
                return adTitle;
            }

            public JsonDescription getAdVideo() {
                return adVideo;
            }

            public void setAdAction(JsonDescription adAction) {
                this.adAction = adAction;
            }

            public void setAdBtnText(JsonDescription adBtnText) {
                this.adBtnText = adBtnText;
            }

            public void setAdComplete(JsonDescription adComplete) {
                this.adComplete = adComplete;
            }

            public void setAdDesc(JsonDescription adDesc) {
                this.adDesc = adDesc;
            }

            public void setAdIconImage(JsonDescription adIconImage) {
                this.adIconImage = adIconImage;
            }

            public void setAdImage(JsonDescription adImage) {
                this.adImage = adImage;
            }

            public void setAdImpression(JsonDescription adImpression) {
                this.adImpression = adImpression;
            }

            public void setAdRating(JsonDescription adRating) {
                this.adRating = adRating;
            }

            public void setAdTitle(JsonDescription adTitle) {
                this.adTitle = adTitle;
            }

            public void setAdVideo(JsonDescription adVideo) {
                this.adVideo = adVideo;
            }

            /**
             * Locates one value by a key string plus an int index. The index starts at 0 when
             * never set, so an unset index cannot be told apart from an explicit 0. The key starts
             * null.
             */
            public class JsonDescription {

                private int index;
                private String key;

                public int getIndex() {
                    return index;
                }

                public String getKey() {
                    return key;
                }

                public void setIndex(int index) {
                    this.index = index;
                }

                public void setKey(String key) {
                    this.key = key;
                }
            }
        }

        /**
         * The XML counterpart of JsonAnalysisBean, with the same ten field names, each holding an
         * XmlDescription or null. Its descriptors are created through an instance of this class,
         * as in xml.new XmlDescription().
         */
        public class XmlAnalysisBean {
            private XmlDescription adAction;
            private XmlDescription adBtnText;
            private XmlDescription adComplete;
            private XmlDescription adDesc;
            private XmlDescription adIconImage;
            private XmlDescription adImage;
            private XmlDescription adImpression;
            private XmlDescription adRating;
            private XmlDescription adTitle;
            private XmlDescription adVideo;

            public XmlDescription getAdAction() {
                return adAction;
            }

            public XmlDescription getAdBtnText() {
                return adBtnText;
            }

            public XmlDescription getAdComplete() {
                return adComplete;
            }

            public XmlDescription getAdDesc() {
                return adDesc;
            }

            public XmlDescription getAdIconImage() {
                return adIconImage;
            }

            public XmlDescription getAdImage() {
                return adImage;
            }

            public XmlDescription getAdImpression() {
                return adImpression;
            }

            public XmlDescription getAdRating() {
                return adRating;
            }

            public XmlDescription getAdTitle() {
                return adTitle;
            }

            public XmlDescription getAdVideo() {
                return adVideo;
            }

            public void setAdAction(XmlDescription adAction) {
                this.adAction = adAction;
            }

            public void setAdBtnText(XmlDescription adBtnText) {
                this.adBtnText = adBtnText;
            }

            public void setAdComplete(XmlDescription adComplete) {
                this.adComplete = adComplete;
            }

            public void setAdDesc(XmlDescription adDesc) {
                this.adDesc = adDesc;
            }

            public void setAdIconImage(XmlDescription adIconImage) {
                this.adIconImage = adIconImage;
            }

            public void setAdImage(XmlDescription adImage) {
                this.adImage = adImage;
            }

            public void setAdImpression(XmlDescription adImpression) {
                this.adImpression = adImpression;
            }

            public void setAdRating(XmlDescription adRating) {
                this.adRating = adRating;
            }

            public void setAdTitle(XmlDescription adTitle) {
                this.adTitle = adTitle;
            }

            public void setAdVideo(XmlDescription adVideo) {
                this.adVideo = adVideo;
            }

            /**
             * Locates one value by tag name and index, with a parameter name, a parameter value
             * and a parameter key alongside. All four strings start null and the index starts at
             * 0, so a partly filled descriptor is normal.
             */
            public class XmlDescription {

                private int index;
                private String paramKey;
                private String paramName;
                private String paramValue;
                private String tagName;

                public int getIndex() {
                    return index;
                }

                public String getParamKey() {
                    return paramKey;
                }

                public String getParamName() {
                    return paramName;
                }

                public String getParamValue() {
                    return paramValue;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setIndex(int index) {
                    this.index = index;
                }

                public void setParamKey(String paramKey) {
                    this.paramKey = paramKey;
                }

                public void setParamName(String paramName) {
                    this.paramName = paramName;
                }

                public void setParamValue(String paramValue) {
                    this.paramValue = paramValue;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }

                /**
                 * Copies the five fields into a new JSONObject under keys spelled like the fields.
                 * Android's JSONObject.put removes the mapping when the value is null, so a
                 * descriptor holding only tagName "img" and index 2 yields an object with just
                 * those two keys. If a put fails, the error is logged and the object built so far
                 * is still returned, so the result is never null.
                 */
                public JSONObject toJsonObject() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("tagName", tagName);
                        jsonObject.put("index", index);
                        jsonObject.put("paramName", paramName);
                        jsonObject.put("paramValue", paramValue);
                        jsonObject.put("paramKey", paramKey);
                    } catch (Exception e) {
                        AdLog.log("-----1", "e=" + e);
                    }
                    return jsonObject;
                }

                /**
                 * Builds a debug string under the label XmlDescribe. Null strings print as the
                 * word null inside quotes: tagName "img" with index 2 and nothing else set gives
                 * XmlDescribe{tagName='img', index=2, paramName='null', paramValue='null',
                 * paramKey='null'}.
                 */
                @Override
                public String toString() {
                    return "XmlDescribe{" +
                            "tagName='" + tagName + '\'' +
                            ", index=" + index +
                            ", paramName='" + paramName + '\'' +
                            ", paramValue='" + paramValue + '\'' +
                            ", paramKey='" + paramKey + '\'' +
                            '}';
                }
            }
        }
    }
}
