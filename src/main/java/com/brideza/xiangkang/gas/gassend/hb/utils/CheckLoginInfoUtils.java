/*
 * Loads an XML configuration file, preferring the GasConfig folder on external storage and falling
 * back to the app asset of the same name. It parses the file into static XmlData2 fields: one map
 * per GasManager entry in cfgDataList, plus two document-wide URLs. checkLoginInfo2 then maps an
 * enterprise code to the index of a matching entry, stored in g_index, and needs a parse to have
 * run first. getStringByUrl fetches a URL's body as a string with Apache HttpClient.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

public class CheckLoginInfoUtils {
    // 判断SD卡是否存在

    public static boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts as present, so a card mounted read-only returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    /**
     * 读取系统的配置文件
     * @param fName 配置文件名
     * @param context
     * @return 读取成功返回true，否则提示错误信息并返回false
     */
    public static boolean readFile(Context context, String fName) {
        // Holds the error message. It stays empty unless a catch sets it, and that decides the
        // return value.
        String s = "";
        try {
            File xmlFile = new File(Environment.getExternalStorageDirectory(), "GasConfig/" + fName); //SD卡文件

            InputStream in;
            // A file on external storage takes precedence over the bundled asset, so the bundled
            // config can be overridden on a device.
            if(xmlFile.exists()) {
                in = new FileInputStream(xmlFile);
            } else {
                //Read from the /assets directory
                AssetManager assetManager = context.getResources().getAssets();
                in = assetManager.open(fName);
            }

            // The stream is closed in finally even when parsing throws; the exception then reaches
            // the catches below.
            try {
                getDataFromXml2(in);
            } finally {
                in.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            s = fName + " 文件没有找到!";
        } catch (IOException e) {
            e.printStackTrace();
            s = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            s = e.getMessage();
        }

        if(!s.equals("")) {
            Toast.makeText(context,s, Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    //解析xml
    public static void getDataFromXml2(InputStream input) throws Exception {
        // 取得XmlPullParser 的实例
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // 设置XML 来源
        xmlPullParser.setInput(input, "UTF-8");
        // The first event is START_DOCUMENT, so the first pass of the loop resets cfgDataList and
        // replaces the results of any earlier parse.
        int eventType = xmlPullParser.getEventType();
        // map is the current GasManager entry. Entry tags such as url and titlename must appear
        // inside a GasManager element, because map is null before the first one.
        HashMap<String, Object> map = null;
        List<String> area =null,city = null;
        // 当XML 没结束的时候
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // 当开始解析
                    XmlData2.cfgDataList = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    // 获得解析器当前元素的名称
                    if ("GasManager".equals(xmlPullParser.getName())) {
                        // 当解析到 GasManager 元素时, 实例化 map 用来保存该配置项的各个值
                        map = new HashMap<String, Object>();
                    } else if ("zhurl".equals(xmlPullParser.getName())) {
                        // zhurl and zjurl are stored directly on XmlData2 instead of in the entry
                        // map. A later occurrence overwrites an earlier one.
                        XmlData2.zhurl = xmlPullParser.nextText();
                    } else if ("zjurl".equals(xmlPullParser.getName())) {
                        XmlData2.zjurl = xmlPullParser.nextText();
                    } else if ("url".equals(xmlPullParser.getName())) {
                        map.put("url", xmlPullParser.nextText());
                    } else if ("titlename".equals(xmlPullParser.getName())) {
                        // Some keys differ from the tag names: titlename is stored as "name",
                        // cylinder as "cylinderType" and need as "isNeedMustInput".
                        map.put("name", xmlPullParser.nextText());
                    } else if ("jdOrSqg".equals(xmlPullParser.getName())) {
                        // Numeric tags go through Integer.valueOf. Non-integer text throws, which
                        // ends the parse, and readFile shows the message.
                        map.put("jdOrSqg", Integer.valueOf(xmlPullParser.nextText()));
                    } else if ("tPItem".equals(xmlPullParser.getName())) {
                        map.put("tPItem", Integer.valueOf(xmlPullParser.nextText()));
                    } else if ("installTime".equals(xmlPullParser.getName())) {
                        map.put("installTime", Integer.valueOf(xmlPullParser.nextText()));
                    } else if ("gIItem".equals(xmlPullParser.getName())) {
                        map.put("gIItem", Integer.valueOf(xmlPullParser.nextText()));
                    } else if ("bdtype".equals(xmlPullParser.getName())) {
                        map.put("bdtype", Integer.valueOf(xmlPullParser.nextText()));
                    } else if ("areaidlist".equals(xmlPullParser.getName())) {
                        // Each areaidlist starts a new list, and the areaid values that follow are
                        // added to the most recent one.
                        area = new ArrayList<String>();
                    } else if ("areaid".equals(xmlPullParser.getName())) {
                        area.add(xmlPullParser.nextText());
                    } else if ("cityidList".equals(xmlPullParser.getName())) {
                        city = new ArrayList<String>();
                    } else if ("cityid".equals(xmlPullParser.getName())) {
                        city.add(xmlPullParser.nextText());
                    } else if ("cylinder".equals(xmlPullParser.getName())) {
                        map.put("cylinderType", Integer.valueOf(xmlPullParser.nextText()));
                    } else if ("need".equals(xmlPullParser.getName())) {
                        map.put("isNeedMustInput", Integer.valueOf(xmlPullParser.nextText()));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("areaidlist".equals(xmlPullParser.getName())) {
                        // A list is attached to the entry only when its closing tag is seen.
                        map.put("areaidlist", area);
                    } else if ("GasManager".equals(xmlPullParser.getName())) {
                        // Entries are appended on the GasManager close tag, so their order in
                        // cfgDataList follows the file and g_index refers to that order.
                        XmlData2.cfgDataList.add(map);
                    } else if ("cityidList".equals(xmlPullParser.getName())) {
                        // An entry without cityidList has no "cityidlist" key, and checkLoginInfo2
                        // then matches it by area alone.
                        if(city!=null)
                            map.put("cityidlist", city);
                    }
                    break;
            }
            eventType = xmlPullParser.next();
        }
    }

    //判断企业编码与配置的是否相匹配
    public static String checkLoginInfo2(String cj){
        String s = "";

        // cfgDataList stays null until a parse has started.
        if(XmlData2.cfgDataList == null) {
            s = "没有读取配置文件!";
            return s;
        }
        // At least four characters are needed to take the four-character region code below.
        if(cj.equals("")|| cj.length()<4){
            s = "企业编码输入错误!";
            return s;
        }

        String regionCode;
        // Example: "21234567" starts with 2 and is longer than 4, giving "1234". "2345" is exactly
        // 4 long, giving "2345", and "345678" gives "3456".
        if(cj.substring(0,1).equals("2") && cj.length()>4){
            regionCode = cj.substring(1,5);
        }else{
            regionCode = cj.substring(0,4);
        }

        // A code that matches no entry gets the first one, as at start, not the one of an earlier code.
        XmlData2.g_index = 0;
        for (int j = 0; j < XmlData2.cfgDataList.size(); j++) {
            HashMap<String, Object> map = XmlData2.cfgDataList.get(j);
            List<String> areas = (List<String>) map.get("areaidlist");
            List<String> city = (List<String>) map.get("cityidlist");
            // The break statements leave only the inner loops, so every entry is checked and the
            // last matching entry in file order is the one left in g_index.
            for (int i = 0; i < areas.size(); i++) {
                String area = areas.get(i); //配置的1,3,... 或 12,32
                String areaPart = "";
                // A two-character area is compared with the first two digits of the region code. A
                // longer one must equal all four. Example: region "1234" matches area "12" or
                // "1234".
                if(area.length()==2)
                    areaPart = regionCode.substring(0, 2);
                else
                    areaPart = regionCode;
                // With the region "1234", the city part is "34". For entries with cities, both the
                // city part and the area must match.
                String cityPart = regionCode.substring(2, 4);
                if(city!=null && city.size()>0) {
                    for (int k = 0; k < city.size(); k++) {
                        if(cityPart.equals(city.get(k)) && areaPart.equals(area)){
                            XmlData2.g_index = j;
                            break;
                        }
                    }
                }else {
                    if (areaPart.equals(area)) {
                        XmlData2.g_index = j;
                        break;
                    }
                }
            }
        }

        return s;
    }


    /**
     * 根据URL获取字符串
     *
     * @param url
     * @return
     */
    public String getStringByUrl(String url) {
        // 创建一个http客户端来请求
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // 创建一个get请求
        HttpGet httpGet = new HttpGet(url);
        // 创建一个响应相应类
        BasicResponseHandler responseHandler = new BasicResponseHandler();
        // 获取到请求的内容
        String htmlString = "";
        try {
            htmlString = httpClient.execute(httpGet, responseHandler);
            // The handler's string is turned back into ISO-8859-1 bytes and read again as UTF-8,
            // so a UTF-8 body that was decoded as ISO-8859-1 comes out correctly.
            htmlString = new String(htmlString.getBytes("ISO-8859-1"), "utf-8");
            Log.i("HttpClientConnector", "连接成功");
        } catch (Exception e) {
            Log.i("HttpClientConnector", "连接失败");
            e.printStackTrace();
        }
        //关闭连接
        httpClient.getConnectionManager().shutdown();

        // Returns an empty string when the request fails. The connection manager is shut down on
        // both paths before returning.
        return htmlString;
    }
}
