/*
 * Parses an INI file line by line into a map from section name to its Properties, with sections in
 * the order they first appear. getInstance hands out one shared instance, and readProperties keeps
 * no state between calls.
 */
package com.velverio.market.module.markets.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads an INI file: each [section] with its key=value lines, sections in file order.
 */
public class IniConfig {
    private static IniConfig instance;

    public static synchronized IniConfig getInstance(Context context) {
        if (instance == null) {
            instance = new IniConfig();
        }
        return instance;
    }

    /** The sections of the file at path; empty when it cannot be read. */
    public Map<String, Properties> readProperties(String path) {
        // The map is filled as the file is read, so an error partway returns the sections read up
        // to that point rather than nothing.
        Map<String, Properties> sections = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            Properties current = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Only whole lines are comments; a ; or # after a value stays part of the value.
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = new Properties();
                    // A repeated section name replaces the earlier Properties, losing its keys,
                    // while the LinkedHashMap keeps the name at its first position.
                    sections.put(line.substring(1, line.length() - 1).trim(), current);
                } else if (current != null && line.contains("=")) {
                    // The split is at the first =, so a=b=c gives key a and value b=c.
                    int eq = line.indexOf('=');
                    String value = line.substring(eq + 1).trim();
                    // One pair of surrounding double quotes is stripped, so "x y" becomes x y; a
                    // lone quote character is kept as it is.
                    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    // A repeated key in one section keeps its last value.
                    current.setProperty(line.substring(0, eq).trim(), value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sections;
    }
}
