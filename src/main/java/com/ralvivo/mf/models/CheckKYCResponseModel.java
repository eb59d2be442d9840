package com.ralvivo.mf.models;

import c.c.d.u.c_2;

/**
 * Result of a KYC check. Every field has a getter, but only ButtonText, Id, Message, Name and
 * isKYCApplicationDone have setters; the rest change only through the public fields.
 */
public class CheckKYCResponseModel {

    @c_2("Action")
    public String Action;
    @c_2("ButtonText")
    public String ButtonText;
    @c_2("Id")
    public String Id;
    @c_2("Message")
    public String Message;
    @c_2("Name")
    public String Name;
    /**
     * videoKYCData is a reference that may be null, so check it before reaching into the KYCData,
     * POA or Pan objects below it.
     */
    @c_2("VideoKYCData")
    public VideoKYCData videoKYCData;
    /**
     * Both flags are primitive booleans. They read false until assigned and, unlike the String
     * fields, can never be null.
     */
    @c_2("isByPassProfile")
    public boolean isByPassProfile;
    @c_2("isKYCApplicationDone")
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
     * This getter has the same name as the field it returns. Java keeps methods and fields in
     * separate namespaces, so both compile.
     */
    public boolean isByPassProfile() {
        return isByPassProfile;
    }

    public boolean isKYCApplicationDone() {
        return isKYCApplicationDone;
    }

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
     * Nested detail block with getters only, so its values are set through the public fields.
     */
    public static class VideoKYCData {

        @c_2("ChannelId")
        public String ChannelId;
        @c_2("CreatedOn")
        public String CreatedOn;
        @c_2("Email")
        public String Email;
        @c_2("Id")
        public String Id;
        /**
         * This field shares its name with the nested type KYCData, and POA and Pan below do the
         * same. In an expression, a bare KYCData.x resolves to the field, not the class, so write
         * VideoKYCData.KYCData to reach the type.
         */
        @c_2("KYCData")
        public KYCData KYCData;
        @c_2("MerchantId")
        public String MerchantId;
        @c_2("Name")
        public String Name;
        @c_2("OnBoardingId")
        public String OnBoardingId;
        /**
         * PAN (a String) and Pan (a nested object) are separate members whose names differ only in
         * case. Renaming either to match the other will not compile.
         */
        @c_2("PAN")
        public String PAN;
        @c_2("POA")
        public POA POA;
        @c_2("Pan")
        public Pan Pan;
        @c_2("Password")
        public String Password;
        @c_2("PhoneNo")
        public String PhoneNo;
        @c_2("Username")
        public String Username;
        @c_2("isComplete")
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

        /**
         * Named getIsComplete rather than isComplete, so callers must use this exact name.
         */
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

        public static class Pan {

            @c_2("FatherName")
            public String FatherName;
            @c_2("Name")
            public String Name;

            public String getFatherName() {
                return FatherName;
            }

            public String getName() {
                return Name;
            }
        }

        public static class POA {

            @c_2("Address")
            public String Address;
            @c_2("DOB")
            public String DOB;
            @c_2("ExpiryDate")
            public String ExpiryDate;
            @c_2("Gender")
            public String Gender;
            @c_2("IssueDate")
            public String IssueDate;
            @c_2("Name")
            public String Name;
            @c_2("Number")
            public String Number;
            @c_2("Pincode")
            public String Pincode;
            @c_2("Type")
            public String Type;
            @c_2("UId")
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

        public static class KYCData {
            @c_2("emailId")
            public String emailId;
            @c_2("fatherName")
            public String fatherName;
            @c_2("fatherTitle")
            public String fatherTitle;
            @c_2("gender")
            public String gender;
            @c_2("maritalStatus")
            public String maritalStatus;
            @c_2("mobileNumber")
            public String mobileNumber;
            @c_2("motherName")
            public String motherName;
            @c_2("motherTitle")
            public String motherTitle;
            @c_2("nomineeRelationShip")
            public String nomineeRelationShip;
            @c_2("occupationDescription")
            public String occupationDescription;
            @c_2("permanentAddressType")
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
