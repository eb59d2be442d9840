package com.dornelin.pfbalancecheck.models;

import java.util.Date;

import rb.c_2;

/**
 * The misspelt Defualt names match their annotation keys, so correcting the spelling also means
 * changing the keys.
 */
public class BannerVModel {
    @c_2("Product_Id")
    private String Product_Id;
    @c_2("ProductName")
    private String ProductName;
    @c_2("BannerURL")
    private String BannerURL;
    @c_2("DefualtProductTitle")
    private String DefualtProductTitle;
    @c_2("DefualtIconURL")
    private String DefualtIconURL;
    /**
     * isActive is a String rather than a boolean, so compare its text instead of testing it as a
     * flag.
     */
    @c_2("isActive")
    private String isActive;
    @c_2("DefualtProduct")
    private boolean DefualtProduct;
    /**
     * _id and Product_Id are separate identifiers held in separate fields.
     */
    @c_2("_id")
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
     * ModifiedOn is a mutable java.util.Date, and the getter returns the stored instance, so
     * changing that object changes this model.
     */
    @c_2("ModifiedOn")
    private Date ModifiedOn;
    public Date getModifiedOn() { return ModifiedOn; }
    public void setModifiedOn(Date value) { this.ModifiedOn = value; }

    @c_2("ModifiedBy")
    private String ModifiedBy;
    public String getModifiedBy() { return ModifiedBy; }
    public void setModifiedBy(String value) { this.ModifiedBy = value; }


}
