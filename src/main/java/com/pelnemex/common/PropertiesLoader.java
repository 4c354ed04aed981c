package com.pelnemex.common;

import com.pelnemex.common.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A properties file read from the class path (assets are on it as "/assets/...").
 */
public class PropertiesLoader {

    private final Properties properties = new Properties();

    public PropertiesLoader(String resourcePath) {
        try (InputStream in = PropertiesLoader.class.getResourceAsStream(resourcePath)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            Logger.e(e, "PropertiesLoader " + resourcePath);
        }
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
