/*
 * Reads a UTF-8 JSON file from the app's assets into one string, and maps JSON text onto a class
 * with Gson. The output of getJson can be passed straight to JsonToObject.
 */
package com.example.gzj.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocalJsonResolutionUtils {
    /**
     * 获取json文件内的数据
     *
     * @param context  上下文
     * @param fileName assets文件夹下的json文件名称
     * @return 文件内容，读取失败时返回已读到的部分
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName), "utf-8"))) {
            String line;
            // readLine drops line breaks, so the lines are joined with nothing between them. On an
            // IOException, such as a missing asset, whatever was read so far is returned, which
            // may be "".
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * json实体类解析
     *
     * @param s      json字符串
     * @param class_ 目标类型
     * @param <T>    目标类型
     * @return 解析得到的对象
     */
    public static <T> T JsonToObject(String s, Class<T> class_) {
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw, and nothing here catches it.
        return gson.fromJson(s, class_);
    }
}
