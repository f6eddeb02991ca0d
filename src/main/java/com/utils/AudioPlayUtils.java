package com.utils;

import com.dorvero.meet.been.Player;

import java.util.HashMap;
import java.util.Map;

/*
 * Initial the class or interface declaration.
 * The class is responsible for playing voice files in the system.
 */
public class AudioPlayUtils 
{
	/*
	 * Initial the variable "playerMap".
	 * The variable is responsible for storing the players in HashMap form.
	 */
    static Map<String, Player> playerMap = new HashMap<String, Player>();   
    // Initial the variable "TAG".
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    String TAG = "AudioPlayUtils";

    /**
     * Play function.
     * The function plays voices.
     * @param mAudioPath the path of the files needed to be played.
     * @param onPlayAudioListener external setting parameter.
     */
    public static void play(String mAudioPath, OnPlayAudioListener onPlayAudioListener) 
    {
    	// Call the function play(String, OnPlayAudioListener, Boolean). 
        play(mAudioPath, onPlayAudioListener, true);
    }

    /**
     * Play function.
     * The function plays voices.
     * @param mAudioPath the path of the files needed to be played.
     * @param onPlayAudioListener external setting parameter.
     * @param isSingel the flag to mark whether only this voice may play.
     */
    public static void play(String mAudioPath, OnPlayAudioListener onPlayAudioListener, boolean isSingel) 
    {
    	/*
    	 * When the parameter "isSingel" is true,
    	 * stop, complete and destroy every other player.
    	 */
    	if (isSingel) 
    	{
            // Players for other paths are stopped and destroyed but stay in playerMap. Only
            // clear() removes entries.
            for (String key : playerMap.keySet()) 
            {
                // The requested path is skipped here so its own player can be restarted below
                // instead of destroyed.
                if (!key.equals(mAudioPath)) 
                {
                    Player temp = playerMap.get(key);
                    if (temp != null) 
                    {
                        temp.stop();
                        temp.complete();
                        temp.destory();
                    }
                }
            }
        }
    	
    	/*
    	 * When the buffer contains the mAudioPath,
    	 * stop the player and start it again.
    	 */
        if (playerMap.containsKey(mAudioPath)) 
        {
            // An existing player takes this call's listener, so the caller that plays it now
            // hears of its start, stop and failure.
            Player p = playerMap.get(mAudioPath);
            p.setOnPlayAudioListener(onPlayAudioListener);
            p.stop();
            p.play();
        } 
        else // Otherwise.
        {
            // The first play of a path creates the player, attaches this call's listener and
            // caches it under the path.
            Player p = new Player(mAudioPath);
            p.setOnPlayAudioListener(onPlayAudioListener);
            p.play();
            playerMap.put(mAudioPath, p);
        }
    }

    /**
     * Clear function.
     * The function clears cache buffer.
     */
    public static void clear() 
    {
        // Every cached player is destroyed before the map is emptied, so none is left running
        // without a reference.
        for (String key : playerMap.keySet()) 
        {
            Player temp = playerMap.get(key);
            if (temp != null) 
            {
                temp.destory();
            }
        }
        playerMap.clear();
    }

    /**
     * GetState function.
     * The function returns the state of the player. 
     * @param mAudioPath the path of the files needed to be played.
     * @return player state.
     */
    public static Player.PLAY_STATE getState(String mAudioPath) 
    {
        Player.PLAY_STATE mState;
        
        // Judges whether buffer contains player.
        if (playerMap.containsKey(mAudioPath)) 
        {
            Player p = playerMap.get(mAudioPath);
            mState = p.getState();
        } 
        else // Otherwise.
        {
            // A path that was never played reports PLAY_STATE.NULL rather than a null reference.
            mState = Player.PLAY_STATE.NULL;
        }
        return mState;
    }

    /**
     * Pause function.
     * The function set the player to be paused.
     * @param mAudioPath the path of the files needed to be played.
     */
    public static void pause(String mAudioPath) 
    {
    	// Judges whether buffer contains player.
        if (playerMap.containsKey(mAudioPath)){
            // pause, rePlay and stop do nothing for a path with no cached player.
            Player p = playerMap.get(mAudioPath);
            // Call the function pause for the player.
            p.pause();
        }
    }

    /**
     * RePlay function.
     * The function set the player to be replayed.
     * @param mAudioPath the path of the files needed to be played.
     */
    public static void rePlay(String mAudioPath) 
    {
    	// Judges whether the buffer contains player.
        if (playerMap.containsKey(mAudioPath))
        {
            Player p = playerMap.get(mAudioPath);
            // Call the function play for the player. 
            p.play();
        }
    }

    /**
     * Stop function.
     * The function set the player to be stopped.
     * @param mAudioPath the path of the files needed to be played.
     */
    public static void stop(String mAudioPath)
    {
    	// Judges whether buffer contains player.
        if (playerMap.containsKey(mAudioPath))
        {
            Player p = playerMap.get(mAudioPath);
            // Call the function stop for the player. 
            p.stop();
        }
    }

    // Define interface OnPlayAudioListener.
    public interface OnPlayAudioListener 
    {
    	// Called when playing starts.
        public void onStart();
        // Called when playing stops.
        public void onStop();
        // Called when playing fails.
        public void onFail(final int code, final String msg);
    }
}
