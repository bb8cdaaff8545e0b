/*
 * Sends a form POST to the server through Volley.
 */
package com.galvinex.club.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.club.app.Club;

import java.util.Map;

/**
 * 以表单方式POST到服务器，path不含服务器地址
 */
public class VolleyPost {
	public static void Post(Context ctx, String path, Response.Listener<String> listener,
			Response.ErrorListener errorListener, final Map<String, String> params) {
		// path is appended directly to the server address, so it must start with "/".
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				Const.ActionUrl + path, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				// Volley form-encodes this map as the request body.
				return params;
			}
		};
		// The listeners run when Volley delivers the response.
		Club.getRequestQueue(ctx).add(stringRequest);
	}
}
