package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

/**
 * Unlike MFSchemeListModel and MFQuickCategoryModel, this class and its nested types do not
 * implement Serializable, so an instance cannot go through Java serialization as is. Only Id and
 * SchemeCompetition have setters; every other field is public and is written directly.
 */
public class MFSchemeDetailModel {

    @c_2("AMCName")
    public String AMCName;
    /**
     * Amounts are primitive doubles. A value never assigned reads as 0.0, so a zero here cannot be
     * told apart from an absent one.
     */
    @c_2("AddPurchaseAmount")
    public double AddPurchaseAmount;
    /**
     * Category averages cover the same seven periods as the FundReturn fields below (1m, 3m, 6m,
     * 1y, 2y, 3y, 5y), so each can sit beside its fund figure. They are Strings, so the caller
     * must parse them before any arithmetic or comparison.
     */
    @c_2("CatAvgReturn1m")
    public String CatAvgReturn1m;
    @c_2("CatAvgReturn1y")
    public String CatAvgReturn1y;
    @c_2("CatAvgReturn2y")
    public String CatAvgReturn2y;
    @c_2("CatAvgReturn3m")
    public String CatAvgReturn3m;
    @c_2("CatAvgReturn3y")
    public String CatAvgReturn3y;
    @c_2("CatAvgReturn5y")
    public String CatAvgReturn5y;
    @c_2("CatAvgReturn6m")
    public String CatAvgReturn6m;
    @c_2("Category")
    public String Category;
    @c_2("CrisilRating")
    public String CrisilRating;
    @c_2("FundReturn1m")
    public String FundReturn1m;
    @c_2("FundReturn1y")
    public String FundReturn1y;
    @c_2("FundReturn2y")
    public String FundReturn2y;
    @c_2("FundReturn3m")
    public String FundReturn3m;
    @c_2("FundReturn3y")
    public String FundReturn3y;
    @c_2("FundReturn5y")
    public String FundReturn5y;
    @c_2("FundReturn6m")
    public String FundReturn6m;
    /**
     * Absolute returns exist only for 2y, 3y and 5y, with no counterpart for the shorter periods.
     */
    @c_2("GetAbsoluteFundReturn2y")
    public String GetAbsoluteFundReturn2y;
    @c_2("GetAbsoluteFundReturn3y")
    public String GetAbsoluteFundReturn3y;
    @c_2("GetAbsoluteFundReturn5y")
    public String GetAbsoluteFundReturn5y;
    @c_2("Id")
    public String Id;
    @c_2("MaximumAmount")
    public double MaximumAmount;
    @c_2("MinimumAmount")
    public double MinimumAmount;
    /**
     * NAV and NAVDate are kept as text, and nothing here parses or checks their format.
     */
    @c_2("NAV")
    public String NAV;
    @c_2("NAVDate")
    public String NAVDate;
    @c_2("SIPDate")
    public String SIPDate;
    @c_2("SIPMaximumAmount")
    public double SIPMaximumAmount;
    @c_2("SIPMinimumAmount")
    public double SIPMinimumAmount;
    @c_2("SchemeAUM")
    public String SchemeAUM;
    @c_2("SchemeBenchmark")
    public String SchemeBenchmark;
    /**
     * The lists nest: each SectorHoldings entry carries its own SectorStocks list. Either list is
     * null until assigned.
     */
    @c_2("SchemeCompetition")
    public List<SchemeCompetition> SchemeCompetition;
    @c_2("SchemeExitLoad")
    public String SchemeExitLoad;
    @c_2("SchemeFullName")
    public String SchemeFullName;
    @c_2("SchemeFundManager")
    public String SchemeFundManager;
    @c_2("SchemeFundType")
    public String SchemeFundType;
    @c_2("SchemeLaunchDate")
    public String SchemeLaunchDate;
    @c_2("SchemeOption")
    public String SchemeOption;
    @c_2("SchemeRiskText")
    public String SchemeRiskText;
    @c_2("SchemeShortName")
    public String SchemeShortName;
    @c_2("SectorHoldings")
    public List<SectorHoldings> SectorHoldings;
    @c_2("SuggestedAmount")
    public double SuggestedAmount;
    @c_2("SuggestedSIPAmount")
    public double SuggestedSIPAmount;
    /**
     * These booleans share their names with the isLumpsum() and isSIP() methods. Java keeps fields
     * and methods apart, so both compile. Unassigned, each reads false.
     */
    @c_2("isLumpsum")
    public boolean isLumpsum;
    @c_2("isSIP")
    public boolean isSIP;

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

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this model.
     */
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

    public List<com.ralvivo.mf.models.MFSchemeDetailModel.SectorHoldings> getSectorHoldings() {
        return SectorHoldings;
    }

    public double getSuggestedAmount() {
        return SuggestedAmount;
    }

    public double getSuggestedSIPAmount() {
        return SuggestedSIPAmount;
    }

    public boolean isLumpsum() {
        return isLumpsum;
    }

    public boolean isSIP() {
        return isSIP;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Stores the given list without copying, so later changes by the caller are visible here.
     */
    public void setSchemeCompetition(List<com.ralvivo.mf.models.MFSchemeDetailModel.SchemeCompetition> schemeCompetition) {
        SchemeCompetition = schemeCompetition;
    }

    /**
     * Static nested types hold no reference to an outer MFSchemeDetailModel and can be built on
     * their own.
     */
    public static class SectorHoldings {
        @c_2("SectorAllocPercentage")
        public String SectorAllocPercentage;
        @c_2("SectorName")
        public String SectorName;
        @c_2("SectorStocks")
        public List<com.ralvivo.mf.models.MFSchemeDetailModel.SectorStocks> SectorStocks;
        @c_2("SectorValue")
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
     * Competitor returns cover only 3m, 6m, 1y, 3y and 5y, fewer periods than the scheme's own
     * FundReturn fields.
     */
    public static class SchemeCompetition {
        @c_2("AssetSize")
        public String AssetSize;
        @c_2("CrisilRank")
        public String CrisilRank;
        @c_2("Return1y")
        public String Return1y;
        @c_2("Return3m")
        public String Return3m;
        @c_2("Return3y")
        public String Return3y;
        @c_2("Return5y")
        public String Return5y;
        @c_2("Return6m")
        public String Return6m;
        @c_2("SchemeName")
        public String SchemeName;
        @c_2("Shortcode")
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
     * Quantity, value and allocation are Strings, so summing or sorting across stocks needs each
     * one parsed first.
     */
    public static class SectorStocks {
        @c_2("StockAllocPercentage")
        public String StockAllocPercentage;
        @c_2("StockName")
        public String StockName;
        @c_2("StockQty")
        public String StockQty;
        @c_2("StockValue")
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
