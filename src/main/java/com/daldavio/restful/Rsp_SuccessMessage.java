/*
 * Bean holding one integer success code, read and written through its getter and setter.
 */
package com.daldavio.restful;

public class Rsp_SuccessMessage {

    private int successCode;

    public int getSuccessCode() {
        return successCode;
    }

    public void setSuccessCode(int successCode) {
        this.successCode = successCode;
    }
}
