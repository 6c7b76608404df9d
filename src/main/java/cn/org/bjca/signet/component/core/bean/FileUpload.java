/*
 * Upload request naming a file and holding its bytes. setFileData keeps the caller's array, so
 * later writes to that array change this request.
 */
package cn.org.bjca.signet.component.core.bean;

public class FileUpload extends ContentBean {

    private String fileName;
    private byte[] fileData;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }
}
