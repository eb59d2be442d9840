/*
 * Pairs account-level results with a folder listing held in Data. The account part is a message,
 * an entity id, two tokens, and flags for a required password change and an OTP match. Data gives
 * the current path, a back-navigation node id and a list of Nodes. Each node says whether it is a
 * file and gives its name, extension and forward and backward paths. Gson fills everything from
 * the annotated keys, while prevDirNode on Nodes is left for app code to set.
 */
package com.dornelin.pfbalancecheck.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DownloadModel {
    @SerializedName("Message")
    private String Message;
    @SerializedName("EntityId")
    private String EntityId;
    @SerializedName("TrusteToken")
    private String TrusteToken;
    @SerializedName("HRPlugToken")
    private String HRPlugToken;
    /**
     * Both flags are primitives, so an absent key reads as false rather than unknown.
     */
    @SerializedName("ReqdPasswordChange")
    private boolean ReqdPasswordChange;
    @SerializedName("OTPMatch")
    private boolean OTPMatch;
    /**
     * Null when the response has no "Data" key, so callers must check it before reading the
     * listing.
     */
    @SerializedName("Data")
    private Data Data;


    public DownloadModel.Data getData() {
        return Data;
    }

    public void setData(DownloadModel.Data data) {
        Data = data;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String EntityId) {
        this.EntityId = EntityId;
    }

    public String getHRPlugToken() {
        return HRPlugToken;
    }

    public void setHRPlugToken(String HRPlugToken) {
        this.HRPlugToken = HRPlugToken;
    }

    public boolean getOTPMatch() {
        return OTPMatch;
    }

    public void setOTPMatch(boolean OTPMatch) {
        this.OTPMatch = OTPMatch;
    }

    public boolean getReqdPasswordChange() {
        return ReqdPasswordChange;
    }

    public void setReqdPasswordChange(boolean reqdPasswordChange) {
        ReqdPasswordChange = reqdPasswordChange;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }


    public String getTrusteToken() {
        return TrusteToken;
    }

    public void setTrusteToken(String trusteToken) {
        TrusteToken = trusteToken;
    }

    public static class Data {
        @SerializedName("isroot")
        private boolean isroot;
        @SerializedName("backwardnodeid")
        private String backwardnodeid;
        @SerializedName("curpath")
        private String curpath;
        /**
         * Entries of the folder at curpath. This is null if the key is missing, and the getter
         * returns this same list instance.
         */
        @SerializedName("nodes")
        private List<Nodes> nodes;

        public String getBackwardnodeid() {
            return backwardnodeid;
        }

        public void setBackwardnodeid(String backwardnodeid) {
            this.backwardnodeid = backwardnodeid;
        }

        public String getCurpath() {
            return curpath;
        }

        public void setCurpath(String curpath) {
            this.curpath = curpath;
        }

        public boolean getIsroot() {
            return isroot;
        }

        public void setIsroot(boolean isroot) {
            this.isroot = isroot;
        }

        public List<Nodes> getNodes() {
            return nodes;
        }

        public void setNodes(List<Nodes> nodes) {
            this.nodes = nodes;
        }
    }

    /**
     * One listing entry. IsFile separates files from folders, and BackwardPath and ForwardPath
     * hold path strings exactly as the JSON sends them.
     */
    public static class Nodes {
        @SerializedName("Id")
        private String Id;
        @SerializedName("IsFile")
        private boolean IsFile;
        @SerializedName("Name")
        private String Name;
        @SerializedName("Extension")
        private String Extension;
        @SerializedName("IsRoot")
        private boolean IsRoot;
        @SerializedName("IsShared")
        private boolean IsShared;
        @SerializedName("BackwardPath")
        private String BackwardPath;
        @SerializedName("ForwardPath")
        private String ForwardPath;


        private boolean prevDirNode = false;

        public String getBackwardPath() {
            return BackwardPath;
        }

        public void setBackwardPath(String backwardPath) {
            this.BackwardPath = backwardPath;
        }

        public String getExtension() {
            return Extension;
        }

        public void setExtension(String extension) {
            this.Extension = extension;
        }

        public String getForwardPath() {
            return ForwardPath;
        }

        public void setForwardPath(String forwardPath) {
            this.ForwardPath = forwardPath;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            this.Id = id;
        }

        public boolean getIsFile() {
            return IsFile;
        }

        public void setIsFile(boolean IsFile) {
            this.IsFile = IsFile;
        }

        public boolean getIsShared() {
            return IsShared;
        }

        public void setIsShared(boolean IsShared) {
            this.IsShared = IsShared;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public boolean getIsRoot() {
            return IsRoot;
        }

        public void setIsRoot(boolean isRoot) {
            IsRoot = isRoot;
        }

        /**
         * Uses the isX form while the JSON-backed booleans use getX. Gson reads fields rather than
         * accessors, so this naming has no effect on the mapping.
         */
        public boolean isPrevDirNode() {
            return prevDirNode;
        }

        public void setPrevDirNode(boolean prevDirNode) {
            this.prevDirNode = prevDirNode;
        }
    }
}
