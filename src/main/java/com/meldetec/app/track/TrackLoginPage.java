/*
 * Holder for a login page name with no setters, created through its Builder; unlike the other
 * Track classes it has no method that sends an event.
 */
package com.meldetec.app.track;

public class TrackLoginPage {
    private String loginpage;

    public TrackLoginPage(Builder builder) {
        this.loginpage = builder.loginpage;
    }

    public String getLoginpage() {
        return loginpage;
    }

    public static class Builder {
        private String loginpage;

        public Builder loginpage(String loginpage) {
            this.loginpage = loginpage;
            return this;
        }

        public TrackLoginPage build() {
            return new TrackLoginPage(this);
        }
    }
}
