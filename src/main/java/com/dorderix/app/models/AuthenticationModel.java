/*
 * Holds the texts of an authentication screen that asks for either a password or an email, fixed
 * once in the constructor. Bound views read the getters; only setInputText raises a change
 * notification. isValidInput checks the entered text according to the fixed input type.
 */
package com.dorderix.app.models;

import android.databinding.BaseObservable;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.dorderix.app.utils.EmailValidator;
import com.dorderix.vda.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AuthenticationModel extends BaseObservable {

    public static final int PASSWORD = 0;
    public static final int EMAIL = 1;
    /**
     * This source-retained IntDef lets lint restrict the constructor argument to PASSWORD or
     * EMAIL. Nothing checks it at run time, so any other value is validated as a password.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PASSWORD, EMAIL})
    @interface InputType {}

    private final int inputType;
    private String salut;
    private String salutSubtitle;
    private String email;
    private String inputText;
    private String buttonText;
    private String linkText;

    public AuthenticationModel(@InputType int inputType) {
        this.inputType = inputType;
    }

    public String getSalut() {
        return salut;
    }

    public void setSalut(String salut) {
        this.salut = salut;
    }

    public String getSalutSubtitle() {
        return salutSubtitle;
    }

    public void setSalutSubtitle(String salutSubtitle) {
        this.salutSubtitle = salutSubtitle;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
        // data binding property id
        notifyPropertyChanged(20);
    }

    public boolean isValidInput() {
        return inputType == EMAIL ? isEmailValid() : isPasswordValid();
    }

    /**
     * A null or empty text fails; any other text, even whitespace, passes.
     */
    public boolean isPasswordValid() {
        return !TextUtils.isEmpty(inputText);
    }

    public boolean isEmailValid() {
        return EmailValidator.isValid(inputText);
    }

    /**
     * Returns the back arrow for both input types.
     */
    public int getIconDrawable() {
        return R.drawable.ic_arrow_back;
    }
}
