/*
 * Gson data classes for a chatbot exchange. A Request carries the accumulated input string, the
 * current input triple, a next workflow and a token. A Response returns an input string, a list of
 * controls to show and a token. Each control subclass fixes its ControlType tag in its
 * constructor, and ChatbotControl.getMessage picks display text by testing the runtime subclass.
 * The ChatbotWorkFlow pair of CurrentState and Trigger appears on input controls, on
 * ControlElements and on the Request. Each field is named after its JSON key.
 */
package com.dornelin.pfbalancecheck.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Serves only as a holder for the nested static classes and has no fields or methods of its own.
 */
public class ChatbotModel {


    /* Request*/
    public static class Request {

        /**
         * The same key and type also appear on Response.
         */
        @SerializedName("AllUserInput")
        private String AllUserInput;

        /**
         * Name, Type and Value are all strings, so numeric and password entries are carried as
         * text.
         */
        @SerializedName("CurrentUserInput")
        private ChatbotUserInput CurrentUserInput;

        /**
         * Same type as the WorkFlow held by the input controls and by ControlElements.
         */
        @SerializedName("NextWorkFlow")
        private ChatbotWorkFlow NextWorkFlow;

        @SerializedName("Token")
        private String Token;

        public String getAllUserInput() {
            return AllUserInput;
        }

        public ChatbotUserInput getCurrentUserInput() {
            return CurrentUserInput;
        }

        public ChatbotWorkFlow getNextWorkFlow() {
            return NextWorkFlow;
        }

        public String getToken() {
            return Token;
        }


        public void setAllUserInput(String allUserInput) {
            AllUserInput = allUserInput;
        }

        public void setCurrentUserInput(ChatbotUserInput currentUserInput) {
            CurrentUserInput = currentUserInput;
        }

        public void setNextWorkFlow(ChatbotWorkFlow nextWorkFlow) {
            NextWorkFlow = nextWorkFlow;
        }

        public void setToken(String token) {
            Token = token;
        }
    }

    /* Response */
    public static class Response {
        @SerializedName("AllUserInput")
        private String AllUserInput;

        /**
         * The list is declared with the base type, so code that needs subclass fields such as Hint
         * or ControlElements has to check the element's runtime class first, as getMessage does.
         */
        @SerializedName("Controls")
        private List<ChatbotControl> Controls;

        @SerializedName("Token")
        private String Token;

        /**
         * The no-arg constructor leaves every field null until a setter or Gson fills it.
         */
        public Response() {

        }

        public String getAllUserInput() {
            return AllUserInput;
        }

        public List<ChatbotControl> getControls() {
            return Controls;
        }

        public String getToken() {
            return Token;
        }

        public void setAllUserInput(String allUserInput) {
            AllUserInput = allUserInput;
        }

        public void setControls(List<ChatbotControl> controls) {
            Controls = controls;
        }

        public void setToken(String token) {
            Token = token;
        }
    }

    /*Work Flow*/
    public static class ChatbotWorkFlow {

        @SerializedName("CurrentState")
        private String CurrentState;

        @SerializedName("Trigger")
        private String Trigger;

        /**
         * The only constructor takes both values, so code that builds a workflow supplies state
         * and trigger together; either may be null.
         */
        public ChatbotWorkFlow(String currentState, String trigger) {
            CurrentState = currentState;
            Trigger = trigger;
        }

        public String getCurrentState() {
            return CurrentState;
        }

        public String getTrigger() {
            return Trigger;
        }

        public void setCurrentState(String currentState) {
            CurrentState = currentState;
        }

        public void setTrigger(String trigger) {
            Trigger = trigger;
        }
    }

    /*User Input*/
    public static class ChatbotUserInput {
        @SerializedName("Name")
        private String Name;

        @SerializedName("Type")
        private String Type;

        @SerializedName("Value")
        private String Value;


        /**
         * The only constructor takes all three values; setters can change them afterward.
         */
        public ChatbotUserInput(String name, String type, String value) {
            Name = name;
            Type = type;
            Value = value;
        }

        public String getName() {
            return Name;
        }

        public String getType() {
            return Type;
        }

        public String getValue() {
            return Value;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setValue(String value) {
            Value = value;
        }
    }

    /*all controls*/

    public static class ChatbotControl {
        /**
         * Protected so that subclasses can read it. Gson calls a subclass's no-arg constructor and
         * then writes this field from the "ControlType" key when that key is present, replacing
         * the fixed tag.
         */
        @SerializedName("ControlType")
        protected String ControlType;

        public ChatbotControl(String controlType) {
            setControlType(controlType);
        }


        public String getControlType() {
            return ControlType;
        }

        /**
         * Tests the runtime type in the order Label, SentLabel, ControlElements and returns that
         * object's Text, which may be null. Any other type falls back to the tag; for example, a
         * TextInputControl yields "TextInput". ImageBoxControl and FileBoxControl also hold Text,
         * but they are not among the tested types, so they yield "ImageBox" and "FileBox".
         * ActivityButtonControl overrides this method.
         */
        public String getMessage() {
            if (this instanceof LabelControl)
                return ((LabelControl) this).getText();
            if (this instanceof SentLabelControl)
                return ((SentLabelControl) this).getText();

            if (this instanceof ControlElements)
                return ((ControlElements) this).getText();


            return getControlType();
        }

        public void setControlType(String controlType) {
            ControlType = controlType;
        }
    }

    /**
     * Input control tagged "TextInput". Hint, Name, RegularExpression and WorkFlow are only
     * stored; nothing in this class checks a value against RegularExpression.
     */
    public static class TextInputControl extends ChatbotControl {

        @SerializedName("Hint")
        private String Hint;

        @SerializedName("Name")
        private String Name;

        @SerializedName("RegularExpression")
        private String RegularExpression;

        @SerializedName("WorkFlow")
        private ChatbotWorkFlow WorkFlow;

        public TextInputControl() {
            super("TextInput");
        }

        public String getHint() {
            return Hint;
        }

        public String getName() {
            return Name;
        }

        public String getRegularExpression() {
            return RegularExpression;
        }

        public ChatbotWorkFlow getWorkFlow() {
            return WorkFlow;
        }

        public void setHint(String hint) {
            Hint = hint;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setRegularExpression(String regularExpression) {
            RegularExpression = regularExpression;
        }

        public void setWorkFlow(ChatbotWorkFlow workFlow) {
            WorkFlow = workFlow;
        }
    }

    /**
     * Same four fields as TextInputControl; only the tag differs, which is "PasswordInput".
     */
    public static class PasswordInputControl extends ChatbotControl {

        @SerializedName("Hint")
        private String Hint;

        @SerializedName("Name")
        private String Name;

        @SerializedName("RegularExpression")
        private String RegularExpression;

        @SerializedName("WorkFlow")
        private ChatbotWorkFlow WorkFlow;

        public PasswordInputControl() {
            super("PasswordInput");
        }

        public String getHint() {
            return Hint;
        }

        public String getName() {
            return Name;
        }

        public String getRegularExpression() {
            return RegularExpression;
        }

        public ChatbotWorkFlow getWorkFlow() {
            return WorkFlow;
        }


        public void setHint(String hint) {
            Hint = hint;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setRegularExpression(String regularExpression) {
            RegularExpression = regularExpression;
        }

        public void setWorkFlow(ChatbotWorkFlow workFlow) {
            WorkFlow = workFlow;
        }
    }

    /**
     * Same four fields as TextInputControl; only the tag differs, which is "NumberInput".
     */
    public static class NumberInputControl extends ChatbotControl {


        @SerializedName("Hint")
        private String Hint;

        @SerializedName("Name")
        private String Name;

        @SerializedName("RegularExpression")
        private String RegularExpression;

        @SerializedName("WorkFlow")
        private ChatbotWorkFlow WorkFlow;

        public NumberInputControl() {
            super("NumberInput");
        }

        public String getHint() {
            return Hint;
        }

        public String getName() {
            return Name;
        }

        public String getRegularExpression() {
            return RegularExpression;
        }

        public ChatbotWorkFlow getWorkFlow() {
            return WorkFlow;
        }

        public void setHint(String hint) {
            Hint = hint;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setRegularExpression(String regularExpression) {
            RegularExpression = regularExpression;
        }

        public void setWorkFlow(ChatbotWorkFlow workFlow) {
            WorkFlow = workFlow;
        }
    }

    /**
     * Tagged "ActivityButton". ActivityClassName is kept as a plain string, and nothing here
     * resolves it to a class.
     */
    public static class ActivityButtonControl extends ChatbotControl {

        @SerializedName("ActivityClassName")
        private String ActivityClassName;

        /**
         * Declared as Object, so Gson fills it with generic structures (maps for objects, lists
         * for arrays, Double for numbers, String for text) rather than a specific model.
         */
        @SerializedName("Data")
        private Object Data;

        @SerializedName("Message")
        private String Message;

        public ActivityButtonControl() {
            super("ActivityButton");
        }

        public String getActivityClassName() {
            return ActivityClassName;
        }

        public Object getData() {
            return Data;
        }

        /**
         * Returns Message as is, even when it is null, instead of falling back to the tag as the
         * base method does.
         */
        @Override
        public String getMessage() {
            return Message;
        }

        public void setActivityClassName(String activityClassName) {
            ActivityClassName = activityClassName;
        }

        public void setData(Object data) {
            Data = data;
        }

        public void setMessage(String message) {
            Message = message;
        }
    }

    /**
     * Tagged "Button". It holds a list of ControlElements, and each element carries its own text
     * and workflow.
     */
    public static class ButtonControl extends ChatbotControl {

        @SerializedName("ControlElements")
        private List<ControlElements> ControlElements;

        public ButtonControl() {
            super("Button");
        }

        public List<ControlElements> getControlElements() {
            return ControlElements;
        }

        public void setControlElements(List<com.dornelin.pfbalancecheck.models.ChatbotModel.ControlElements> controlElements) {
            ControlElements = controlElements;
        }
    }

    /**
     * Same "ControlElements" key and element type as ButtonControl; only the tag,
     * "SuggestionButton", tells the two apart.
     */
    public static class SuggestionButtonControl extends ChatbotControl {

        @SerializedName("ControlElements")
        private List<ControlElements> ControlElements;

        public SuggestionButtonControl() {
            super("SuggestionButton");
        }

        public List<com.dornelin.pfbalancecheck.models.ChatbotModel.ControlElements> getControlElements() {
            return ControlElements;
        }

        public void setControlElements(List<com.dornelin.pfbalancecheck.models.ChatbotModel.ControlElements> controlElements) {
            ControlElements = controlElements;
        }
    }

    /**
     * Tagged "FileBox". Base64File keeps the encoded file content as a string, and no decoding
     * happens in this class.
     */
    public static class FileBoxControl extends ChatbotControl {

        @SerializedName("Base64File")
        private String Base64File;

        @SerializedName("Caption")
        private String Caption;

        @SerializedName("Content")
        private String Content;

        @SerializedName("FileName")
        private String FileName;

        @SerializedName("Text")
        private String Text;

        public FileBoxControl() {
            super("FileBox");
        }

        public String getBase64File() {
            return Base64File;
        }

        public String getCaption() {
            return Caption;
        }

        public String getContent() {
            return Content;
        }

        public String getFileName() {
            return FileName;
        }

        public String getText() {
            return Text;
        }

        public void setBase64File(String base64File) {
            Base64File = base64File;
        }

        public void setCaption(String caption) {
            Caption = caption;
        }

        public void setContent(String content) {
            Content = content;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public void setText(String text) {
            Text = text;
        }
    }

    /**
     * Tagged "ImageBox". Base64Image is stored still encoded, and Text is not reached by
     * getMessage.
     */
    public static class ImageBoxControl extends ChatbotControl {

        @SerializedName("Base64Image")
        private String Base64Image;

        @SerializedName("Text")
        private String Text;

        public ImageBoxControl() {
            super("ImageBox");
        }

        public String getBase64Image() {
            return Base64Image;
        }

        public String getText() {
            return Text;
        }

        public void setBase64Image(String base64Image) {
            Base64Image = base64Image;
        }

        public void setText(String text) {
            Text = text;
        }
    }

    /**
     * Tagged "Label". getMessage returns its Text.
     */
    public static class LabelControl extends ChatbotControl {

        @SerializedName("Text")
        private String Text;

        public LabelControl() {
            super("Label");
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }
    }

    public static class SentLabelControl extends ChatbotControl {
        @SerializedName("Text")
        private String Text;

        /**
         * Unlike LabelControl, it has no no-arg constructor, and the text is supplied when it is
         * built; getMessage returns that text.
         */
        public SentLabelControl(String sent) {
            super("SentLabel");
            setText(sent);
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }
    }

    /**
     * One selectable entry of a ButtonControl or SuggestionButtonControl. It extends
     * ChatbotControl with the tag "ControlElements", so getMessage returns its Text, and it
     * carries the WorkFlow tied to that entry.
     */
    public static class ControlElements extends ChatbotControl {
        @SerializedName("Text")
        private String Text;

        @SerializedName("WorkFlow")
        private ChatbotWorkFlow WorkFlow;

        public ControlElements() {
            super("ControlElements");
        }

        public String getText() {
            return Text;
        }

        public ChatbotWorkFlow getWorkFlow() {
            return WorkFlow;
        }

        public void setText(String text) {
            Text = text;
        }

        public void setWorkFlow(ChatbotWorkFlow workFlow) {
            WorkFlow = workFlow;
        }
    }
}
