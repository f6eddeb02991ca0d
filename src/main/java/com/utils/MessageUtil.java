/*
 * Builds and parses the small message payloads. getMessage splits a comma-separated string into
 * sender, receiver and content. The send methods put a code and a data value into a map, which
 * fastjson serializes to a JSON object string under the shared key constants.
 */
package com.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class MessageUtil {

    public static final String CODE="code";
    public static final String DATA="data";
    public static final String TYPE="type";
    public static final String TEXT="text";

    public static HashMap<String, String> getMessage(String msg) {
        HashMap<String, String> map = new HashMap<>();
        // Only the first three comma fields are read, so "a,b,hi,there" gives content "hi". Fewer
        // than three fields throws ArrayIndexOutOfBoundsException.
        String[] m = msg.toString().split(",");
        map.put("fromName", m[0]);
        map.put("toName", m[1]);
        map.put("content", m[2]);
        return map;
    }

    public static String sendContent(String type, String content) {
        Map<String,Object> userMap=new HashMap<>();
        userMap.put(CODE,type);
        userMap.put(DATA,content);
        return JSON.toJSONString(userMap);

    }
    public static String sendContent(int type, Object content) {
        Map<String,Object> userMap=new HashMap<>();
        userMap.put(CODE,type);
        userMap.put(DATA,content);
        return JSON.toJSONString(userMap);

    }

    /**
     * Nests the payload one level deeper, as {"code":type,"data":{"text":text,"type":msgType}}.
     */
    public static String sendChatRoomMessage(int type, Object text,int msgType){
        Map<String,Object> userMap=new HashMap<>();
        userMap.put(CODE,type);

        Map<String,Object> dataMap=new HashMap<>();
        dataMap.put(TEXT,text);
        dataMap.put(TYPE,msgType);

        userMap.put(DATA,dataMap);
        return JSON.toJSONString(userMap);
    }
}
