package com.dornelin.pfbalancecheck.models;

import java.io.Serializable;
import java.util.List;

import rb.c_2;

public class ModifyBasicDetail2GetDataModel {
    public static class Response implements Serializable {
        @c_2("HDIV_STATE")
        private String HDIV_STATE;
        @c_2("UAN")
        private String UAN;
        @c_2("memberId")
        private String memberId;
        @c_2("newName")
        private String newName;
        @c_2("newDob")
        private String newDob;
        @c_2("newGenderCode")
        private String newGenderCode;
        @c_2("newAadhaar")
        private String newAadhaar;
        @c_2("oldName")
        private String oldName;
        @c_2("oldDob")
        private String oldDob;
        @c_2("oldGenderCode")
        private String oldGenderCode;
        @c_2("oldAadhaar")
        private String oldAadhaar;
        @c_2("estSlName")
        private String estSlName;
        @c_2("estSlNo")
        private String estSlNo;
        @c_2("isEstbClosed")
        private String isEstbClosed;
        @c_2("AdditionalData")
        private List<ModifyBasicDetailAdditionalDataModel> AdditionalData;

        public List<ModifyBasicDetailAdditionalDataModel> getAdditionalData() {
            return AdditionalData;
        }

        public String getEstSlName() {
            return estSlName;
        }

        public String getEstSlNo() {
            return estSlNo;
        }

        public String getHDIV_STATE() {
            return HDIV_STATE;
        }

        public String getIsEstbClosed() {
            return isEstbClosed;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getNewAadhaar() {
            return newAadhaar;
        }

        public String getNewDob() {
            return newDob;
        }

        public String getNewGenderCode() {
            return newGenderCode;
        }

        public String getNewName() {
            return newName;
        }

        public String getOldAadhaar() {
            return oldAadhaar;
        }

        public String getOldDob() {
            return oldDob;
        }

        public String getOldGenderCode() {
            return oldGenderCode;
        }

        public String getOldName() {
            return oldName;
        }

        public String getUAN() {
            return UAN;
        }

        public void setAdditionalData(List<ModifyBasicDetailAdditionalDataModel> additionalData) {
            AdditionalData = additionalData;
        }

        public void setEstSlName(String estSlName) {
            this.estSlName = estSlName;
        }

        public void setEstSlNo(String estSlNo) {
            this.estSlNo = estSlNo;
        }

        public void setHDIV_STATE(String HDIV_STATE) {
            this.HDIV_STATE = HDIV_STATE;
        }

        public void setIsEstbClosed(String isEstbClosed) {
            this.isEstbClosed = isEstbClosed;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public void setNewAadhaar(String newAadhaar) {
            this.newAadhaar = newAadhaar;
        }

        public void setNewDob(String newDob) {
            this.newDob = newDob;
        }

        public void setNewGenderCode(String newGenderCode) {
            this.newGenderCode = newGenderCode;
        }

        public void setNewName(String newName) {
            this.newName = newName;
        }

        public void setOldAadhaar(String oldAadhaar) {
            this.oldAadhaar = oldAadhaar;
        }

        public void setOldDob(String oldDob) {
            this.oldDob = oldDob;
        }

        public void setOldGenderCode(String oldGenderCode) {
            this.oldGenderCode = oldGenderCode;
        }

        public void setOldName(String oldName) {
            this.oldName = oldName;
        }

        public void setUAN(String UAN) {
            this.UAN = UAN;
        }
    }
    public static class Request {
        @c_2("Password")
        private String Password;
        @c_2("UAN")
        private String UAN;
        @c_2("CaptchaValue")
        private String CaptchaValue;
        @c_2("HDIV_STATE")
        private String HDIV_STATE;
        @c_2("encrChallenge")
        private String encrChallenge;
        @c_2("ChallengeParam")
        private String ChallengeParam;
        @c_2("ChallengeEncryption")
        private String ChallengeEncryption;

        @c_2("AdditionalData")
        private List<ModifyBasicDetailAdditionalDataModel> AdditionalData;

        public List<ModifyBasicDetailAdditionalDataModel> getAdditionalData() {
            return AdditionalData;
        }

        public String getCaptchaValue() {
            return CaptchaValue;
        }

        public String getChallengeEncryption() {
            return ChallengeEncryption;
        }

        public String getChallengeParam() {
            return ChallengeParam;
        }

        public String getEncrChallenge() {
            return encrChallenge;
        }

        public String getHDIV_STATE() {
            return HDIV_STATE;
        }

        public String getPassword() {
            return Password;
        }

        public String getUAN() {
            return UAN;
        }

        public void setAdditionalData(List<ModifyBasicDetailAdditionalDataModel> additionalData) {
            AdditionalData = additionalData;
        }

        public void setCaptchaValue(String captchaValue) {
            CaptchaValue = captchaValue;
        }

        public void setChallengeEncryption(String challengeEncryption) {
            ChallengeEncryption = challengeEncryption;
        }

        public void setChallengeParam(String challengeParam) {
            ChallengeParam = challengeParam;
        }

        public void setEncrChallenge(String encrChallenge) {
            this.encrChallenge = encrChallenge;
        }

        public void setHDIV_STATE(String HDIV_STATE) {
            this.HDIV_STATE = HDIV_STATE;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public void setUAN(String UAN) {
            this.UAN = UAN;
        }
    }
}
