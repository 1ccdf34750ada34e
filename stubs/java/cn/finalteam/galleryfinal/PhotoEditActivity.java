/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal, served by no registry reachable here).
 * Written from the app's callers: the library's screen for the chosen
 * photos; the app's PhotoEditAdapter tells it when the user deletes one. This stand-in opens no
 * such screen itself (its pickers hand photos over directly); it keeps the chosen list.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditActivity extends Activity {

    protected final List<PhotoInfo> selectedPhotos = new ArrayList<>();

    /** The photo at this position of the list was deleted (null when there was none). */
    public void deleteIndex(int position, PhotoInfo removed) {
        if (removed != null) {
            selectedPhotos.remove(removed);
        }
    }
}
