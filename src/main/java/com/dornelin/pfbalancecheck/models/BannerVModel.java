/*
 * Holds one product banner from JSON: product id and name, banner and icon URLs, a default title,
 * an active marker, a default-product flag, a record id, and the time and author of the last
 * change. Each field reads or writes only its own annotated key, with plain getters and setters.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class BannerVModel {
    @SerializedName("Product_Id")
    private String Product_Id;
    @SerializedName("ProductName")
    private String ProductName;
    @SerializedName("BannerURL")
    private String BannerURL;
    /**
     * Keys such as DefualtProductTitle must keep this exact spelling, since Gson matches
     * annotation keys to JSON names letter by letter.
     */
    @SerializedName("DefualtProductTitle")
    private String DefualtProductTitle;
    @SerializedName("DefualtIconURL")
    private String DefualtIconURL;
    /**
     * isActive holds text rather than a boolean, so callers compare its string value; a missing
     * key gives null.
     */
    @SerializedName("isActive")
    private String isActive;
    @SerializedName("DefualtProduct")
    private boolean DefualtProduct;
    /**
     * The key starts with an underscore and must match the JSON name exactly.
     */
    @SerializedName("_id")
    private String _id;

    public String getProduct_Id() { return Product_Id; }
    public void setProduct_Id(String value) { this.Product_Id = value; }

    public String getProductName() { return ProductName; }
    public void setProductName(String value) { this.ProductName = value; }

    public String getBannerURL() { return BannerURL; }
    public void setBannerURL(String value) { this.BannerURL = value; }

    public String getDefualtProductTitle() { return DefualtProductTitle; }
    public void setDefualtProductTitle(String value) { this.DefualtProductTitle = value; }

    public String getDefualtIconURL() { return DefualtIconURL; }
    public void setDefualtIconURL(String value) { this.DefualtIconURL = value; }

    public String getIsActive() { return isActive; }
    public void setIsActive(String value) { this.isActive = value; }

    public boolean isDefualtProduct() { return DefualtProduct; }
    public void setDefualtProduct(boolean value) { this.DefualtProduct = value; }

    public String get_id() { return _id; }
    public void set_id(String value) { this._id = value; }

    /**
     * Gson turns ModifiedOn into a Date with its date adapter; a string in a form that adapter
     * cannot read makes parsing of the whole object fail with JsonSyntaxException.
     */
    @SerializedName("ModifiedOn")
    private Date ModifiedOn;
    public Date getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(Date value) { this.ModifiedOn = value; }

    @SerializedName("ModifiedBy")
    private String ModifiedBy;
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String value) { this.ModifiedBy = value; }


}
