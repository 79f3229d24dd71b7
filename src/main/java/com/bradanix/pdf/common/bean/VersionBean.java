/*
 * Serializable holder for version data: a code, message, download url and version string.
 */
package com.bradanix.pdf.common.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
    public int code;
    public String message;
    public String url;
    public String version;
}
