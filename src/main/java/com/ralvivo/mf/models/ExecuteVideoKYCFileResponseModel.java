/*
 * Wraps a reply whose single "result" key is parsed into a type the caller chooses: one of the
 * static nested classes for Aadhaar, PAN, driving licence, passport or voter ID data. Because
 * generics are erased at runtime, Gson must be given the full parameterised type, for example a
 * TypeToken for ExecuteVideoKYCFileResponseModel<PANResult>. Given only the raw class, result
 * comes back as Gson's generic map instead. The nested classes are static, so they can serve as T
 * without an enclosing instance. Their keys are lowercase camel case, and every value is a string
 * or a list of strings, with no parsing of dates or numbers.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExecuteVideoKYCFileResponseModel<T> {

    /**
     * Null when the reply has no "result" key, so callers must check it before calling the getters
     * of the chosen result type.
     */
    @SerializedName("result")
    public T result;

    public T getResult() {
        return result;
    }

    public static class AadhaarResult {

        @SerializedName("address")
        public String address;
        @SerializedName("dob")
        public String dob;
        @SerializedName("gender")
        public String gender;
        @SerializedName("name")
        public String name;
        @SerializedName("pincode")
        public String pincode;
        @SerializedName("uid")
        public String uid;

        public String getAddress() {
            return address;
        }

        public String getDob() {
            return dob;
        }

        public String getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public String getPincode() {
            return pincode;
        }

        public String getUid() {
            return uid;
        }
    }

    /**
     * Carries no address; the document number is read from "number", while VoterIdResult uses
     * "epicNumber".
     */
    public static class PANResult {
        @SerializedName("dob")
        public String dob;
        @SerializedName("fatherName")
        public String fatherName;
        @SerializedName("name")
        public String name;
        @SerializedName("number")
        public String number;

        public String getDob() {
            return dob;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }

    public static class DrivingLicenceResult {

        @SerializedName("address")
        public String address;
        @SerializedName("dob")
        public String dob;
        @SerializedName("expiryDate")
        public String expiryDate;
        @SerializedName("issueDate")
        public String issueDate;
        @SerializedName("name")
        public String name;
        @SerializedName("number")
        public String number;
        /**
         * Nested object holding the address split into parts; it is null when the reply sends only
         * the flat "address" string.
         */
        @SerializedName("splitAddress")
        public SplitAddress splitAddress;

        public String getAddress() {
            return address;
        }

        public String getDob() {
            return dob;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public SplitAddress getSplitAddress() {
            return splitAddress;
        }
    }

    public static class PassportResult {

        @SerializedName("address")
        public String address;
        /**
         * The birth date arrives under "birthDate", not "dob" as in the other result types, so
         * code that reads a date of birth across types must handle this class separately.
         */
        @SerializedName("birthDate")
        public String birthDate;
        @SerializedName("expiryDate")
        public String expiryDate;
        @SerializedName("issueDate")
        public String issueDate;
        @SerializedName("name")
        public String name;
        @SerializedName("passportNumber")
        public String passportNumber;
        @SerializedName("pincode")
        public String pincode;

        public String getAddress() {
            return address;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public String getName() {
            return name;
        }

        public String getPassportNumber() {
            return passportNumber;
        }

        public String getPincode() {
            return pincode;
        }
    }

    public static class VoterIdResult {

        @SerializedName("address")
        public String address;
        @SerializedName("district")
        public String district;
        @SerializedName("dob")
        public String dob;
        @SerializedName("epicNumber")
        public String epicNumber;
        @SerializedName("name")
        public String name;
        @SerializedName("pincode")
        public String pincode;
        @SerializedName("state")
        public String state;

        public String getAddress() {
            return address;
        }

        public String getDistrict() {
            return district;
        }

        public String getDob() {
            return dob;
        }

        public String getEpicNumber() {
            return epicNumber;
        }

        public String getName() {
            return name;
        }

        public String getPincode() {
            return pincode;
        }

        public String getState() {
            return state;
        }
    }

    /**
     * City and district are lists of strings, state is a list of string lists, and pincode is a
     * single string. For example, {"city":["A"],"state":[["B","C"]]} gives getCity().get(0) equal
     * to "A" and getState().get(0).size() equal to 2. Any absent list is null rather than empty.
     */
    public static class SplitAddress {
        @SerializedName("city")
        public List<String> city;
        @SerializedName("district")
        public List<String> district;
        @SerializedName("pincode")
        public String pincode;
        @SerializedName("state")
        public List<List<String>> state;

        public List<String> getCity() {
            return city;
        }

        public List<String> getDistrict() {
            return district;
        }

        public String getPincode() {
            return pincode;
        }

        public List<List<String>> getState() {
            return state;
        }
    }
}
