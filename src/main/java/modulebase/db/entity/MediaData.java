/*
 * Plain row object pairing a url string with a path string under a nullable Long id, with getters
 * and setters and a constructor that assigns all three as given.
 */
package modulebase.db.entity;

/**
 * 本地附件（表 media_data）
 */
public class MediaData {
    public Long id;
    public String url;
    public String path;

    public MediaData(Long id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public MediaData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
