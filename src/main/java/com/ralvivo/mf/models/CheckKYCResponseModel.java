/*
 * Holds the KYC-status reply that Gson builds from JSON: top-level message, button text and two
 * flags, plus a nested VideoKYCData record that itself nests KYCData, POA and Pan objects. Gson
 * picks each field's JSON key from its @SerializedName and fills the fields directly. Getters and
 * setters therefore play no part in parsing; they only let callers read the tree or change some
 * top-level values after it is built. The nested types are static, so Gson can create them without
 * an enclosing instance.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class CheckKYCResponseModel {

    /**
     * Gson matches keys case-sensitively, so the reply must use "Action", "ButtonText" and the
     * other keys with exactly the capitals shown, or the field stays null.
     */
    @SerializedName("Action")
    public String Action;
    @SerializedName("ButtonText")
    public String ButtonText;
    @SerializedName("Id")
    public String Id;
    @SerializedName("Message")
    public String Message;
    @SerializedName("Name")
    public String Name;
    @SerializedName("VideoKYCData")
    public VideoKYCData videoKYCData;
    /**
     * Primitive booleans stay false when the key is missing or its JSON value is null, so callers
     * cannot tell an absent flag from an explicit false.
     */
    @SerializedName("isByPassProfile")
    public boolean isByPassProfile;
    @SerializedName("isKYCApplicationDone")
    public boolean isKYCApplicationDone;

    public String getAction() {
        return Action;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public String getId() {
        return Id;
    }

    public String getMessage() {
        return Message;
    }

    public String getName() {
        return Name;
    }

    public VideoKYCData getVideoKYCData() {
        return videoKYCData;
    }

    /**
     * Shares its name with the field it returns; Java keeps method and field names apart, and Gson
     * never calls this method.
     */
    public boolean isByPassProfile() {
        return isByPassProfile;
    }

    public boolean isKYCApplicationDone() {
        return isKYCApplicationDone;
    }

    /**
     * Only some fields have setters; Action, videoKYCData and the bypass flag can change after
     * parsing only by assigning the public field directly.
     */
    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setKYCApplicationDone(boolean KYCApplicationDone) {
        isKYCApplicationDone = KYCApplicationDone;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Video-KYC record read from the "VideoKYCData" key; the whole object is null when the reply
     * omits that key, so check getVideoKYCData() before reading anything below.
     */
    public static class VideoKYCData {

        @SerializedName("ChannelId")
        public String ChannelId;
        @SerializedName("CreatedOn")
        public String CreatedOn;
        @SerializedName("Email")
        public String Email;
        @SerializedName("Id")
        public String Id;
        @SerializedName("KYCData")
        public KYCData KYCData;
        @SerializedName("MerchantId")
        public String MerchantId;
        @SerializedName("Name")
        public String Name;
        @SerializedName("OnBoardingId")
        public String OnBoardingId;
        /**
         * "PAN" (a string) and "Pan" (an object) are separate keys because matching is
         * case-sensitive. The fields KYCData, POA and Pan share their names with their types,
         * which Java allows because type and variable names are kept apart, so getPan() still
         * returns the Pan type.
         */
        @SerializedName("PAN")
        public String PAN;
        @SerializedName("POA")
        public POA POA;
        @SerializedName("Pan")
        public Pan Pan;
        @SerializedName("Password")
        public String Password;
        @SerializedName("PhoneNo")
        public String PhoneNo;
        @SerializedName("Username")
        public String Username;
        /**
         * Read through getIsComplete(); like the other primitive flags it is false when the key is
         * absent.
         */
        @SerializedName("isComplete")
        public boolean isComplete;

        public String getChannelId() {
            return ChannelId;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getEmail() {
            return Email;
        }

        public String getId() {
            return Id;
        }

        public boolean getIsComplete() {
            return isComplete;
        }

        public KYCData getKYCData() {
            return KYCData;
        }

        public String getMerchantId() {
            return MerchantId;
        }

        public String getName() {
            return Name;
        }

        public String getOnBoardingId() {
            return OnBoardingId;
        }

        public String getPAN() {
            return PAN;
        }

        public POA getPOA() {
            return POA;
        }

        public Pan getPan() {
            return Pan;
        }

        public String getPassword() {
            return Password;
        }

        public String getPhoneNo() {
            return PhoneNo;
        }

        public String getUsername() {
            return Username;
        }

        /**
         * Two name strings nested under the "Pan" key; either is null if its key is absent.
         */
        public static class Pan {

            @SerializedName("FatherName")
            public String FatherName;
            @SerializedName("Name")
            public String Name;

            public String getFatherName() {
                return FatherName;
            }

            public String getName() {
                return Name;
            }
        }

        /**
         * Every value here, dates and pincode included, arrives as a string with no parsing or
         * format check, so callers must convert DOB, IssueDate and ExpiryDate themselves.
         */
        public static class POA {

            @SerializedName("Address")
            public String Address;
            @SerializedName("DOB")
            public String DOB;
            @SerializedName("ExpiryDate")
            public String ExpiryDate;
            @SerializedName("Gender")
            public String Gender;
            @SerializedName("IssueDate")
            public String IssueDate;
            @SerializedName("Name")
            public String Name;
            @SerializedName("Number")
            public String Number;
            @SerializedName("Pincode")
            public String Pincode;
            @SerializedName("Type")
            public String Type;
            @SerializedName("UId")
            public String UId;

            public String getAddress() {
                return Address;
            }

            public String getDOB() {
                return DOB;
            }

            public String getExpiryDate() {
                return ExpiryDate;
            }

            public String getGender() {
                return Gender;
            }

            public String getIssueDate() {
                return IssueDate;
            }

            public String getName() {
                return Name;
            }

            public String getNumber() {
                return Number;
            }

            public String getPincode() {
                return Pincode;
            }

            public String getType() {
                return Type;
            }

            public String getUId() {
                return UId;
            }
        }

        /**
         * Unlike the enclosing types, these keys start in lowercase ("emailId", "fatherName", and
         * so on), so a reply using capitalised keys would leave every field here null.
         */
        public static class KYCData {
            @SerializedName("emailId")
            public String emailId;
            @SerializedName("fatherName")
            public String fatherName;
            @SerializedName("fatherTitle")
            public String fatherTitle;
            @SerializedName("gender")
            public String gender;
            @SerializedName("maritalStatus")
            public String maritalStatus;
            @SerializedName("mobileNumber")
            public String mobileNumber;
            @SerializedName("motherName")
            public String motherName;
            @SerializedName("motherTitle")
            public String motherTitle;
            @SerializedName("nomineeRelationShip")
            public String nomineeRelationShip;
            @SerializedName("occupationDescription")
            public String occupationDescription;
            @SerializedName("permanentAddressType")
            public String permanentAddressType;

            public String getEmailId() {
                return emailId;
            }

            public String getFatherName() {
                return fatherName;
            }

            public String getFatherTitle() {
                return fatherTitle;
            }

            public String getGender() {
                return gender;
            }

            public String getMaritalStatus() {
                return maritalStatus;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public String getMotherName() {
                return motherName;
            }

            public String getMotherTitle() {
                return motherTitle;
            }

            public String getNomineeRelationShip() {
                return nomineeRelationShip;
            }

            public String getOccupationDescription() {
                return occupationDescription;
            }

            public String getPermanentAddressType() {
                return permanentAddressType;
            }
        }
    }
}
