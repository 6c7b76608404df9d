package cn.org.bjca.sdk.core.util;

import android.content.Context;

/**
 * Android 资源文件获取类
 */
public class ResourceUtil {

    /**
     * 获取layout目录下的XML资源
     * @param context Context对象
     * @param xmlResName xml文件名称
     * @return resourceId
     */
    public static int getLayoutId(Context context, String xmlResName) {
        // The name is looked up in the host app's package, so the resource must be in the app's
        // merged resources. getIdentifier returns 0 when nothing matches, and the same holds for
        // the methods below.
        return context.getResources().getIdentifier(xmlResName, "layout", context.getPackageName());
    }

    /**
     * 获取mipmap目录下的图片资源
     * @param context Context对象
     * @param mipmapResName 图片名称
     * @return resourceId
     */
    public static int getMipmapId(Context context, String mipmapResName) {
        return context.getResources().getIdentifier(mipmapResName, "mipmap", context.getPackageName());
    }

    /**
     * 获取View的资源id
     * @param context Context对象
     * @param viewResName xml文件中view的id
     * @return resourceId
     */
    public static int getViewId(Context context, String viewResName) {
        return context.getResources().getIdentifier(viewResName, "id", context.getPackageName());
    }
}
