package com.selmetra.pdiq;

/**
 * A message for the user, carried as JSON in a GET_TOAST_MSG broadcast (see ToastUtil and
 * BaseActivity).
 */
public class MessageBean {
    private String message;
    private int type;

    public MessageBean(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }
}
