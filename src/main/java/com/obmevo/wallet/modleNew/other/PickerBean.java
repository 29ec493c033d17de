/*
 * Generic picker entry holding a payload and the text drawn for it; being abstract, it is used
 * through subclasses.
 */
package com.obmevo.wallet.modleNew.other;

public abstract class PickerBean<T>{
    protected T data;
    protected String textContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
