/*
 * Sends POST requests to the server whose address and key a subclass sets, and turns the JSON
 * replies into response objects with GsonUtil. Both request methods return the parsed reply to the
 * caller directly and catch every exception, returning null instead, so callers must handle null.
 * RXOpenApi runs them inside ExpandAbstractAsynTask tasks. createSign builds an HMAC-MD5 signature
 * over request values with _Md5Key.
 */
package com.example.cp_new.api;

import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.example.cp_new.api.model.BindAccountRes;
import com.example.cp_new.api.model.ConfigRes;
import com.example.cp_new.api.tools.GsonUtil;
import com.example.cp_new.api.tools.HttpTool2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RXApiHandler {
	 protected String BaseUrl = "";
	  protected String _Md5Key = "";
	  protected String _appsecret = "";


	  /**
	   * Switches the request and response logging in getConfig only; bindAccount logs regardless.
	   */
	  private boolean wlog = true;
	  String TAG = getClass().getName();

	  /**
	   * 按键排序后拼接参数值，并计算 HmacMD5 签名
	   */
	  private String createSign(LinkedHashMap<String, String> values) {
	    String joinedValues = "";
	    // An empty map keeps this default, the signature of an empty message.
	    String rs = EncryptUtils.encryptHmacMD5ToString("", _Md5Key);
	    if (values.size() > 0) {
	      List<Map.Entry<String, String>> sortedEntries = new ArrayList<Map.Entry<String, String>>(
	          values.entrySet());
	      // 排序
	      Collections.sort(sortedEntries,
	          new Comparator<Map.Entry<String, String>>() {
	            @Override
	            public int compare(Map.Entry<String, String> o1,
	                Map.Entry<String, String> o2) {
	              return (o1.getKey()).compareTo(o2.getKey());
	            }
	          });

	      // Values are appended with no keys or separators: {b=2, a=1} sorts to a, b and signs the
	      // string "12".
	      for (Map.Entry<String, String> entry : sortedEntries) {
	        joinedValues += entry.getValue();
	      }
	      rs = EncryptUtils.encryptHmacMD5ToString(joinedValues, _Md5Key);
	    }
	    return rs;
	  }
	  
	  protected ConfigRes getConfig(String apiKey) {
		  ConfigRes resConfigRes = null;
		    String url = BaseUrl + "/config";
		    String rs = "";
		    try {
		      LinkedHashMap<String, String> values = new LinkedHashMap<String,String>();
		      values.put("apiKey", apiKey);
		      if (wlog)
		        LogUtils.d(TAG, url + "param=" + values.toString());
		      // apiKey is the only parameter. Any exception from the request or from parsing
		      // leaves resConfigRes null.
		      rs = HttpTool2.sendPOSTRequest(url, values, "UTF-8");
		      if (wlog)
		        Log.i(TAG, rs);
		      resConfigRes =GsonUtil
		          .json2Object(rs, ConfigRes.class);
		    } catch (Exception e) {
		      // String.valueOf turns a null exception message into "null", since Log.e rejects a
		      // null message.
		      Log.e(TAG, String.valueOf(e.getMessage()));
		    }
		    return resConfigRes;
		  }

	  /**
	   * Posts apiKey and account to BaseUrl + "?a=bindAccount". Returns null on any failure.
	   */
	  protected BindAccountRes bindAccount(String apiKey,String account) 
	  {
		  String rs;
	    // Unlike getConfig, the action is chosen by a query parameter on BaseUrl rather than a
	    // path segment.
	    String url = this.BaseUrl + "?a=bindAccount";
	    try {
	      LogUtils.d("RemoteCallUtil",url);
	      LinkedHashMap<String, String> values = new LinkedHashMap<String,String>();
	      values.put("apiKey", apiKey);
	      values.put("account", account);
	      
	      rs = HttpTool2.sendPOSTRequest(url, values, "UTF-8");

	      Log.i("RemoteCallUtil", rs);
	      return GsonUtil.json2Object(rs, BindAccountRes.class);

	    } catch (Exception e) {
	      LogUtils.d(url, e.getMessage());
	    }
	    return null;
	  }
	  
}
