/*
 * File reference with a URL, a size and a lazily cached name; it counts as empty when null or when
 * its URL is empty.
 */
package com.elberex.core.data.api;

import com.elberex.core.utils.StringUtils;

import java.io.File;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ApiFile implements Serializable {

    public static boolean isEmpty(ApiFile file){
        return file==null || StringUtils.isEmpty(file.url);
    }

    public boolean isEmpty(){
        return StringUtils.isEmpty(url);
    }


    public String url;
    public long size;
    private String name;

    public ApiFile(String url, long size) {
        this(url, size, null);
    }

    public String getName() {
        if (name == null) {
            if (url != null) {
                // Keeps the text from the last separator on, separator included: "a/b.png" with
                // "/" gives "/b.png"; with no separator the whole URL is kept.
                name = url.substring(Math.max(0, url.lastIndexOf(File.separator)));
            } else {
                name = "";
            }
        }
        return name;
    }
}
