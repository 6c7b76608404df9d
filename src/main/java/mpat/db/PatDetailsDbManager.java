package mpat.db;

/**
 * 本地患者表（同 PatDetailsManager），用于和网络请求的 PatDetailsManager 同时出现的页面
 */
public class PatDetailsDbManager extends PatDetailsManager {
}
