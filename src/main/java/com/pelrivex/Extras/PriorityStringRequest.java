/*
 * A Volley string request that always reports IMMEDIATE priority, so the queue takes it ahead of
 * lower-priority requests waiting in the same queue; all other behaviour is StringRequest's.
 */
package com.pelrivex.Extras;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class PriorityStringRequest extends StringRequest {

    private Request.Priority mPriority = Request.Priority.IMMEDIATE;

    public PriorityStringRequest(int method, String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Request.Priority getPriority() {
        return mPriority;
    }
}
