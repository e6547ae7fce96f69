package com.app.foodmandu.util;

import android.util.Patterns;

import com.app.foodmandu.R;

public class FormValidation {

    /**
     * Shared static field: each validate call replaces it, so keep the returned object, not the
     * field.
     */
    private static Validation validation;

    /**
     * Validate email
     * @param email {@link String}
     */
    public static Validation validateEmail(String email) {
        validation = new Validation();
        if (email == null || email.isEmpty()) {
            validation.setMsg(R.string.errorEmptyField);
            validation.setValid(false);
        } else {
            boolean isValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
            validation.setValid(isValid);
            if (!isValid)
                validation.setMsg(R.string.errorInvalidEmail);
        }
        return validation;
    }

    /**
     * Validate password
     * @param password {@link String}
     */
    public static Validation validatePassword(String password) {
        validation = new Validation();
        if (password == null || password.isEmpty()) {
            validation.setValid(false);
            validation.setMsg(R.string.errorEmptyField);
        } else {
            // Needs at least 6 characters, all letters, digits or the listed symbols; any space or
            // other character fails. The class text holds the literal "&amp;", so '&', 'a', 'm',
            // 'p' and ';' are all accepted.
            if (password.matches("^[a-zA-Z0-9-_\\!\\@\\#\\$\\%\\^&amp;*]{6,}+$")) {
                validation.setValid(true);
            } else {
                validation.setValid(false);
                validation.setMsg(R.string.password_error_invalid);
            }
        }
        return validation;
    }

    /**
     * Form validation based on empty field
     *
     * @param field {@link String}
     */
    public static Validation validateEmptyField(String field) {
        validation = new Validation();
        if (field == null || field.isEmpty()) {
            validation.setValid(false);
            validation.setMsg(R.string.errorEmptyField);
        } else {
            validation.setValid(true);
        }
        return validation;
    }

    public static class Validation {
        private int msg;
        /**
         * Boxed Boolean: it stays null until setValid is called, and unboxing it then throws.
         */
        private Boolean isValid;

        public int getMsg() {
            return msg;
        }

        public void setMsg(int msg) {
            this.msg = msg;
        }

        public Boolean getValid() {
            return isValid;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }
    }
}
