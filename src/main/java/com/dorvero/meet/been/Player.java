package com.dorvero.meet.been;

import android.media.MediaPlayer;
import android.util.Log;

import com.utils.AudioPlayUtils;

/**
 * Wraps a MediaPlayer for a single file. The player is created lazily in init(), and state records
 * the last step taken.
 */
public class Player {
    PLAY_STATE state = PLAY_STATE.NULL;
    String file;
    AudioPlayUtils.OnPlayAudioListener onPlayAudioListener;
    MediaPlayer mediaPlayer;
    public PLAY_STATE getState(){
        return state;
    }
    public void setOnPlayAudioListener(AudioPlayUtils.OnPlayAudioListener listener){
        onPlayAudioListener = listener;
    }
    public Player(String file){
        this.file = file;
    }

    /**
     * The source is set and prepared only when state is NULL, or STOP after stop() or an error,
     * which first resets the player; in any other state this only makes sure a player exists. On
     * failure it reports "prepare() failed" and resets state to NULL.
     */
    public  void prepare(){

        try {
            init();
            if(state == PLAY_STATE.STOP){
                mediaPlayer.reset();
                state = PLAY_STATE.NULL;
            }
            if(state == PLAY_STATE.NULL ){
                mediaPlayer.setDataSource(file);

                // Synchronous: the calling thread blocks until the file is ready.
                mediaPlayer.prepare();

                state = PLAY_STATE.PREPARE;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        complete();
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if(onPlayAudioListener!= null){
                            onPlayAudioListener.onFail(-1,"error");
                        }
                        state= PLAY_STATE.STOP;
                        // Handled: no completion follows, so STOP stands and the next play()
                        // sets the player up again.
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            if(onPlayAudioListener!= null){
                onPlayAudioListener.onFail(-1,"prepare() failed");
            }
            state = PLAY_STATE.NULL;
        }
    }
    /**
     * After pause() the state is PAUSE, so prepare() is skipped and start() resumes from the
     * paused position. A failed prepare() has already reported it, and nothing starts.
     */
    public  void  play(){
        try {
            prepare();
            if(state == PLAY_STATE.NULL) return;
            mediaPlayer.start();
            state = PLAY_STATE.PLAYING;
            if(onPlayAudioListener != null) onPlayAudioListener.onStart();
        } catch (Exception e) {
            Log.e("player", "prepare() failed");
            if(onPlayAudioListener!= null){
                onPlayAudioListener.onFail(-1,"prepare() failed");
            }
        }
    }

    /**
     * State becomes COMPLETE whether or not a listener is set; the listener gets onStop.
     */
    public  void complete( ){
        if(onPlayAudioListener != null) {
            onPlayAudioListener.onStop();
            state = PLAY_STATE.COMPLETE;
        }
        state = PLAY_STATE.COMPLETE;
    }
    public  void  pause(){
        if(mediaPlayer != null) {
            mediaPlayer.pause();
            state = PLAY_STATE.PAUSE;
        }
        else
            state = PLAY_STATE.NULL;

        // The listener gets onStop even when no player exists.
        if(onPlayAudioListener != null) onPlayAudioListener.onStop();
    }
    public  void stop(){
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            state = PLAY_STATE.STOP;
        }
        else
            state = PLAY_STATE.NULL;
    }

    /**
     * Releases the player. Because state returns to NULL, a later play() builds and prepares a new
     * one.
     */
    public  void  destory(){
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = PLAY_STATE.NULL;

    }

    public  void  init(){
        if(mediaPlayer == null)  mediaPlayer = new MediaPlayer();
    }

    public enum PLAY_STATE{
        PREPARE,PLAYING,PAUSE,STOP,COMPLETE,NULL
    }
}
