package com.jalvador.westore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;

import com.dalrador.homepage.MyConifg;
import com.jalsavik.bean.getloupanlist37.LouPan;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.UserSession;
import app.home.Md5Util;
import app.home.StoragePaths;

/**
 * The application: sets up the image loader and the shared typeface, and holds the state that
 * pages share while the process lives.
 */
public class AgentApplication extends Application {

    /**
     * Every open AgentActivity, oldest first, index-aligned with recentIds.
     */
    public static List<Activity> activityStack = new ArrayList<Activity>();
    public static List<Integer> recentIds = new ArrayList<Integer>();

    /**
     * The estate chosen on the city page; the house pages send its id with their requests.
     */
    public static LouPan currentLouPan;

    public static boolean debugMode = false;

    private static AgentApplication instance;

    private Handler handler;
    private Typeface typeface;
    private JSONObject userData;

    /**
     * The amount of the payment in progress, kept while the pay app is open.
     */
    public String username;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Cached images are named by the MD5 of their URL, so BitmapUtil.toCacheFileNameAlt finds them.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .diskCache(new UnlimitedDiskCache(new File(StoragePaths.SECONDARY_CACHE_DIR), null,
                        new FileNameGenerator() {
                            @Override
                            public String generate(String imageUri) {
                                return Md5Util.md5(imageUri);
                            }
                        }))
                .build());
        // The stored session is read now, so the first page already knows the member.
        requestManagerOf(this);
    }

    public static AgentApplication getInstance() {
        return instance;
    }

    public static AgentApplication fromContext(Context context) {
        return (AgentApplication) context.getApplicationContext();
    }

    public static UserSession requestManagerOf(Context context) {
        return UserSession.getInstance(context);
    }

    public static UserSession newInstance(Context context) {
        return requestManagerOf(context);
    }

    public static MyConifg configFrom(Context context) {
        return MyConifg.getInstance();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Keeps the order that the order detail page shows next.
     */
    public void setUserData(JSONObject userData) {
        this.userData = userData;
    }

    public JSONObject getUserData() {
        return userData;
    }
}
