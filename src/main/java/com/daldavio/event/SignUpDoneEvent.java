/*
 * Carries the phone zone, phone number and password of a finished sign-up as three separate
 * mutable fields.
 */
package com.daldavio.event;

public class SignUpDoneEvent {
    private String phoneZone;
    private String phone;
    /**
     * Stored exactly as the setter receives it; nothing here checks or transforms it.
     */
    private String password;

    public String getPhoneZone() {
        return phoneZone;
    }

    public void setPhoneZone(String phoneZone) {
        this.phoneZone = phoneZone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
