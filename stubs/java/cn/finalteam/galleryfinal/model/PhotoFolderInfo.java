/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, served by no registry reachable here).
 * Written from the app's callers: a folder of photos with its cover photo.
 */
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;
import java.util.List;

public class PhotoFolderInfo implements Serializable {
    private final String folderName;
    private final PhotoInfo coverPhoto;
    private final List<PhotoInfo> photoList;

    public PhotoFolderInfo(String folderName, PhotoInfo coverPhoto, List<PhotoInfo> photoList) {
        this.folderName = folderName;
        this.coverPhoto = coverPhoto;
        this.photoList = photoList;
    }

    public String getFolderName() {
        return folderName;
    }

    public PhotoInfo getCoverPhoto() {
        return coverPhoto;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }
}
