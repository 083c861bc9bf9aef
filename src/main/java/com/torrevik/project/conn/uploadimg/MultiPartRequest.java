/*
 * Declares a multipart request contract that collects named string fields and named files,
 * exposing each set as a map keyed by parameter name.
 */
package com.torrevik.project.conn.uploadimg;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

    public void addFileUpload(String param, File file);

    public void addStringUpload(String param, String content);

    public Map<String, String> getStringUploads();

    public Map<String, File> getFileUploads();
}
