/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, served by no registry reachable here).
 * Written from the app's callers: what one opening of the picker allows:
 * several photos (up to a maximum) or one, the photos already chosen, and the editing options.
 * This stand-in hands photos over as they are: it has no editor, crop or preview screen.
 */
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FunctionConfig implements Serializable, Cloneable {
    private boolean mutiSelect;
    private int maxSize = 1;
    private ArrayList<PhotoInfo> selected = new ArrayList<>();

    private FunctionConfig() {
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /** The photos chosen before this opening (entries without a path left out). */
    public List<PhotoInfo> getSelectedList() {
        return selected;
    }

    FunctionConfig withMutiSelect(boolean muti) {
        try {
            FunctionConfig copy = (FunctionConfig) clone();
            copy.mutiSelect = muti;
            copy.selected = new ArrayList<>(selected);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setMutiSelect(boolean mutiSelect) {
            config.mutiSelect = mutiSelect;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            return this;
        }

        public Builder setSelected(Collection<PhotoInfo> photos) {
            config.selected.clear();
            if (photos != null) {
                for (PhotoInfo photo : photos) {
                    if (photo != null && photo.getPhotoPath() != null && photo.getPhotoPath().length() > 0) {
                        config.selected.add(photo);
                    }
                }
            }
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
