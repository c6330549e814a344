package com.zalvotia.kidbook.bean;

/**
 * A guide dialog a game page asks for: its type, title, text, button text, and the page function the button calls.
 */
public class JsBean {
    private String type;
    private String title;
    private String content;
    private String btnText;
    private String btnClickEvent;

    public JsBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnClickEvent() {
        return btnClickEvent;
    }

    public void setBtnClickEvent(String btnClickEvent) {
        this.btnClickEvent = btnClickEvent;
    }
}
