/*
 * Turns Requst objects into Volley StringRequests and sends them through one process-wide queue,
 * and loads images into views with Glide or Volley's ImageLoader. onekeySendStringRequest builds
 * the request with getStringRequest, whose overrides read URL, method, body, params and headers
 * from the Requst, then enqueues it. The response bytes reach the caller's listener as a UTF-8
 * string. The queue and the image loader are static and created on first use.
 */
package com.valnobex.replace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valnobex.Widget.BitmapCache;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.requst.Requst;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * volley相关工具类
 *
 */
public class VolleyUtil {

    /**
     * Shared by every send; it is created from the first Context passed in and reused afterwards,
     * whatever Context later callers pass.
     */
    public static RequestQueue mQueue;
    private static ImageLoader mImageLoader;
    private static String result;
    private static Context context;

    private static RequestQueue getRequestQueue(Context context) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }
        return mQueue;
    }

    public static ImageLoader getImageLoader(Context context) {
        if (mImageLoader == null) {
            // Built once over the shared queue, so all callers share one BitmapCache.
            mImageLoader = new ImageLoader(getRequestQueue(context),
                    new BitmapCache());
        }
        return mImageLoader;
    }

    /**
     * 请求发送
     */
    private static void sendReques(Request Request, Context context) {
        mQueue = getRequestQueue(context);
        mQueue.add(Request);

    }

    /*********************************************** 以下为1键请求 *****************************************************************/

    /**
     * 一键式发送StringRequest，不缓存，且返回值为String(一般Requst需要单独写method和Type,因为其他派生类太多)
     *
     * @param requst         请求参数类的
     * @param mlistener      网络请求回来结果
     * @param errorListener  网络请求出错
     * @return
     */
    public static Request onekeySendStringRequest(final Requst requst,
                                                  Response.Listener<String> mlistener,
                                                  Response.ErrorListener errorListener) {
        Request mRequest = getStringRequest(requst, mlistener, errorListener);
        // Caching is turned off here regardless of the Requst's cache flag, which this path does
        // not read.
        mRequest.setShouldCache(false);
        // Sent with the application Context, so no Activity is needed; the returned request lets
        // the caller cancel it.
        sendReques(mRequest, MyApplication.context);
        return mRequest;
    }

    private static StringRequest getStringRequest(final Requst requst, Response.Listener<String> mlistener,
                                                  Response.ErrorListener errorListener) {
        StringRequest stringRequest = null;
        try {
            stringRequest = new StringRequest(requst.getMethod(), requst.getUrl(), mlistener, errorListener) {
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    String parsed = null;
                    try {
                        // Decodes as UTF-8 whatever charset the response declares; the cache entry
                        // is still built from the response headers.
                        parsed = new String(response.data, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    byte[] Body = requst.getBody();
                    // A non-null Requst body is sent as is; otherwise Volley's default builds the
                    // body from getParams, so a Requst with only params is form-encoded.
                    return Body != null ? requst.getBody() : super.getBody();
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> ParamsHashMap = requst.getParamsHashMap();
                    // Null params fall back to Volley's default, which supplies none.
                    return ParamsHashMap != null ? requst.getParamsHashMap() : super.getParams();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> HeaderHashMap = requst.getHeaderHashMap();
                    // Null headers fall back to Volley's default empty header map.
                    return HeaderHashMap != null ? requst.getHeaderHashMap() : super.getHeaders();

                }

                ;
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringRequest;
    }

    /*************************************** 直接显示 ********************************************/
    public static void setImageFromNetByLoader(ImageView imageView,
                                               Context context, String imageUrl, int MaxWith, int MaxHigth) {
        // Glide loads asynchronously, shows default_image until the image arrives, then plays the
        // fade_in animation.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.default_image)
                .animate(R.anim.fade_in)
                .into(imageView);
    }

    public static void setHeadImage(ImageView imageView,
                                    Context context, String imageUrl) {
        // Same as above, but with me_icon as the placeholder.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.me_icon)
                .animate(R.anim.fade_in)
                .into(imageView);
    }

    public static void setImageListener(Context context, String imageUrl, SimpleTarget<Bitmap> mTarget) {
        // asBitmap makes Glide deliver a decoded Bitmap to the target instead of drawing into a
        // view.
        Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .placeholder(R.drawable.default_image)
                .animate(R.anim.fade_in)
                .into(mTarget);
    }

    public static void setImageFromNetByLoader(ImageView imageView,
                                               Context context, String imageUrl) {
        setImageFromNetByLoader(imageView, context, imageUrl, 0, 0);
    }

    /******************************
     * 以下是两种获取图片的方式，根据控件而定
     *******************************/
    private static void getImageByNetworkImageView(ImageView imageView,
                                                   Context context, String imageUrl) {
        try {
            // Does nothing for a plain ImageView; only a NetworkImageView fetches through the
            // shared ImageLoader, showing default_image while loading and on error.
            if (imageView instanceof NetworkImageView) {
                NetworkImageView netimageView = (NetworkImageView) imageView;
                ((NetworkImageView) netimageView)
                        .setDefaultImageResId(R.drawable.default_image);
                ((NetworkImageView) netimageView)
                        .setErrorImageResId(R.drawable.default_image);
                netimageView.setImageUrl(imageUrl, getImageLoader(context));
            }
        } catch (Exception e) {
            whenUrlError(imageView);
            e.printStackTrace();
        }

    }

    private static void getImageByLoader(final ImageView imageView,
                                         Context context, String imageUrl, int MaxWith, int MaxHigth) {
        try {
            // A null or empty URL shows default_image instead of making a request.
            if (imageUrl != null && !imageUrl.equals("")) {
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(
                        imageView,
                        R.drawable.default_image, R.drawable.default_image);

                // A zero width or height requests the image unscaled; otherwise Volley scales it
                // down to fit the given maximums, e.g. 200 by 100.
                if (MaxWith == 0 || MaxHigth == 0) {
                    getImageLoader(context).get(imageUrl, imageListener);
                } else {
                    getImageLoader(context).get(imageUrl, imageListener,
                            MaxWith, MaxHigth);
                }
            } else {
                whenUrlError(imageView);

            }

        } catch (Exception e) {
            whenUrlError(imageView);
            e.printStackTrace();
        }

    }

    /**
     * Ignores a null view.
     */
    private static void whenUrlError(ImageView imageView) {
        if (imageView != null)
            imageView.setImageResource(R.drawable.default_image);
    }
}
