/*
 * Checks whether a file or directory exists at a path.
 */
package com.example.gzj.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean exist(String path) {
        return new File(path).exists();
    }
}
