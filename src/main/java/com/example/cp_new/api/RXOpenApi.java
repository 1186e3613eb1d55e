/*
 * Wraps the RXApiHandler requests in tasks. Each public call starts an ExpandAbstractAsynTask
 * whose doInBackground stores the response in a field. Its onPostExecute then shows a
 * network-error toast when that field is null, and passes the result, null or not, to the optional
 * listener. The constructor needs non-null arguments to set the server address and key.
 */
package com.example.cp_new.api;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cp_new.api.model.BindAccountRes;
import com.example.cp_new.api.model.ConfigRes;
import com.example.cp_new.api.tools.ExpandAbstractAsynTask;

public class RXOpenApi extends RXApiHandler
{
	Context mCon=null;
	
	boolean isRuning = true;

	/**
	 * @param con
	 * @param md5Key
	 * @param baseUrl
	 */
	public RXOpenApi(Context con, String md5Key, String baseUrl)
	{		
		// The exception is thrown and caught at once, so construction still succeeds, but BaseUrl
		// and _Md5Key stay empty and mCon stays null.
		if (md5Key == null || baseUrl == null ||con==null) {
			try {
				throw new Exception("参数空异常");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.BaseUrl = baseUrl;
			mCon=con;
			this._Md5Key = md5Key;
		}
	}
	
	/**
	 * 标记为停止运行
	 */
	public void  free()
	{
		isRuning=false;
	}
	
	
	public void GetBaseConfigRes(final RXOnResultListener lst) {
		 
		new ExpandAbstractAsynTask() {
			ConfigRes res = null;

			@Override
			protected void doInBackground(String... params) {
				res = getConfig("YOUR_API_KEY");
			}

			@Override
			protected void onPostExecute() {
				if (res == null) {
					ToastUtils.showLong("调用接口失败，请检查网络");
				}
				if (lst != null)
					lst.OnResult(res);
			}
		}.execute();
	}
	
	public void bindAccount(final String apiKey,final String account,
			final RXOnResultListener lst) {
		 
		new ExpandAbstractAsynTask() {
			BindAccountRes res = null;

			@Override
			protected void doInBackground(String... params) {
				// Two arguments select the inherited RXApiHandler.bindAccount, not this
				// three-argument method, so there is no recursion.
				res = bindAccount(apiKey, account);
			}

			@Override
			protected void onPostExecute() {
				if (res == null) {
					ToastUtils.showLong("调用接口失败，请检查网络");
				}
				if (lst != null)
					lst.OnResult(res);
			}
		}.execute();
	}

	
	 
}
