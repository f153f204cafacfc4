package com.braterix.adlibrary.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braterix.adlibrary.model.AdConfig;
import com.braterix.adlibrary.model.AdInfo;
import com.braterix.adlibrary.util.JsonTool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The three formats an ad arrives in, read as the ad centre's config describes them (the config
 * itself read by JsonTool into its inner-class beans).
 */
@RunWith(RobolectricTestRunner.class)
public class AdParsersTest {

    private static AdConfig config(String responseType, String analysis) {
        return JsonTool.toBean("{\"adResource\":\"adnet\",\"requestType\":\"get\",\"responseType\":\"" + responseType
                + "\",\"requestUrl\":\"https://adnet.example/ad?package_name=com.fake.app&x=1\",\"analysis\":" + analysis + "}", AdConfig.class);
    }

    private static File file(String text) throws Exception {
        File file = File.createTempFile("ad_", ".info");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void jsonAdTakesEachFieldByKeyAndIndex() {
        // the ad centre names a key for every field
        StringBuilder locators = new StringBuilder("\"adTitle\":{\"key\":\"title\",\"index\":1},\"adImage\":{\"key\":\"url\",\"index\":5},"
                + "\"adAction\":{\"key\":\"click\"},\"adRating\":{\"key\":\"rating\"},\"adDesc\":{\"key\":\"missing\"}");
        for (String field : new String[]{"adVideo", "adImpression", "adComplete", "adBtnText", "adIconImage"}) {
            locators.append(",\"").append(field).append("\":{\"key\":\"").append(field).append("\"}");
        }
        AdConfig config = config("json", "{\"jsonAnalysis\":{" + locators + "}}");
        String ad = "{\"ads\":[{\"title\":\"first\"},{\"title\": \"second\"}],\"img\":{\"url\":\"https://adnet.example/a.png\"},"
                + "\"click\":\"https:\\/\\/adnet.example\\/c\",\"rating\":\"high\"}";

        AdInfo info = JsonUtil.serviceAdInfoToAdInfo(ad, config);

        assertEquals("second", info.getAdTitle());
        // an index past the last match takes the last one
        assertEquals("https://adnet.example/a.png", info.getAdImage());
        assertEquals("https://adnet.example/c", info.getAdAction());
        assertEquals("", info.getAdDesc());
        assertEquals(0f, info.getAdRating(), 0f);
        assertEquals("adnet", info.getCenterName());
        assertEquals("com.fake.app", info.getFakePackage());
    }

    @Test
    public void xmlAdTakesTextOrAttributeByIndexOrParam() throws Exception {
        AdConfig config = config("xml", "{\"xmlAnalysis\":{\"adTitle\":{\"tagName\":\"title\",\"index\":0},"
                + "\"adImage\":{\"tagName\":\"media\",\"index\":-1,\"paramName\":\"type\",\"paramValue\":\"image\",\"paramKey\":\"src\"},"
                + "\"adRating\":{\"tagName\":\"rating\",\"index\":0},\"adDesc\":{\"tagName\":\"desc\",\"index\":3}}}");
        File ad = file("<ad><title>Gift</title><media type=\"video\" src=\"v.mp4\"/><media type=\"image\" src=\"i.png\"/>"
                + "<rating>4.5</rating><desc>only one</desc></ad>");

        AdInfo info = new XmlUtils(ad).serviceAdInfoToAdInfo(config);

        assertEquals("Gift", info.getAdTitle());
        assertEquals("i.png", info.getAdImage());
        assertEquals(4.5f, info.getAdRating(), 0f);
        assertNull(info.getAdDesc());
        assertNull(new XmlUtils(file("not xml")).serviceAdInfoToAdInfo(config).getAdTitle());
    }

    @Test
    public void htmlAdIsTheSavedPage() throws Exception {
        File page = file("<html><a href=\"https://adnet.example/c\">go</a></html>");

        AdInfo info = HtmlUtil.serviceAdInfoToAdinfo(page, config("html", "{}"));

        assertEquals(page.getAbsolutePath(), info.getAdDesc());
        assertEquals("com.fake.app", info.getFakePackage());
    }
}
