/*
 * Holds a page name, a language and a language country code. PfFlutterChannelUtil serializes them
 * with Gson under their SerializedName keys into the JSON string sent to the pfModule Dart code.
 */
package app.bridge;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageLanguage implements Serializable {

    @SerializedName("pageName")
    String pageName;
    @SerializedName("lang")
    String lang;
    @SerializedName("langCountryCode")
    String langCountryCode;

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLangCountryCode(String langCountryCode) {
        this.langCountryCode = langCountryCode;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

}
