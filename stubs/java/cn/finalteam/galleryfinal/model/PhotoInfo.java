/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, served by no registry reachable here).
 * Written from the app's callers: one photo, known by its file path. Two
 * PhotoInfo with the same path are the same photo.
 */
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private int photoId;
    private String photoPath;
    private int width;
    private int height;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoInfo)) {
            return false;
        }
        String otherPath = ((PhotoInfo) o).photoPath;
        return photoPath != null && photoPath.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return photoPath != null ? photoPath.hashCode() : System.identityHashCode(this);
    }
}
