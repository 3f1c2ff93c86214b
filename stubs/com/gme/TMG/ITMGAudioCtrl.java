/* Stand-in for the voice SDK's room audio control, which can't be had here: there is no microphone or
 * speaker behind it, so it only keeps the state it is given. */
package com.gme.TMG;

public class ITMGAudioCtrl {
    private boolean micEnabled;
    private boolean speakerEnabled;
    private int micVolume;
    private int speakerVolume;
    private boolean loopBackEnabled;

    ITMGAudioCtrl() {
    }

    /**
     * Only stores the flag; no microphone is opened, unlike the SDK.
     */
    public void EnableMic(boolean enable) {
        micEnabled = enable;
    }

    public void EnableSpeaker(boolean enable) {
        speakerEnabled = enable;
    }

    public void SetMicVolume(int volume) {
        micVolume = volume;
    }

    public void SetSpeakerVolume(int volume) {
        speakerVolume = volume;
    }

    public void EnableLoopBack(boolean enable) {
        loopBackEnabled = enable;
    }
}
