/*
 * Describes one scheme in full as parsed by Gson from a JSON object whose keys match the
 * annotations. The outer object holds flat scheme data plus a list of SchemeCompetition entries
 * and a list of SectorHoldings, and each SectorHoldings holds its own list of SectorStocks, giving
 * a three-level tree. There is no logic beyond accessors: values are read through getters or the
 * public fields, and only the id and the competition list have setters on the outer class.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MFSchemeDetailModel {

    /**
     * Values such as returns, NAV and AUM are kept as Strings exactly as received, so any numeric
     * use needs parsing first; a String key absent from the JSON stays null.
     */
    @SerializedName("AMCName")
    public String AMCName;
    /**
     * AddPurchaseAmount is a primitive double, so Gson leaves it at 0.0 when the key is absent or
     * null, and that can't be told apart from a real zero.
     */
    @SerializedName("AddPurchaseAmount")
    public double AddPurchaseAmount;
    /**
     * The seven CatAvgReturn fields and the seven FundReturn fields share the period suffixes 1m,
     * 3m, 6m, 1y, 2y, 3y and 5y, so the two fields for one period are matched by suffix.
     */
    @SerializedName("CatAvgReturn1m")
    public String CatAvgReturn1m;
    @SerializedName("CatAvgReturn1y")
    public String CatAvgReturn1y;
    @SerializedName("CatAvgReturn2y")
    public String CatAvgReturn2y;
    @SerializedName("CatAvgReturn3m")
    public String CatAvgReturn3m;
    @SerializedName("CatAvgReturn3y")
    public String CatAvgReturn3y;
    @SerializedName("CatAvgReturn5y")
    public String CatAvgReturn5y;
    @SerializedName("CatAvgReturn6m")
    public String CatAvgReturn6m;
    @SerializedName("Category")
    public String Category;
    @SerializedName("CrisilRating")
    public String CrisilRating;
    @SerializedName("FundReturn1m")
    public String FundReturn1m;
    @SerializedName("FundReturn1y")
    public String FundReturn1y;
    @SerializedName("FundReturn2y")
    public String FundReturn2y;
    @SerializedName("FundReturn3m")
    public String FundReturn3m;
    @SerializedName("FundReturn3y")
    public String FundReturn3y;
    @SerializedName("FundReturn5y")
    public String FundReturn5y;
    @SerializedName("FundReturn6m")
    public String FundReturn6m;
    /**
     * Only the 2y, 3y and 5y periods carry a GetAbsoluteFundReturn value.
     */
    @SerializedName("GetAbsoluteFundReturn2y")
    public String GetAbsoluteFundReturn2y;
    @SerializedName("GetAbsoluteFundReturn3y")
    public String GetAbsoluteFundReturn3y;
    @SerializedName("GetAbsoluteFundReturn5y")
    public String GetAbsoluteFundReturn5y;
    @SerializedName("Id")
    public String Id;
    /**
     * This limit pair, like the SIP pair and the two suggested amounts below, follows the same
     * 0.0-when-absent rule as AddPurchaseAmount.
     */
    @SerializedName("MaximumAmount")
    public double MaximumAmount;
    @SerializedName("MinimumAmount")
    public double MinimumAmount;
    /**
     * NAV and NAVDate arrive as separate Strings; nothing here parses the date or checks its
     * format.
     */
    @SerializedName("NAV")
    public String NAV;
    @SerializedName("NAVDate")
    public String NAVDate;
    /**
     * SIPDate is kept as one raw String with no parsing or validation here.
     */
    @SerializedName("SIPDate")
    public String SIPDate;
    @SerializedName("SIPMaximumAmount")
    public double SIPMaximumAmount;
    @SerializedName("SIPMinimumAmount")
    public double SIPMinimumAmount;
    @SerializedName("SchemeAUM")
    public String SchemeAUM;
    @SerializedName("SchemeBenchmark")
    public String SchemeBenchmark;
    /**
     * Both lists stay null, not empty, when their key is missing, so code iterating them must
     * check for null first.
     */
    @SerializedName("SchemeCompetition")
    public List<SchemeCompetition> SchemeCompetition;
    @SerializedName("SchemeExitLoad")
    public String SchemeExitLoad;
    @SerializedName("SchemeFullName")
    public String SchemeFullName;
    @SerializedName("SchemeFundManager")
    public String SchemeFundManager;
    @SerializedName("SchemeFundType")
    public String SchemeFundType;
    @SerializedName("SchemeLaunchDate")
    public String SchemeLaunchDate;
    @SerializedName("SchemeOption")
    public String SchemeOption;
    @SerializedName("SchemeRiskText")
    public String SchemeRiskText;
    @SerializedName("SchemeShortName")
    public String SchemeShortName;
    @SerializedName("SectorHoldings")
    public List<SectorHoldings> SectorHoldings;
    @SerializedName("SuggestedAmount")
    public double SuggestedAmount;
    @SerializedName("SuggestedSIPAmount")
    public double SuggestedSIPAmount;
    /**
     * These flags keep the lowercase JSON keys isLumpsum and isSIP and default to false when
     * absent.
     */
    @SerializedName("isLumpsum")
    public boolean isLumpsum;
    @SerializedName("isSIP")
    public boolean isSIP;

    /**
     * The getters return field values directly, so a returned list is the same object the model
     * holds and changes made through it show up in the model.
     */
    public String getAMCName() {
        return AMCName;
    }

    public double getAddPurchaseAmount() {
        return AddPurchaseAmount;
    }

    public String getCatAvgReturn1m() {
        return CatAvgReturn1m;
    }

    public String getCatAvgReturn1y() {
        return CatAvgReturn1y;
    }

    public String getCatAvgReturn2y() {
        return CatAvgReturn2y;
    }

    public String getCatAvgReturn3m() {
        return CatAvgReturn3m;
    }

    public String getCatAvgReturn3y() {
        return CatAvgReturn3y;
    }

    public String getCatAvgReturn5y() {
        return CatAvgReturn5y;
    }

    public String getCatAvgReturn6m() {
        return CatAvgReturn6m;
    }

    public String getCategory() {
        return Category;
    }

    public String getCrisilRating() {
        return CrisilRating;
    }

    public String getFundReturn1m() {
        return FundReturn1m;
    }

    public String getFundReturn1y() {
        return FundReturn1y;
    }

    public String getFundReturn2y() {
        return FundReturn2y;
    }

    public String getFundReturn3m() {
        return FundReturn3m;
    }

    public String getFundReturn3y() {
        return FundReturn3y;
    }

    public String getFundReturn5y() {
        return FundReturn5y;
    }

    public String getFundReturn6m() {
        return FundReturn6m;
    }

    /**
     * The doubled Get in these names comes from prefixing get to the field names
     * GetAbsoluteFundReturn2y, 3y and 5y.
     */
    public String getGetAbsoluteFundReturn2y() {
        return GetAbsoluteFundReturn2y;
    }

    public String getGetAbsoluteFundReturn3y() {
        return GetAbsoluteFundReturn3y;
    }

    public String getGetAbsoluteFundReturn5y() {
        return GetAbsoluteFundReturn5y;
    }

    public String getId() {
        return Id;
    }

    public double getMaximumAmount() {
        return MaximumAmount;
    }

    public double getMinimumAmount() {
        return MinimumAmount;
    }

    public String getNAV() {
        return NAV;
    }

    public String getNAVDate() {
        return NAVDate;
    }

    public String getSIPDate() {
        return SIPDate;
    }

    public double getSIPMaximumAmount() {
        return SIPMaximumAmount;
    }

    public double getSIPMinimumAmount() {
        return SIPMinimumAmount;
    }

    public String getSchemeAUM() {
        return SchemeAUM;
    }

    public String getSchemeBenchmark() {
        return SchemeBenchmark;
    }

    public List<SchemeCompetition> getSchemeCompetition() {
        return SchemeCompetition;
    }

    public String getSchemeExitLoad() {
        return SchemeExitLoad;
    }

    public String getSchemeFullName() {
        return SchemeFullName;
    }

    public String getSchemeFundManager() {
        return SchemeFundManager;
    }

    public String getSchemeFundType() {
        return SchemeFundType;
    }

    public String getSchemeLaunchDate() {
        return SchemeLaunchDate;
    }

    public String getSchemeOption() {
        return SchemeOption;
    }

    public String getSchemeRiskText() {
        return SchemeRiskText;
    }

    public String getSchemeShortName() {
        return SchemeShortName;
    }

    /**
     * Returns the sector list, or null when the key was absent; each element's getSectorStocks
     * gives the next level down.
     */
    public List<com.ralvivo.mf.models.MFSchemeDetailModel.SectorHoldings> getSectorHoldings() {
        return SectorHoldings;
    }

    public double getSuggestedAmount() {
        return SuggestedAmount;
    }

    public double getSuggestedSIPAmount() {
        return SuggestedSIPAmount;
    }

    /**
     * The method shares its name with the isLumpsum field, which Java allows because fields and
     * methods live in separate namespaces.
     */
    public boolean isLumpsum() {
        return isLumpsum;
    }

    public boolean isSIP() {
        return isSIP;
    }

    /**
     * setId and setSchemeCompetition are the only outer setters; every other field can still be
     * changed by direct assignment, since all fields are public.
     */
    public void setId(String id) {
        Id = id;
    }

    /**
     * Stores the passed reference rather than copying its contents, so later changes to that list
     * are seen through this model.
     */
    public void setSchemeCompetition(List<com.ralvivo.mf.models.MFSchemeDetailModel.SchemeCompetition> schemeCompetition) {
        SchemeCompetition = schemeCompetition;
    }

    /**
     * One sector entry with its name, percentage and value as Strings plus the stocks under it;
     * being static, each nested class needs no enclosing MFSchemeDetailModel instance, so Gson can
     * create list elements on their own.
     */
    public static class SectorHoldings {
        @SerializedName("SectorAllocPercentage")
        public String SectorAllocPercentage;
        @SerializedName("SectorName")
        public String SectorName;
        /**
         * The element type is the SectorStocks nested class, written by its fully qualified name;
         * the list stays null when the JSON omits it.
         */
        @SerializedName("SectorStocks")
        public List<com.ralvivo.mf.models.MFSchemeDetailModel.SectorStocks> SectorStocks;
        @SerializedName("SectorValue")
        public String SectorValue;

        public String getSectorAllocPercentage() {
            return SectorAllocPercentage;
        }

        public String getSectorName() {
            return SectorName;
        }

        public List<com.ralvivo.mf.models.MFSchemeDetailModel.SectorStocks> getSectorStocks() {
            return SectorStocks;
        }

        public String getSectorValue() {
            return SectorValue;
        }

        public void setSectorAllocPercentage(String sectorAllocPercentage) {
            SectorAllocPercentage = sectorAllocPercentage;
        }

        public void setSectorName(String sectorName) {
            SectorName = sectorName;
        }

        public void setSectorStocks(List<com.ralvivo.mf.models.MFSchemeDetailModel.SectorStocks> sectorStocks) {
            SectorStocks = sectorStocks;
        }

        public void setSectorValue(String sectorValue) {
            SectorValue = sectorValue;
        }
    }

    /**
     * One row of the competition list: name, short code, asset size, rank and returns for 3m, 6m,
     * 1y, 3y and 5y, all Strings, with no 1m or 2y return unlike the outer class.
     */
    public static class SchemeCompetition {
        @SerializedName("AssetSize")
        public String AssetSize;
        @SerializedName("CrisilRank")
        public String CrisilRank;
        @SerializedName("Return1y")
        public String Return1y;
        @SerializedName("Return3m")
        public String Return3m;
        @SerializedName("Return3y")
        public String Return3y;
        @SerializedName("Return5y")
        public String Return5y;
        @SerializedName("Return6m")
        public String Return6m;
        @SerializedName("SchemeName")
        public String SchemeName;
        /**
         * The annotation must match the key Shortcode exactly, lowercase c included, because Gson
         * matches keys case-sensitively.
         */
        @SerializedName("Shortcode")
        public String Shortcode;

        public String getAssetSize() {
            return AssetSize;
        }

        public String getCrisilRank() {
            return CrisilRank;
        }

        public String getReturn1y() {
            return Return1y;
        }

        public String getReturn3m() {
            return Return3m;
        }

        public String getReturn3y() {
            return Return3y;
        }

        public String getReturn5y() {
            return Return5y;
        }

        public String getReturn6m() {
            return Return6m;
        }

        public String getSchemeName() {
            return SchemeName;
        }

        public String getShortcode() {
            return Shortcode;
        }

        public void setAssetSize(String assetSize) {
            AssetSize = assetSize;
        }

        public void setCrisilRank(String crisilRank) {
            CrisilRank = crisilRank;
        }

        public void setReturn1y(String return1y) {
            Return1y = return1y;
        }

        public void setReturn3m(String return3m) {
            Return3m = return3m;
        }

        public void setReturn3y(String return3y) {
            Return3y = return3y;
        }

        public void setReturn5y(String return5y) {
            Return5y = return5y;
        }

        public void setReturn6m(String return6m) {
            Return6m = return6m;
        }

        public void setSchemeName(String schemeName) {
            SchemeName = schemeName;
        }

        public void setShortcode(String shortcode) {
            Shortcode = shortcode;
        }
    }

    /**
     * Lowest level of the tree: one stock inside a SectorHoldings entry, with allocation
     * percentage, name, quantity and value.
     */
    public static class SectorStocks {
        @SerializedName("StockAllocPercentage")
        public String StockAllocPercentage;
        @SerializedName("StockName")
        public String StockName;
        /**
         * StockQty is a String like the other three fields, so quantity arithmetic needs parsing,
         * and a missing key leaves it null.
         */
        @SerializedName("StockQty")
        public String StockQty;
        @SerializedName("StockValue")
        public String StockValue;

        public String getStockAllocPercentage() {
            return StockAllocPercentage;
        }

        public String getStockName() {
            return StockName;
        }

        public String getStockQty() {
            return StockQty;
        }

        public String getStockValue() {
            return StockValue;
        }

        public void setStockAllocPercentage(String stockAllocPercentage) {
            StockAllocPercentage = stockAllocPercentage;
        }

        public void setStockName(String stockName) {
            StockName = stockName;
        }

        public void setStockQty(String stockQty) {
            StockQty = stockQty;
        }

        public void setStockValue(String stockValue) {
            StockValue = stockValue;
        }
    }
}
