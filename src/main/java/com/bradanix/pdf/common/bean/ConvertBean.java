/*
 * Gson target for a conversion reply. Its field names match the capitalised JSON keys exactly, so
 * renaming them would break parsing.
 */
package com.bradanix.pdf.common.bean;

import java.io.Serializable;
import java.util.List;

public class ConvertBean implements Serializable {

    public List<FileData> Files;

    public static class FileData implements Serializable {
        public String FileData;
        public String FileExt;
        public String FileName;
        public int FileSize;
        public String Url;
    }
}
