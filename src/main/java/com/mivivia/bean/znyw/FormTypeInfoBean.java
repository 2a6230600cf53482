/*
 * Keeps a form type's name, its content text and a target_url; all three strings stay null until
 * set.
 */
package com.mivivia.bean.znyw;

public class FormTypeInfoBean {
    private String name;
    private String content;
    /**
     * target_url is kept as raw text, and nothing here checks its form.
     */
    private String target_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }
}
