package com.ralvivo.mf.models;

import c.c.d.u.c_2;

import java.util.List;

/**
 * Generic wrapper around one result object. T is erased at runtime, so nothing here records which
 * nested result type result holds. A wrong T shows up as a ClassCastException where the caller
 * assigns getResult().
 */
public class ExecuteVideoKYCFileResponseModel<T> {

    @c_2("result")
    public T result;

    public T getResult() {
        return result;
    }

    /**
     * The nested result classes are static and do not depend on T. They can serve as its type
     * argument, e.g. ExecuteVideoKYCFileResponseModel<AadhaarResult>.
     */
    public static class AadhaarResult {

        @c_2("address")
        public String address;
        @c_2("dob")
        public String dob;
        @c_2("gender")
        public String gender;
        @c_2("name")
        public String name;
        @c_2("pincode")
        public String pincode;
        @c_2("uid")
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

    public static class PANResult {
        @c_2("dob")
        public String dob;
        @c_2("fatherName")
        public String fatherName;
        @c_2("name")
        public String name;
        @c_2("number")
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

        @c_2("address")
        public String address;
        @c_2("dob")
        public String dob;
        @c_2("expiryDate")
        public String expiryDate;
        @c_2("issueDate")
        public String issueDate;
        @c_2("name")
        public String name;
        @c_2("number")
        public String number;
        /**
         * splitAddress is a nested object and may be null; check it before indexing its lists.
         */
        @c_2("splitAddress")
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

    /**
     * Uses birthDate and passportNumber where the other result types use dob and number.
     */
    public static class PassportResult {

        @c_2("address")
        public String address;
        @c_2("birthDate")
        public String birthDate;
        @c_2("expiryDate")
        public String expiryDate;
        @c_2("issueDate")
        public String issueDate;
        @c_2("name")
        public String name;
        @c_2("passportNumber")
        public String passportNumber;
        @c_2("pincode")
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

        @c_2("address")
        public String address;
        @c_2("district")
        public String district;
        @c_2("dob")
        public String dob;
        @c_2("epicNumber")
        public String epicNumber;
        @c_2("name")
        public String name;
        @c_2("pincode")
        public String pincode;
        @c_2("state")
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
     * city and district are lists, pincode is a single String, and state is a list of lists, read
     * as getState().get(i).get(j). Any of them may be null or empty, so check before indexing.
     */
    public static class SplitAddress {
        @c_2("city")
        public List<String> city;
        @c_2("district")
        public List<String> district;
        @c_2("pincode")
        public String pincode;
        @c_2("state")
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
