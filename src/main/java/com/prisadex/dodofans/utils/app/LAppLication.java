/*
 * Application subclass that prepares process-wide state once in onCreate and hands it out through
 * static fields and methods. It registers a receiver for the progress broadcast and builds five
 * DisplayImageOptions sets (banner, local picture, head, video, circular head). Each set is paired
 * with an ImageLoaderConfiguration passed to the shared ImageLoader. It also records screen
 * metrics and the network state found at start-up, and creates the app's storage folders when
 * external storage is mounted. The static options, metrics and context fields stay null until
 * onCreate has run. attachBaseContext installs MultiDex before any of this.
 */
package com.prisadex.dodofans.utils.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prisadex.dodofans.R;
import com.prisadex.dodofans.utils.cache.LImageLoader;
import com.prisadex.dodofans.utils.other.Contanls;
import com.prisadex.dodofans.utils.other.FileUtil;
import com.prisadex.dodofans.view.CircleBitmapDisplayer;

import java.io.File;
import java.util.HashMap;

public class LAppLication extends Application {
    /**
     * Action string the inner Receiver listens for; senders are expected to put int extras
     * "position" and "currentProgress".
     */
    public static final String UPDATE_PROGRESS = "update_progress_action";
    /**
     * Application context saved in onCreate; it is static so getContext works without an instance,
     * and it is null before onCreate runs.
     */
    private static Context mContext;
    public static LImageLoader mImageLoader;
    /**
     * Set to this in onCreate; getInstance returns it.
     */
    public static LAppLication myApp; // 本类

    public static DisplayImageOptions options_banner;
    // 配置图片加载及显示选项，其实就是DisplayImageOptions
    public static DisplayImageOptions options_imag_pic;// 图片
    //监听网络的的广播及网络的状态
    public static boolean netWrokFlag = false;
    /**
     * Placeholder until onCreate reads the active network. It matches none of the cases in
     * getNetWorkType, so that method reports 其他. It is left unchanged when no network is available
     * at start-up.
     */
    public static int netWrokType = -65670;
    //手机屏幕的像素
    public static DisplayMetrics metrics = null;
    private WindowManager mManager = null; // 屏幕参数
    private ConnectivityManager connectivityManager;// 网络管理器
    /**
     * Snapshot from getActiveNetworkInfo taken once in onCreate; it is null when there is no
     * active network.
     */
    private NetworkInfo info;//网络信息
    public static int progress = 0;// 下载Mp4 进行
    /**
     * Shared mutable static map keyed by string. HashMap is unsynchronized, so updates from
     * background threads and the UI thread need outside locking.
     */
    public static HashMap<String, Integer> downloadMp4 = new HashMap<String, Integer>();// 正准备下载的MP4,中断

    /**
     * Same sharing rule as downloadMp4: one static unsynchronized map for the whole process.
     */
    public static HashMap<String, Boolean> loading = new HashMap<String, Boolean>();//正在加载

    @Override
    public void onCreate() {
        super.onCreate();
        //获取本类
        myApp = this;
        mContext = getApplicationContext();
        // Registered with this Application for the process lifetime; onTerminate unregisters it.
        mReceiver = new Receiver();
        IntentFilter mFilter = new IntentFilter(UPDATE_PROGRESS);
        registerReceiver(mReceiver, mFilter);

        // Banner options skip the memory cache and keep only the disk copy. RGB_565 stores 2 bytes
        // per pixel instead of 4 for ARGB_8888, halving bitmap memory. NONE_SAFE leaves the size
        // unchanged unless the bitmap is too big to draw.
        options_banner = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(false)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE_SAFE)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.ic_launcher)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.ic_launcher)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.ic_launcher)
                 .build();// 根据配置创建一个DisplayImageOptions对象

        // Decoded bitmaps are limited to 240x400 for memory and 480x800 for disk copies.
        // memoryCacheSize is given as 2 * 1024 * 1024 = 2,097,152 bytes, and the disk limits as 10
        // * 1024 * 1024 = 10,485,760 bytes and 1000 files. WeakMemoryCache holds bitmaps through
        // weak references so the GC can reclaim them.
        ImageLoaderConfiguration config_banner = new ImageLoaderConfiguration.Builder(
                this)// 该ImageLoaderConfiguration接受一个上下文
                // 设置线程池内加载的数量
                .threadPoolSize(3)
                // max width, max height
                .memoryCacheExtraOptions(240, 400)
                // 设置本地缓存的详细信息，最好不要设置这个
                .discCacheExtraOptions(480, 800, null)
                // 设置内存缓存方案（缓存策略模式）
                .memoryCache(new WeakMemoryCache())
                // 缓存到内存的最大数据
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(10 * 1024 * 1024)// 10M
                .discCacheFileCount(1000)
                .defaultDisplayImageOptions(options_banner)// 显示的选项
                .build(); // 开始创建
        // Hands the banner configuration to the process-wide ImageLoader singleton; the same
        // getInstance() object receives every later init call in this method.
        ImageLoader.getInstance().init(config_banner);

        // 加载本地的 图片 options_imag_pic
        options_imag_pic = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.NONE_SAFE)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.work_icon)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.work_icon)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.work_icon)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();// 根据配置创建一个DisplayImageOptions对象
        // The local picture set differs from the banner set in three ways: it also caches in
        // memory, it rounds corners with a 5-pixel radius, and it allows 340x400 in memory and
        // 580x800 on disk.
        ImageLoaderConfiguration configImagPic = new ImageLoaderConfiguration.Builder(
                this)
                // 设置线程池内加载的数量
                .threadPoolSize(3)
                // max width, max height
                .memoryCacheExtraOptions(340, 400)
                // 设置本地缓存的详细信息，最好不要设置这个
                .discCacheExtraOptions(580, 800, null)
                // 设置内存缓存方案（缓存策略模式）
                .memoryCache(new WeakMemoryCache())
                // 缓存到内存的最大数据
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(10 * 1024 * 1024)// 10M
                .discCacheFileCount(1000)
                .defaultDisplayImageOptions(options_imag_pic)// 显示的选项
                .build(); // 开始创建
        ImageLoader.getInstance().init(configImagPic);

        // 加载图片的 图片 options_head_pic
        options_head_pic = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(false)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.login_head)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.login_head)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.login_head)
                .displayer(new RoundedBitmapDisplayer(20)).build();
        // Head pictures are downsampled by an integer factor (IN_SAMPLE_INT) and drawn with a
        // 20-pixel corner radius. Their memoryCacheSize is 4 * 1024 * 1024 = 4,194,304 bytes,
        // twice the banner's figure.
        ImageLoaderConfiguration configHeadPic = new ImageLoaderConfiguration.Builder(
                this)
                // 设置线程池内加载的数量
                .threadPoolSize(3)
                // max width, max height
                .memoryCacheExtraOptions(240, 400)
                // 设置本地缓存的详细信息，最好不要设置这个
                .discCacheExtraOptions(480, 800, null)
                // 设置内存缓存方案（缓存策略模式）
                .memoryCache(new WeakMemoryCache())
                // 缓存到内存的最大数据
                .memoryCacheSize(4 * 1024 * 1024)
                .discCacheSize(10 * 1024 * 1024)// 10M
                .discCacheFileCount(1000)
                .defaultDisplayImageOptions(options_head_pic)// 显示的选项
                .build(); // 开始创建
        ImageLoader.getInstance().init(configHeadPic);

        // 加载视屏的 图片 options_video
        options_video = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(false)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.icon_no_pic)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.icon_no_pic)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.icon_no_pic)
                .build();// 根据配置创建一个DisplayImageOptions对象
        // Video thumbnails show icon_no_pic while loading, for an empty URI and on failure, with
        // no rounding; the loader settings repeat the banner's.
        ImageLoaderConfiguration configVideo = new ImageLoaderConfiguration.Builder(
                this)
                // 设置线程池内加载的数量
                .threadPoolSize(3)
                // max width, max height
                .memoryCacheExtraOptions(240, 400)
                // 设置本地缓存的详细信息，最好不要设置这个
                .discCacheExtraOptions(480, 800, null)
                // 设置内存缓存方案（缓存策略模式）
                .memoryCache(new WeakMemoryCache())
                // 缓存到内存的最大数据
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(10 * 1024 * 1024)// 10M
                .discCacheFileCount(1000)
                .defaultDisplayImageOptions(options_video)// 显示的选项
                .build(); // 开始创建
        ImageLoader.getInstance().init(configVideo);

        // 加载圆形图片 options_head_circle_pic
        options_head_circle_pic = new DisplayImageOptions.Builder()
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(false)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.login_head)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.login_head)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.drawable.login_head)
                .displayer(new CircleBitmapDisplayer()).build();
        // Circular head pictures use the same placeholders and downsampling as head pictures but
        // draw through CircleBitmapDisplayer; these loader settings repeat the head configuration,
        // including the 4 MB figure.
        ImageLoaderConfiguration configheadCriclePic = new ImageLoaderConfiguration.Builder(
                this)
                // 设置线程池内加载的数量
                .threadPoolSize(3)
                // max width, max height
                .memoryCacheExtraOptions(240, 400)
                // 设置本地缓存的详细信息，最好不要设置这个
                .discCacheExtraOptions(480, 800, null)
                // 设置内存缓存方案（缓存策略模式）
                .memoryCache(new WeakMemoryCache())
                // 缓存到内存的最大数据
                .memoryCacheSize(4 * 1024 * 1024)
                .discCacheSize(10 * 1024 * 1024)// 10M
                .discCacheFileCount(1000)
                .defaultDisplayImageOptions(options_head_pic)// 显示的选项
                .build(); // 开始创建
        ImageLoader.getInstance().init(configheadCriclePic);

        // Fills the static metrics with the default display's size and density so other code can
        // read screen pixels without a context.
        mManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        mManager.getDefaultDisplay().getMetrics(metrics);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network state is sampled once here. netWrokType receives a ConnectivityManager type
        // constant such as TYPE_MOBILE (0) or TYPE_WIFI (1). With no usable network the flag is
        // set false and the type keeps its earlier value.
        info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            netWrokFlag = true;
            netWrokType = info.getType();
            info.getType();
        } else {
            netWrokFlag = false;
        }

        //判断是否有sd卡
        if (hasSdcard()) {
            // Creates the download, image, video, voice and other folders named in Contanls; the
            // step is skipped when external storage is not mounted.
            FileUtil.createFile(Contanls.DOWN_PATH);
            FileUtil.createFile(Contanls.IMG_PAHT);
            FileUtil.createFile(Contanls.VIDOE_PAHT);
            FileUtil.createFile(Contanls.VOICE_PAHT);
            FileUtil.createFile(Contanls.OTHER_PAHT);
        }
    }

    /**
     * 加载用户的头像的图片
     */
    public static DisplayImageOptions options_head_pic;

    /**
     * 加載圓形的圖片
     */
    public static DisplayImageOptions options_head_circle_pic;
    // 加载视屏的

    public static DisplayImageOptions options_video;
    /**
     * Created and registered in onCreate; onTerminate checks it for null before unregistering.
     */
    private Receiver mReceiver;

    /**
     * 获取当前对象
     *
     * @return
     */
    public static LAppLication getInstance() {
        // Returns the instance stored by onCreate. Before that it builds a plain new object that
        // has not run onCreate and has no base context attached.
        if (myApp == null) {
            myApp = new LAppLication();
        }
        return myApp;
    }

    /**
     * 获取当前的上下文
     *
     * @return
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取设备的号码
     */
    public String getDeviceId_2() {
        // Reads the device id through the base context's TelephonyManager; getDeviceId needs the
        // READ_PHONE_STATE permission.
        TelephonyManager tm = (TelephonyManager) this.getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();

    }

    /**
     * 获取系统的版本
     *
     * @return
     */
    public static String getSystemAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机的型号
     *
     * @return
     */
    public static String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * Reports the flag captured in onCreate; nothing in this class refreshes it when connectivity
     * changes later.
     */
    public static boolean isNetWork() {
        return netWrokFlag;
    }

    /**
     * Maps the stored type to a display label: 0 gives 移动网络, 1 gives Wifi, 7 (TYPE_BLUETOOTH)
     * gives 蓝牙, and any other value, including the start-up placeholder, gives 其他. For example, a
     * Wi-Fi connection found in onCreate stores 1 and yields Wifi.
     */
    public static String getNetWorkType() {
        String type = "";
        switch (netWrokType) {
            case 0:
                type = "移动网络";
                break;
            case 1:
                type = "Wifi";
                break;
            case 7:
                type = "蓝牙";
                break;
            default:
                type = "其他";
                break;

        }
        return type;
    }

    /**
     * 是否有Sd card
     *
     * @return
     */
    public static boolean hasSdcard() {
        // 判断SD卡是否已挂载
        String storageState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or a removed card returns false.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取SDCard的目录路径功能
     *
     * @return
     */
    public static String getSDCardPath() {
        File sdcardDir = null;
        // 判断SDCard是否存在
        boolean sdcardExist = hasSdcard();
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        // Returns null when storage is not mounted, so callers must check before building paths on
        // it.
        return sdcardDir == null ? null : sdcardDir.getPath();
    }

    /**
     * 初始化图片加载库
     */
    public static void initImageLoader(Context con) {
        // 初始化相关信息
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                con).threadPriority(Thread.NORM_PRIORITY - 2)
                // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .denyCacheImageMultipleSizesInMemory()
                // 设置缓存文件的名字
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                // 允许到硬盘文件缓存
                .diskCacheSize(400 * 1024 * 1024) // 400 Mb
                // 设置队列将执行的形式。这里是 LIFO
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // Log打开
                .writeDebugLogs()
                .build();
        // 注册出初始化
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onTerminate() {
        // The null check covers an instance whose onCreate never ran.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onTerminate();
    }


    /**
     * Inner receiver for UPDATE_PROGRESS broadcasts; it logs the reported position and progress
     * value and writes no shared state.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (UPDATE_PROGRESS.equals(action)) {
                // Missing int extras read as 0, but getExtras() itself must return a bundle, so
                // senders need to attach extras.
                int position = intent.getExtras().getInt("position");
                int currentProgress = intent.getExtras()
                        .getInt("currentProgress");

                Log.e("==接受广播==", position + "   ----   " + currentProgress);

            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so installing here lets classes in secondary dex
        // files load before any application code touches them.
        super.attachBaseContext(base);
        // 分包
        MultiDex.install(base);
    }
}
