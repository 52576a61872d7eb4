// Stand-in for AdColony's AdColonyAppOptions (under its short name).
package com.adcolony.sdk;

public class f_2 {

    public void a(boolean value) {
    }

    public void b(String value) {
    }

    public void b(boolean value) {
    }
}
