/*
 * Holds one support ticket as Gson reads it from JSON, with the ticket's messages as a nested
 * list. Each @SerializedName ties a capitalized JSON key to the field of the same name. There are
 * no setters and no constructor that sets fields, so values arrive only through Gson's field
 * reflection and are read back through plain getters. Keys missing from the JSON leave their
 * fields null, and that includes the Message list.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A support ticket with its thread of messages.
 */
public class SupportAllTicketListModel {
    @SerializedName("Id")
    private String Id;
    @SerializedName("TicketId")
    private String TicketId;
    @SerializedName("Subject")
    private String Subject;
    @SerializedName("TicketType")
    private String TicketType;
    /**
     * Kept as the raw string from the JSON; no date parsing happens in this model.
     */
    @SerializedName("TicketCreateOn")
    private String TicketCreateOn;
    @SerializedName("TicketStatus")
    private String TicketStatus;
    /**
     * Null when the JSON has no Message key. A caller that loops over the thread must check for
     * that first.
     */
    @SerializedName("Message")
    private List<Message> Message;

    public String getId() {
        return Id;
    }

    public String getTicketId() {
        return TicketId;
    }

    public String getSubject() {
        return Subject;
    }

    public String getTicketType() {
        return TicketType;
    }

    public String getTicketCreateOn() {
        return TicketCreateOn;
    }

    public String getTicketStatus() {
        return TicketStatus;
    }

    public List<Message> getMessage() {
        return Message;
    }

    /** One message of the thread: its text, who wrote it ("UserReply" or the support team's) and its attachment. */
    public static class Message {
        @SerializedName("Text")
        private String Text;
        @SerializedName("Type")
        private String Type;
        @SerializedName("CreatedOn")
        private String CreatedOn;
        @SerializedName("AttachmentURL")
        private String AttachmentURL;

        public String getText() {
            return Text;
        }

        public String getType() {
            return Type;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public String getAttachmentURL() {
            return AttachmentURL;
        }
    }
}
