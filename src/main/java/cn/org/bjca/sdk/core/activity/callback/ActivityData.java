package cn.org.bjca.sdk.core.activity.callback;

/**
 * 业务数据
 *
 */

public class ActivityData {
}
