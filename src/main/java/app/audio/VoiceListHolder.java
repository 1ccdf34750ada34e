/*
 * Holds one LightAudioBean voice-list entry in a single mutable field, read and replaced through a
 * getter and a setter.
 */
package app.audio;

import com.meldetec.app.bean.LightAudioBean;

public class VoiceListHolder {
    private LightAudioBean.VoiceListBean voice;

    public LightAudioBean.VoiceListBean getVoice() {
        return voice;
    }

    public void setVoice(LightAudioBean.VoiceListBean voice) {
        this.voice = voice;
    }
}
