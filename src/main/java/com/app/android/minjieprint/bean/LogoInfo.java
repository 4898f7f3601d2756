/*
 * Serializable holder for a single icon string, with a no-argument constructor.
 */
package com.app.android.minjieprint.bean;

import java.io.Serializable;

public class LogoInfo implements Serializable{

    public LogoInfo() {
    }

    public String icon;

}
